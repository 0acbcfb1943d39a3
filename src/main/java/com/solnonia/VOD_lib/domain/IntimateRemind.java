/*
 * Holds one reminder entry, an index and a text, read from JSON with empty strings for absent
 * keys; null input gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IntimateRemind implements Serializable  {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable as long as the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = 6904311315267660172L;
	
	public String remindIndex;
	public String remindText;

	public static IntimateRemind fromJson(JSONObject jobj){

		IntimateRemind o = null;

		if(jobj != null){
			o = new IntimateRemind();

			try{
				o.remindIndex = jobj.isNull("remindIndex") ? "" : jobj.getString("remindIndex");
				o.remindText = jobj.isNull("remindText") ? "" : jobj.getString("remindText");
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}

		return o;
	}

	public String getRemindIndex() {
		return remindIndex;
	}

	public String getRemindText() {
		return remindText;
	}

}
