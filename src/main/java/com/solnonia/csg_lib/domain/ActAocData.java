/*
 * Holds one boolean result, read from a JSON object by parseJson. The result code and message are
 * inherited from ReturnStatus, and parseJson does not set them.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActAocData extends ReturnStatus implements Serializable {
	public boolean aocConfirmed;								//AOC確認結果
	
	public boolean isAocConfirmed() {
		return aocConfirmed;
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		// A missing or JSON-null aocConfirmed reads as false. A value that getBoolean cannot turn
		// into a boolean throws JSONException.
		this.setAocConfirmed(json.isNull("aocConfirmed") ? false : json.getBoolean("aocConfirmed"));
	}
	
	public void setAocConfirmed(boolean aocConfirmed) {
		this.aocConfirmed = aocConfirmed;
	}
}
