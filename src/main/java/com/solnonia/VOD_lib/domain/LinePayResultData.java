/*
 * Reads a payment result from the top level of a JSON object, not from a nested data object, into
 * string fields and an integer value. code and message are not set here.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinePayResultData implements Serializable{

	public String code = "";
	public String message = "";
	public String paidDate = "";
	public String rightType = "";
	public String remainCredit = "";
	public String actvId = "";
	public String action = "";
	public int value = 0;
	public String currency = "";

	public static LinePayResultData fromJson(JSONObject jObj){
		LinePayResultData o = null;

		if(jObj != null){
			o = new LinePayResultData();

			try{
				o.paidDate = jObj.isNull("paidDate") ? "" : jObj.getString("paidDate");
				o.rightType = jObj.isNull("rightType") ? "" : jObj.getString("rightType");
				o.remainCredit = jObj.isNull("remainCredit") ? "" : jObj.getString("remainCredit");
				o.actvId = jObj.isNull("actvId") ? "" : jObj.getString("actvId");
				o.action = jObj.isNull("action") ? "" : jObj.getString("action");
				// An absent value becomes 0. A value that org.json cannot convert to int throws,
				// so currency, which is read after it, keeps its empty default.
				o.value = jObj.isNull("value") ? 0 : jObj.getInt("value");
				o.currency = jObj.isNull("currency") ? "" : jObj.getString("currency");
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}

		return o;
	}

}
