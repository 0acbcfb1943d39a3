/*
 * Converts one rebate-record JSON object into seven strings, substituting an empty string for
 * absent or JSON-null keys and returning null for null input.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得回饋金紀錄
 */
public class RebateRecord implements Serializable{
	public String type;//類型
	public String onDate;//日期
	public String title;//標題
	public String content;//內容細節
	public String linkUrlDesc;//連結網址的描述
	public String linkUrl;//連結網址url
	/**
	 * Filled from the JSON key "str", not "strValue".
	 */
	public String strValue;//金額

	public static RebateRecord fromJson(JSONObject obj) {
		if (obj != null) {
			// Fields are declared without defaults, so after a JSONException the ones not yet
			// reached stay null rather than empty.
			RebateRecord self = new RebateRecord();
			try {
				self.type = !(obj.isNull("type")) ? obj.getString("type") : "";
				self.onDate = !(obj.isNull("onDate")) ? obj.getString("onDate") : "";
				self.title = !(obj.isNull("title")) ? obj.getString("title") : "";
				self.content = !(obj.isNull("content")) ? obj.getString("content") : "";
				self.linkUrlDesc = !(obj.isNull("linkUrlDesc")) ? obj.getString("linkUrlDesc") : "";
				self.linkUrl = !(obj.isNull("linkUrl")) ? obj.getString("linkUrl") : "";
				self.strValue = !(obj.isNull("str")) ? obj.getString("str") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}
}
