/*
 * Wraps the menu entries found in the "categoryMenu" array inside a "categoryMenuList" object,
 * each parsed by CategoryMenu.fromJson.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMenuList implements Serializable {
	private static final long serialVersionUID = 5947988857617301948L;
	public List<CategoryMenu> categoryMenus;

	public CategoryMenuList() {
		categoryMenus = null;
	}

	/**
	 * Returns null for a null input or when either the "categoryMenuList" object or its
	 * "categoryMenu" array is missing, so null means no menu block. An empty array gives an empty
	 * Vector.
	 */
	public static CategoryMenuList fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		CategoryMenuList obj = null;
		JSONArray array = null;

		try {
			if (!json.isNull("categoryMenuList")) {
				JSONObject csList = json.getJSONObject("categoryMenuList");
				if (!csList.isNull("categoryMenu")) {
					obj = new CategoryMenuList();
					array = csList.getJSONArray("categoryMenu");
					List l = new Vector();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objSubCategory = array.getJSONObject(i);
						CategoryMenu p1 = CategoryMenu.fromJson(objSubCategory);
						l.add(p1);
					}
					// The list is attached only after every element has parsed, so a JSONException
					// inside the loop returns an instance whose categoryMenus is still null.
					obj.setCategoryMenus(l);
				}
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public List<CategoryMenu> getCategoryMenus() {
		return categoryMenus;
	}

	// ----------setter Method----------
	public void setCategoryMenus(List<CategoryMenu> categoryMenus) {
		this.categoryMenus = categoryMenus;
	}
}
