/*
 * Builds a store service offer from a flat JSON object holding ids, prices, descriptions,
 * subscription flags, in-app purchase fields and an optional nested options object. Every string
 * field read by fromJson falls back to "" when missing or JSON null, except canSubscribe, which
 * falls back to "Y". All reads share one try block, so a JSONException ends the parse early and
 * the partly filled object is still returned.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreService implements Serializable{
	
	public String id = "";
	public String name = "";
	public String packingId = "";
	public String price = "";
	public String mainCategory = "";
	public String rightDesc = "";
	public String isCreditService = "";
	public String credit = "";
	public String isRecommend = "";
	public String serviceDesc = "";
	/**
	 * Null unless the serviceOpt key is present, in which case it is built by passing the nested
	 * JSON object to the ServiceOptData constructor.
	 */
	public ServiceOptData serviceOpt;
	public String kbroServiceId = "";
	public String kbroServicePrice = "";
	public String iapProductId = "";
	public String isSubscribed = "";
	public String iapSpecialOffer = "";
	public String iapConfirmDesc = "";
	public String salePrice = "";
	public String hasValueService = "";
	/**
	 * Defaults to "Y" both here and in fromJson, so an offer with no canSubscribe key counts as
	 * subscribable.
	 */
	public String canSubscribe = "Y";
	public String iapPriceDesc = "";
	/**
	 * This field and iapPeriodDesc start null on a plain constructor call, but fromJson always
	 * sets them, to "" when their keys are absent.
	 */
	public String iapPeriod;
	public String iapPeriodDesc;

	public StoreService() {

	}

	/**
	 * Returns null only for a null argument. Fields are read in declaration order, except
	 * serviceOpt, which is read last.
	 */
	public static StoreService fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
        	StoreService storeService = new StoreService();
            try {

				storeService.id = !jsonObject.isNull("id") ? jsonObject
						.getString("id") : "";
                        
				storeService.name = !jsonObject
						.isNull("name") ? jsonObject
		                .getString("name") : "";

				storeService.packingId = !jsonObject
						.isNull("packingId") ? jsonObject
		                .getString("packingId") : "";
		        
				storeService.price = !jsonObject
						.isNull("price") ? jsonObject
						.getString("price") : "";
						
				storeService.mainCategory = !jsonObject
						.isNull("mainCategory") ? jsonObject
		                .getString("mainCategory") : "";
		        
		        storeService.rightDesc = !jsonObject
		        		.isNull("rightDesc") ? jsonObject
		                .getString("rightDesc") : "";
		        
		        storeService.isCreditService = !jsonObject
		        		.isNull("isCreditService") ? jsonObject
		                .getString("isCreditService") : "";
		        
				storeService.credit = !jsonObject
						.isNull("credit") ? jsonObject
						.getString("credit") : "";

				storeService.isRecommend = !jsonObject
		        		.isNull("isRecommend") ? jsonObject
		                .getString("isRecommend") : "";
		        
		        storeService.serviceDesc = !jsonObject
		        		.isNull("serviceDesc") ? jsonObject
		                .getString("serviceDesc") : "";
		  
				storeService.kbroServiceId = !jsonObject
						.isNull("kbroServiceId") ? jsonObject
						.getString("kbroServiceId") : "";
		                
				storeService.kbroServicePrice = !jsonObject
						.isNull("kbroServicePrice") ? jsonObject
						.getString("kbroServicePrice") : "";

				storeService.iapProductId = !jsonObject
						.isNull("iapProductId") ? jsonObject
						.getString("iapProductId") : "";

				storeService.isSubscribed = !jsonObject
						.isNull("isSubscribed") ? jsonObject
						.getString("isSubscribed") : "";

				storeService.iapSpecialOffer = !jsonObject
						.isNull("iapSpecialOffer") ? jsonObject
						.getString("iapSpecialOffer") : "";

				storeService.iapConfirmDesc = !jsonObject
						.isNull("iapConfirmDesc") ? jsonObject
						.getString("iapConfirmDesc") : "";

				storeService.salePrice = !jsonObject
						.isNull("salePrice") ? jsonObject
						.getString("salePrice") : "";
						
				storeService.hasValueService = !jsonObject
						.isNull("hasValueService") ? jsonObject
						.getString("hasValueService") : "";
						
				// A JSON null or missing canSubscribe yields "Y", so only an explicit value such
				// as "N" changes the default.
				storeService.canSubscribe = !jsonObject
						.isNull("canSubscribe") ? jsonObject
						.getString("canSubscribe") : "Y";
						
				storeService.iapPriceDesc = !jsonObject
						.isNull("iapPriceDesc") ? jsonObject
						.getString("iapPriceDesc") : "";

				storeService.iapPeriod = !jsonObject
						.isNull("iapPeriod") ? jsonObject
						.getString("iapPeriod") : "";

				storeService.iapPeriodDesc = !jsonObject
						.isNull("iapPeriodDesc") ? jsonObject
						.getString("iapPeriodDesc") : "";
						
				//serviceOpt
				if(!jsonObject.isNull("serviceOpt")) {
					// Read after every string field, so a failure earlier in the parse leaves
					// serviceOpt null.
					JSONObject serviceOpt = jsonObject.getJSONObject("serviceOpt");
					storeService.serviceOpt = new ServiceOptData(serviceOpt);
				}


            } catch (JSONException e) {
                // The trace goes to standard error and the method still returns the instance as
                // filled up to the failure.
                e.printStackTrace();
            }
            return storeService;
        } else {
            return null;
        }
	}

}
