/*
 * Builds a page of rebate history: the membership level string plus a raw List of RebateRecord
 * objects. Each record is parsed by RebateRecord.fromJson from the rebateRecord array inside the
 * rebateRecordList wrapper.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得回饋金紀錄
 */
public class RebateRecordList implements Serializable{
	public String blackCardType;//會員等級
	public List rebateRecords;//回饋金使用紀錄列表
	public int totalCount;//回饋金總金額
	public int pageNumber;//頁數

	public static RebateRecordList fromJson(JSONObject obj) {
		if (obj != null) {
			RebateRecordList self = new RebateRecordList();
			try {
				self.blackCardType = !(obj.isNull("blackCardType")) ? obj.getString("blackCardType") : "";

				// rebateRecords stays null when the wrapper or its inner array is missing, while
				// an empty array gives an empty list. If an element throws, the list keeps the
				// records parsed before it.
				if(!obj.isNull("rebateRecordList") && !obj.getJSONObject("rebateRecordList").isNull("rebateRecord")){
					JSONArray jsonArray = obj.getJSONObject("rebateRecordList").getJSONArray("rebateRecord");
					self.rebateRecords = new ArrayList();
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						self.rebateRecords.add(RebateRecord.fromJson(jsonObj));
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
