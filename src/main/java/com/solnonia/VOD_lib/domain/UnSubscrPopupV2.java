/*
 * Maps the isShow, title and body keys of a JSON object onto three strings, using "" for keys that
 * are missing or JSON null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnSubscrPopupV2 implements Serializable{
	public String isShow = "";

	/**
	 * Unlike the other factories here, this one always returns an object. Any exception, including
	 * one thrown for a null jObj, is printed, and the fields keep "" or whatever was set before
	 * the failure.
	 */
	public static UnSubscrPopupV2 fromJson(JSONObject jObj) {
		UnSubscrPopupV2 unSubscribe = new UnSubscrPopupV2();
		try {
			unSubscribe.isShow = (!jObj.isNull("isShow") ? jObj.getString("isShow") : "");
			unSubscribe.title = (!jObj.isNull("title") ? jObj.getString("title") : "");
			unSubscribe.body = (!jObj.isNull("body") ? jObj.getString("body") : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return unSubscribe;
	}

	public String title = "";
	public String body = "";
}
