/*
 * Builds one page of purchase records from a response's data object. The total count cannot be
 * read from the data, so the caller takes it from the response status and passes it in.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of FindPurchaseVideoRecordV4: the records of data.purchaseRecordList.purchaseRecord and the total
 * number of records, which the status carries.
 */
public class PurchaseRecordV4List implements Serializable {
	public List<PurchaseRecordV4> recordList = new ArrayList<PurchaseRecordV4>();
	public int totalCount = 0;

	public static PurchaseRecordV4List fromJson(JSONObject data, int totalCount) throws JSONException {
		PurchaseRecordV4List result = new PurchaseRecordV4List();
		result.totalCount = totalCount;
		// A null data object, or a missing list or array, gives an empty page that still carries
		// the totalCount passed in.
		JSONObject records = data == null ? null : data.optJSONObject("purchaseRecordList");
		JSONArray list = records == null ? null : records.optJSONArray("purchaseRecord");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				result.recordList.add(PurchaseRecordV4.fromJson(list.getJSONObject(i)));
			}
		}
		return result;
	}
}
