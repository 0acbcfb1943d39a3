/*
 * Holds one category code and name and builds it from JSON. fromJson maps a missing or JSON-null
 * key to "" and returns null for a null input. On a JSONException it prints the trace and still
 * returns the partly filled object.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {
	private static final long serialVersionUID = 5403191617182425163L;
	public String categoryCode;
	public String categoryName;

	public Category() {
		categoryCode = "";
		categoryName = "";
	}

	public static Category fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		Category obj = new Category();

		try {
			// If reading categoryCode throws, categoryName is never read and keeps its constructor
			// default of "".
			obj.setCategoryCode(!json.isNull("categoryCode") ? json
					.getString("categoryCode") : "");
			obj.setCategoryName(!json.isNull("categoryName") ? json
					.getString("categoryName") : "");
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	// ----------setter Method----------
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
