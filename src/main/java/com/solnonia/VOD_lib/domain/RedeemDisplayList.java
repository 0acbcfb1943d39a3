/*
 * Reads the points-conversion response: a wording message, plus the strings of the redeemDisplay
 * array nested in redeemDisplayList, copied in order into a String array.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 點數轉換服務列表
 */
public class RedeemDisplayList implements Serializable{
	public String wording = "";//與回應一併出現的文字訊息 (點數不足時)
	public String[] redeemDisplays = null;//轉換服務訊息列表

	public static RedeemDisplayList fromJson(JSONObject obj) {
		if (obj != null) {
			RedeemDisplayList self = new RedeemDisplayList();
			try {
				self.wording = !(obj.isNull("wording")) ? obj.getString("wording") : "";

				if(!obj.isNull("redeemDisplayList") && !obj.getJSONObject("redeemDisplayList").isNull("redeemDisplay")){
					JSONArray jsonArray = obj.getJSONObject("redeemDisplayList").getJSONArray("redeemDisplay");
					// A zero-length array leaves redeemDisplays null, so callers see the same null
					// for an empty list as for a missing one. For example, [] gives null, while
					// ["a","b"] gives a two-element array.
					if(jsonArray.length()!=0) {
						self.redeemDisplays = new String[jsonArray.length()];
						for(int i = 0; i < jsonArray.length(); i++) {
							self.redeemDisplays[i] = jsonArray.getString(i);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}

}
