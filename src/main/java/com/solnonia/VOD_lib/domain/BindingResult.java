/*
 * Extracts code and message from the nested "status" object of a JSON reply. It never returns
 * null: a null input or one without status gives "" in both fields.
 */
package com.solnonia.VOD_lib.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingResult {
	public String code = "";
	public String message = "";
	
	public static BindingResult parseJson(JSONObject json) {
		BindingResult result = new BindingResult();
		if (json != null) {
			try {
				if( !json.isNull("status") )
				{
					// json is reassigned to the inner status object, so code and message are read
					// only from there, never from the top level.
					json = json.getJSONObject("status");
					if( !json.isNull("code") )
					{
						result.code = json.getString("code");
					}
					if( !json.isNull("message") )
					{
						result.message = json.getString("message");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
}
