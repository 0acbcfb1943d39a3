/*
 * Reads a bundle's id, display name and seven picture strings from a JSON object. A null object
 * gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleInfo implements Serializable {
	public String id = "";
	public String dispName = "";
	/**
	 * Slot n-1 holds the value of key videoPicNN, so videoPic01 lands in index 0 and videoPic07 in
	 * index 6. A slot whose key is missing or JSON-null becomes "".
	 */
	public String[] videoPics = new String[7];

	public static BundleInfo parseJson(JSONObject json) {
		BundleInfo bundleInfo = null;
		if (json != null) {
			bundleInfo = new BundleInfo();
			try {
				bundleInfo.id = (!json.isNull("id")) ? json.getString("id") : "";
				bundleInfo.dispName = (!json.isNull("dispName")) ? json.getString("dispName") : "";
				bundleInfo.videoPics[0] = (!json.isNull("videoPic01")) ? json.getString("videoPic01") : "";
				bundleInfo.videoPics[1] = (!json.isNull("videoPic02")) ? json.getString("videoPic02") : "";
				bundleInfo.videoPics[2] = (!json.isNull("videoPic03")) ? json.getString("videoPic03") : "";
				bundleInfo.videoPics[3] = (!json.isNull("videoPic04")) ? json.getString("videoPic04") : "";
				bundleInfo.videoPics[4] = (!json.isNull("videoPic05")) ? json.getString("videoPic05") : "";
				bundleInfo.videoPics[5] = (!json.isNull("videoPic06")) ? json.getString("videoPic06") : "";
				bundleInfo.videoPics[6] = (!json.isNull("videoPic07")) ? json.getString("videoPic07") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundleInfo;
	}

}
