/*
 * Turns the data object of a subscription-service response into a list of SubscrService items, one
 * for each array entry and in array order.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's subscribed services, from data.subscrServiceList.subscrService (FindSubscrServiceList and
 * FindServiceInfoV2).
 */
public class SubscrServiceList implements Serializable {
	public ArrayList<SubscrService> services = new ArrayList<SubscrService>();

	public static SubscrServiceList fromJson(JSONObject data) throws JSONException {
		SubscrServiceList result = new SubscrServiceList();
		// Null data, or a missing subscrServiceList or subscrService array, leaves services as an
		// empty list rather than null.
		JSONObject services = data == null ? null : data.optJSONObject("subscrServiceList");
		JSONArray list = services == null ? null : services.optJSONArray("subscrService");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				result.services.add(SubscrService.fromJson(list.getJSONObject(i)));
			}
		}
		return result;
	}
}
