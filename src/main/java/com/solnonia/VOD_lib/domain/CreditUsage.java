/*
 * Copies one credit-usage record (content, order, viewing times and status) from a flat JSON
 * object into string fields, using empty strings for absent keys.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditUsage implements Serializable  {

	public String contentId = "";
	public String contentName = "";
	public String orderId = "";
	public String exchangeTime = "";
	public String startWatchTime = "";
	public String videoDueTime = "";
	public String videoStatus = "";

	/**
	 * Never returns null. A null argument throws NullPointerException inside the try, which the
	 * second catch prints, so every field keeps its empty default. Fields are set in order, so a
	 * failure keeps the values set before it.
	 */
	public static CreditUsage fromJson(JSONObject jObj){
		CreditUsage o = new CreditUsage();

		try{
			o.contentId = jObj.isNull("contentId") ? "" : jObj.getString("contentId");
			o.contentName = jObj.isNull("contentName") ? "" : jObj.getString("contentName");
			o.orderId = jObj.isNull("orderId") ? "" : jObj.getString("orderId");
			o.exchangeTime = jObj.isNull("exchangeTime") ? "" : jObj.getString("exchangeTime");
			o.startWatchTime = jObj.isNull("startWatchTime") ? "" : jObj.getString("startWatchTime");
			o.videoDueTime = jObj.isNull("videoDueTime") ? "" : jObj.getString("videoDueTime");
			o.videoStatus = jObj.isNull("videoStatus") ? "" : jObj.getString("videoStatus");
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return o;
	}

}
