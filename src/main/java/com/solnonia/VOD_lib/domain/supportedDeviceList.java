/*
 * Reads the string array at supportedDeviceList.deviceTypeList from a JSON object into
 * deviceTypes; a null object yields null, while a missing or null key gives a list whose
 * deviceTypes stays null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class supportedDeviceList implements Serializable{
	public String[] deviceTypes;
	

	public static supportedDeviceList fromJson(JSONObject json) {
		if (json != null) {
			supportedDeviceList list = new supportedDeviceList();
			try {
				if (!json.isNull("supportedDeviceList")
						&& !json.getJSONObject("supportedDeviceList").isNull(
								"deviceTypeList")) {
					JSONArray deviceList = json.getJSONObject(
							"supportedDeviceList").getJSONArray(
							"deviceTypeList");
					// An empty array also leaves deviceTypes null rather than zero-length.
					if (deviceList.length() != 0) {
					    list.deviceTypes = new String[deviceList.length()];
						for (int i = 0; i < deviceList.length(); i++) {
							list.deviceTypes[i] = deviceList.getString(i);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		return null;
	}
}
