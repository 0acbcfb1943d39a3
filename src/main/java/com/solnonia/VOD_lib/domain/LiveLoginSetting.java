/*
 * Splits a JSON "value" of the form index$$message into an index and a message, keeping index -1
 * and an empty message when anything is missing or malformed.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLoginSetting implements Serializable {
	public String message = "";
	public int index = -1;
	
	public String getMessage() {
		return message;
	}


	public int getIndex() {
		return index;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setIndex(int index) {
		this.index = index;
	}

	public static LiveLoginSetting fromJson(JSONObject e){
		LiveLoginSetting live = new LiveLoginSetting();
		String value = "";
		try {				
			if(!e.isNull("value")){
				value = e.getString("value");
			}else{
				return live;
			}
			// expected form: "<index>$$<message>"
			if(value.equals("") || !value.contains("$$")) return live;	
			// The dollar signs are escaped because split takes a regex: "3$$Hi" gives index 3 and
			// "Hi", while "5$$" yields one piece because trailing empties are dropped, so it
			// returns early.
			String[] values = value.split("\\$\\$");
			if(values.length < 2) return live;	
			try{
				live.setIndex(Integer.parseInt(values[0]));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			live.setMessage(values[1]);	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return live;
	}

}
