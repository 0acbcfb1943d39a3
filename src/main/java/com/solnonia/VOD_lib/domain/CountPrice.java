/*
 * Turns a JSON price-count entry into a CountPrice: it copies the string flags, hands the
 * promotion object to PromotionV2.fromJson, passes each element of priceList.price to
 * Price.fromJson and collects the results into an array.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountPrice implements Serializable  {

	public String contentId = "";
	public String isSeries = "";
	public String yValue;
	public String isRecommend = "";
	public String countPriceTitle = "";
	public PromotionV2 promotion = null;
	public Price[] prices = null;

	/**
	 * Returns null only for a null argument; a JSONException partway through is printed and the
	 * partly filled object is still returned.
	 */
	public static CountPrice fromJson(JSONObject jObj){
		CountPrice o = null;

		if(jObj != null){
			o = new CountPrice();

			try{
				o.contentId = jObj.isNull("contentId") ? "" : jObj.getString("contentId");

				o.isSeries = jObj.isNull("isSeries") ? "" : jObj.getString("isSeries");

				o.yValue = jObj.isNull("yValue") ? "" : jObj.getString("yValue");
				
				o.isRecommend = jObj.isNull("isRecommend") ? "" : jObj.getString("isRecommend");
				
				o.countPriceTitle = jObj.isNull("countPriceTitle") ? "" : jObj.getString("countPriceTitle");

				if(!jObj.isNull("promotion")){
					JSONObject jObjPromotion = jObj.getJSONObject("promotion");

					o.promotion = PromotionV2.fromJson(jObjPromotion);
				}

				// prices stays null unless both priceList and its price array are present. An
				// empty array gives a zero-length array, and order is kept, so three entries give
				// prices[0] to prices[2] in source order.
				if(!jObj.isNull("priceList")){
					JSONObject jObjPriceList = jObj.getJSONObject("priceList");

					if(!jObjPriceList.isNull("price")){
						JSONArray jArrayPrice = jObjPriceList.getJSONArray("price");

						Vector<Price> vPrice = new Vector<Price>();

						for(int i = 0;i < jArrayPrice.length();i++){
							vPrice.add(Price.fromJson(jArrayPrice.getJSONObject(i)));
						}

						// Copy to object.

						o.prices = vPrice.toArray(new Price[vPrice.size()]);
					}
				}
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}

		return o;
	}

}
