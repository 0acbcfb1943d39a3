/*
 * Holds one filter option's id and description, parsed from JSON with "" for missing keys and null
 * for a null input.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCondition implements Serializable {
	public String id;
	public String desc;
	public int position;

	public FilterCondition() {
		id = "";
		desc = "";
		// fromJson never sets position, so parsed conditions keep -1. There is no setter for it,
		// so only code writing the public field changes it.
		position = -1;
	}

	public static FilterCondition fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		FilterCondition obj = new FilterCondition();

		try {
			obj.setId(!json.isNull("id") ? json.getString("id") : "");
			obj.setDesc(!json.isNull("desc") ? json.getString("desc") : "");
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	// ----------setter Method----------
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(String id) {
		this.id = id;
	}
}
