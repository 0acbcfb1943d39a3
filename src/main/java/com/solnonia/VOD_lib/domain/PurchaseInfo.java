/*
 * Reads one purchase-information JSON object into eight strings, using an empty string for each
 * absent or JSON-null key and returning null for a null input. A JSONException ends the sequence,
 * leaving the remaining fields empty, and the partly filled object is still returned.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get Purchase Information API
 */
public class PurchaseInfo implements Serializable{
	public String purchaseType = "";//計費方式
	public String purchaseTitle = "";//三級物件的計費標題
	public String purchaseDesc = "";//購買的價格
	public String purchaseActionTitle = "";//購買鈕呈現的title
	public String purchaseCaption = "";//可以租賃或購買的敘述
	public String canPurchase = "";//可否購買
	public String purchaseInfoStatus = "";
	public String purchaseId = "";//計費方式編號

	public static PurchaseInfo fromJson(JSONObject obj) {
		if (obj != null) {
			PurchaseInfo self = new PurchaseInfo();
			try {
				self.purchaseType = !(obj.isNull("purchaseType")) ? obj.getString("purchaseType") : "";
				self.purchaseTitle = !(obj.isNull("purchaseTitle")) ? obj.getString("purchaseTitle") : "";
				self.purchaseDesc = !(obj.isNull("purchaseDesc")) ? obj.getString("purchaseDesc") : "";
				self.purchaseActionTitle = !(obj.isNull("purchaseActionTitle")) ? obj.getString("purchaseActionTitle") : "";
				self.purchaseCaption = !(obj.isNull("purchaseCaption")) ? obj.getString("purchaseCaption") : "";
				self.canPurchase = !(obj.isNull("canPurchase")) ? obj.getString("canPurchase") : "";
				self.purchaseInfoStatus = !(obj.isNull("purchaseInfoStatus")) ? obj.getString("purchaseInfoStatus") : "";
				// purchaseId is the one field whose JSON key differs from its name: it is read
				// from "id", so a payload carrying "purchaseId" leaves it empty.
				self.purchaseId = !(obj.isNull("id")) ? obj.getString("id") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}
}
