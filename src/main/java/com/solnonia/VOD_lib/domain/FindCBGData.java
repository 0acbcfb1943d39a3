/*
 * Holds the response of a CBG lookup. fromJson reads only data.encData, and every other field
 * starts empty.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCBGData implements Serializable{

	public String code = "";
	public String message = "";
	public String encData = "";
	public String detail = "";
	public String remark = "";
	public String note = "";
	// read from the decrypted encData by Utility.parseFindCbgData
	public String cbg = "";
	public String msisdnMatch = "";
	public String queryData = "";
	public String msisdnLogin = "";
	public String autoFillMsisdn = "";

	/**
	 * Returns null for a null argument. Without data or encData, encData stays the empty string,
	 * so code that decrypts it receives an empty value.
	 */
	public static FindCBGData fromJson(JSONObject jObj){
		FindCBGData o = null;

		if(jObj != null){
			o = new FindCBGData();

			try{
				if(!jObj.isNull("data")){
					JSONObject jObjData = jObj.getJSONObject("data");

					if(!jObjData.isNull("encData")){
						o.encData = jObjData.getString("encData");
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
