/*
 * Reads a binding status, account id and token from a JSON object into string fields. A null
 * object gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingInfo implements Serializable {
	/**
	 * parseJson overwrites "0" with "" when the key is missing or JSON-null. "0" remains only on
	 * an object constructed directly, or when the bindingStatus lookup itself throws.
	 */
	public String bindingStatus = "0";
	public String accountId = "";
	public String token = "";

	public static BindingInfo parseJson(JSONObject json) {
		BindingInfo bindingInfo = null;
		if (json != null) {
			bindingInfo = new BindingInfo();
			try {
				bindingInfo.bindingStatus = (!json.isNull("bindingStatus")) ? json.getString("bindingStatus") : "";
				bindingInfo.accountId = (!json.isNull("accountId")) ? json.getString("accountId") : "";
				bindingInfo.token = (!json.isNull("token")) ? json.getString("token") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bindingInfo;
	}

}
