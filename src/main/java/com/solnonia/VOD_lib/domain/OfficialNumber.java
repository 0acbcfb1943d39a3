package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * CheckOfficialNumber: status is data.isOfficial, "Y" when the member's phone number is a
 * verified official number.
 */
public class OfficialNumber implements Serializable {
	public String status = "";

	public static OfficialNumber fromJson(JSONObject data) {
		OfficialNumber result = new OfficialNumber();
		if (data != null) {
			result.status = data.optString("isOfficial");
		}
		return result;
	}
}
