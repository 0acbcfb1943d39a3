/*
 * Holds one filter category with its type, description and a list of FilterCondition entries.
 * fromJson builds that list from a "filterConditionList" object wrapping a "filterCondition"
 * array. CategoryMenu.fromJson uses this class for each element of its filterType array.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FilterType implements Serializable {
	public String type;
	public String desc;
	public List filterConditions;

	/**
	 * Only the list is set here, so type and desc are null on a bare instance. fromJson replaces
	 * them with "" when the keys are missing.
	 */
	public FilterType() {
		filterConditions = null;
	}

	public static FilterType fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		FilterType obj = new FilterType();
		JSONArray array = null;
		List main = null;

		try {
			obj.setType(!json.isNull("type") ? json.getString("type") : "");
			obj.setDesc(!json.isNull("desc") ? json.getString("desc") : "");
			// If "filterConditionList" exists but has no "filterCondition" array, getJSONArray
			// throws, the exception is printed and filterConditions stays null.
			if (!json.isNull("filterConditionList")) {
				array = json.getJSONObject("filterConditionList").getJSONArray("filterCondition");
				main = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject objClipContent = array.getJSONObject(i);
					FilterCondition p1 = FilterCondition.fromJson(objClipContent);
					main.add(p1);
				}
				obj.setFilterConditions(main);
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public String getDesc() {
		return desc;
	}

	public List getFilterConditions() {
		return filterConditions;
	}

	public String getType() {
		return type;
	}

	// ----------setter Method----------
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFilterConditions(List filterConditions) {
		this.filterConditions = filterConditions;
	}

	public void setType(String type) {
		this.type = type;
	}
}
