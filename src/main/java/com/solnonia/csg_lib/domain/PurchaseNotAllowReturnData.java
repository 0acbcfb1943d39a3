/*
 * Holds a message meant for display on the client, empty by default. parseJson copies it from the
 * displayMessage key, or sets an empty string when that key is missing or JSON null.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseNotAllowReturnData extends ReturnStatus implements Serializable {
	public String displayMessage;								//顯示在客戶端的訊息
	
	public PurchaseNotAllowReturnData(){
		displayMessage = "";
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		this.setDisplayMessage(json.isNull("displayMessage") ? "" : json.getString("displayMessage"));
	}
	
	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}
	
}
