/*
 * Reads a default-payment-type response, taking code and message from its status object and the
 * flag, type and url from its data object.
 */
package com.solnonia.VOD_lib.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPayType {
	
	public String code = "";
	public String message = "";
	public String hasDefaultPayType = "";
	public String defaultPayType = "";
	public String url = "";
	
	/**
	 * Unlike most parsers here, this returns a non-null object even for null input, with every
	 * field an empty string. A JSONException stops reading and keeps what was set before it.
	 */
	public static DefaultPayType fromJson(JSONObject jObj){
		DefaultPayType o = new DefaultPayType();
		
		if(jObj != null){
			try{
				if(!jObj.isNull("status")){
					JSONObject jObjStatus = jObj.getJSONObject("status");
					
					if(!jObjStatus.isNull("code")){
						o.code = jObjStatus.getString("code");
					}
					if(!jObjStatus.isNull("message")){
						o.message = jObjStatus.getString("message");
					}
				}
				
				if(!jObj.isNull("data")){
					JSONObject jObjData = jObj.getJSONObject("data");
					
					if(!jObjData.isNull("hasDefaultPayType")){
						o.hasDefaultPayType = jObjData.getString("hasDefaultPayType");
					}
					if(!jObjData.isNull("defaultPayType")){
						o.defaultPayType = jObjData.getString("defaultPayType");
					}
					if(!jObjData.isNull("url")){
						o.url = jObjData.getString("url");
					}
				}
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}
		
		return o;
	}

	public String getUrl() {
		return url;
	}
}
