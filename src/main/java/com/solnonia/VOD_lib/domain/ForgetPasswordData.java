/*
 * Reads the isCBG flag from the data object of a forgot-password JSON response. Null input gives
 * null; a missing flag or data object leaves the flag empty, and code and message stay empty too.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordData implements Serializable{

	public String code = "";
	public String message = "";
	public String isCBG = "";

	public static ForgetPasswordData fromJson(JSONObject jObj){
		ForgetPasswordData o = null;

		if(jObj != null){
			o = new ForgetPasswordData();

			try{
				if(!jObj.isNull("data")){
					JSONObject jObjData = jObj.getJSONObject("data");

					if(!jObjData.isNull("isCBG")){
						o.isCBG = jObjData.getString("isCBG");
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
