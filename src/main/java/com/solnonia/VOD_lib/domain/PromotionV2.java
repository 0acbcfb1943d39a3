/*
 * Maps one JSON promotion object onto three string fields, turning each missing or JSON-null key
 * into an empty string; a null input gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活動
 */
public class PromotionV2 implements Serializable{
	public String promotionId = "";//活動號碼
	public String promotionName = "";//活動名稱
	public String promotionPrice = "";//促銷價格

	public static PromotionV2 fromJson(JSONObject obj) {
		if (obj != null) {
			PromotionV2 self = new PromotionV2();
			try {
				self.promotionId = !(obj.isNull("promotionId")) ? obj.getString("promotionId") : "";
				self.promotionName = !(obj.isNull("promotionName")) ? obj.getString("promotionName") : "";
				self.promotionPrice = !(obj.isNull("promotionPrice")) ? obj.getString("promotionPrice") : "";
			} catch (JSONException e) {
				// When getString throws, the fields already set keep their values and the rest
				// stay empty, and the partly filled object is still returned.
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}
}
