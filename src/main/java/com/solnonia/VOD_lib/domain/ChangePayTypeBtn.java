/*
 * Reads a show flag and button text from JSON; parseJson always returns an object.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePayTypeBtn implements Serializable {

	public String isShow = "";
	public String text = "";

	
	
	public static ChangePayTypeBtn parseJson(JSONObject json)  {
		ChangePayTypeBtn obj = new ChangePayTypeBtn();

		// A null json throws NullPointerException on the first isNull call, which the second catch
		// prints, so both fields keep "".
		try {
			obj.isShow = (!json.isNull("isShow")) ? json.getString("isShow") : "";
			obj.text = (!json.isNull("text")) ? json.getString("text") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

}
