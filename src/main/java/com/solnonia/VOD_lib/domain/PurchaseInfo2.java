/*
 * Parses a purchase-information V2 object: four top-level strings, then two wrapped arrays whose
 * elements are converted by CountPrice.fromJson and StoreService.fromJson into plain arrays. Each
 * list is read only when both the wrapper object and its inner array key are present and non-null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get Purchase Information V2 API
 */
public class PurchaseInfo2 implements Serializable{
	public String purchaseType = "";//計費方式
	public String purchaseTitle = "";//計費標題
	public String purchaseTitleImage = "";//計費標題圖片
	public String purchaseMemo = "";//租賃或購買的提醒事項
	/**
	 * Stays null when countPriceList or its countPrice key is missing; an empty JSON array gives a
	 * zero-length array instead.
	 */
	public CountPrice[] countPrices = null;//計費方式明細列表
	public StoreService[] storeServices = null;//一般各業者服務列表

	public static PurchaseInfo2 fromJson(JSONObject obj) {
		if (obj != null) {
			PurchaseInfo2 self = new PurchaseInfo2();
			try {
				self.purchaseType = !(obj.isNull("purchaseType")) ? obj.getString("purchaseType") : "";
				self.purchaseTitle = !(obj.isNull("purchaseTitle")) ? obj.getString("purchaseTitle") : "";
				self.purchaseTitleImage = !(obj.isNull("purchaseTitleImage")) ? obj.getString("purchaseTitleImage") : "";
				self.purchaseMemo = !(obj.isNull("purchaseMemo")) ? obj.getString("purchaseMemo") : "";

				// getJSONObject throws if countPriceList holds a non-object value. The catch then
				// also skips the store list, so both arrays remain null.
				if(!obj.isNull("countPriceList") && !obj.getJSONObject("countPriceList").isNull("countPrice")) {
					JSONArray array = obj.getJSONObject("countPriceList").getJSONArray("countPrice");
					Vector<CountPrice> vector = new Vector<CountPrice>();

					for(int i = 0; i < array.length(); i++) {
						CountPrice countPrice = CountPrice.fromJson(array.getJSONObject(i));

						vector.add(countPrice);
					}

					self.countPrices = vector.toArray(new CountPrice[vector.size()]);
				}

				if(!obj.isNull("storeServiceList") && !obj.getJSONObject("storeServiceList").isNull("storeService")) {
					JSONArray array = obj.getJSONObject("storeServiceList").getJSONArray("storeService");
					Vector<StoreService> vector = new Vector<StoreService>();
					for(int i = 0; i < array.length(); i++) {
						StoreService storeService = StoreService.fromJson(array.getJSONObject(i));

						vector.add(storeService);
					}

					self.storeServices = vector.toArray(new StoreService[vector.size()]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}
}
