/*
 * Builds a member record from a JSON response by copying string fields found under its data
 * object; missing or null keys keep the empty-string defaults, and a null argument yields null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMemberInfo implements Serializable  {

	public String memberStatus = "";
	public String memberType = "";
	public String memberAuthCode = "";
	public String memberAuthMsg = "";
	public String uId = "";
	public String subId = "";
	public String ssoSession = "";
	public String actionUrl = "";
	public String needHideTeleBill = "";

	/**
	 * Keys are read one at a time, so a JSONException on one key (for instance when data is not an
	 * object) is printed and stops the rest, leaving later fields at their defaults. memberStatus
	 * and memberType are not read here and stay empty.
	 */
	public static CommonMemberInfo fromJson(JSONObject jObj){
		CommonMemberInfo o = null;

		if(jObj != null){
			o = new CommonMemberInfo();

			try{
				if(!jObj.isNull("data")){
					JSONObject jObjData = jObj.getJSONObject("data");

					if(!jObjData.isNull("uId")){
						o.uId = jObjData.getString("uId");
					}
					
					if(!jObjData.isNull("subId")){
						o.subId = jObjData.getString("subId");
					}
					
					if(!jObjData.isNull("ssoSession")){
						o.ssoSession = jObjData.getString("ssoSession");
					}
					
					if(!jObjData.isNull("actionUrl")){
						o.actionUrl = jObjData.getString("actionUrl");
					}
					
					if(!jObjData.isNull("memberAuthCode")){
						o.memberAuthCode = jObjData.getString("memberAuthCode");
					}
					
					if(!jObjData.isNull("memberAuthMsg")){
						o.memberAuthMsg = jObjData.getString("memberAuthMsg");
					}

					// 客服隱藏帳單
					if(!jObjData.isNull("needHideTeleBill")){
						o.needHideTeleBill = jObjData.getString("needHideTeleBill");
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
