/*
 * Parses the "category" array inside a "subCategoryList" object into a Vector of Category objects.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryList implements Serializable {
	private static final long serialVersionUID = 5947988857617301948L;
	public List categories;

	public SubCategoryList() {
		categories = null;
	}

	/**
	 * Returns null for a null input and for a missing "subCategoryList" object or "category"
	 * array. An empty array yields an empty list.
	 */
	public static SubCategoryList fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		SubCategoryList obj = null;
		JSONArray array = null;

		try {
			if (!json.isNull("subCategoryList")) {
				JSONObject csList = json.getJSONObject("subCategoryList");
				if (!csList.isNull("category")) {
					obj = new SubCategoryList();
					array = csList.getJSONArray("category");
					List main = new Vector();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objSubCategory = array.getJSONObject(i);
						Category p1 = Category.fromJson(objSubCategory);
						main.add(p1);
					}
					// The list is set after the loop, so a JSONException from a non-object element
					// returns the new instance with categories still null.
					obj.setCategories(main);
				}
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public List getCategories() {
		return categories;
	}

	// ----------setter Method----------
	public void setCategories(List categories) {
		this.categories = categories;
	}
}
