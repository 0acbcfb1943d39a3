/*
 * Describes one menu entry parsed from JSON, with an optional nested submenu list and an optional
 * list of filter types. fromJson reads plain string keys and defaults each to "". It hands the
 * same JSON object to CategoryMenuList.fromJson, which looks up "categoryMenuList" inside it and
 * calls back into CategoryMenu.fromJson for each child, so nested menus parse recursively to any
 * depth. Each filter element goes through FilterType.fromJson. Fields after a failing key keep
 * their constructor defaults.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CategoryMenu implements Serializable {
	private static final long serialVersionUID = 5403191617182425163L;
	public String name;
	public String type;
	public String id;
	public String imageUrl;
	public CategoryMenuList categoryMenuList;
	public String hasFilter;
	public List filterTypeList;
	public String showFilterPage;
	public String orderBy;
	public String sellType;

	/**
	 * Strings start as "" so callers can read them without null checks. The two list fields stay
	 * null until the matching JSON block is present.
	 */
	public CategoryMenu() {
		name = "";
		type = "";
		id = "";
		imageUrl = "";
		categoryMenuList = null;
		hasFilter = "";
		filterTypeList = null;
		showFilterPage = "";
		orderBy = "";
		sellType = "";
	}

	public static CategoryMenu fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		CategoryMenu obj = new CategoryMenu();
		JSONArray filterTypeArray = null;
		List filterTypes = null;

		try {
			obj.setName(!json.isNull("name") ? json.getString("name") : "");
			obj.setType(!json.isNull("type") ? json.getString("type") : "");
			obj.setId(!json.isNull("id") ? json.getString("id") : "");
			obj.setImageUrl(!json.isNull("imageUrl") ? json.getString("imageUrl") : "");

			// The whole menu object is passed, not its child, because CategoryMenuList.fromJson
			// unwraps "categoryMenuList" and then "categoryMenu" itself. It returns null when the
			// inner array key is absent.
			if (!json.isNull("categoryMenuList")) {
				obj.setCategoryMenuList(CategoryMenuList.fromJson(json));
			}

			obj.setHasFilter(!json.isNull("hasFilter") ? json.getString("hasFilter") : "");

			// filterTypeList must be an object wrapping a "filterType" array. If that array is
			// missing, the field stays null. If the value is not an object, getJSONObject throws,
			// and showFilterPage, orderBy and sellType stay "".
			if (!json.isNull("filterTypeList")) {
				JSONObject filterTypeListJson = json.getJSONObject("filterTypeList");
				if (!filterTypeListJson.isNull("filterType")) {
					filterTypeArray = filterTypeListJson.getJSONArray("filterType");
					filterTypes = new ArrayList();
					for (int i = 0; i < filterTypeArray.length(); i++) {
						JSONObject filterTypeObj = filterTypeArray.getJSONObject(i);
						FilterType ft = FilterType.fromJson(filterTypeObj);
						filterTypes.add(ft);
					}
					obj.setFilterTypeList(filterTypes);
				}
			}

			obj.setShowFilterPage(!json.isNull("showFilterPage") ? json.getString("showFilterPage") : "");
			obj.setOrderBy(!json.isNull("orderBy") ? json.getString("orderBy") : "");
			obj.setSellType(!json.isNull("sellType") ? json.getString("sellType") : "");
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public CategoryMenuList getCategoryMenuList() {
		return categoryMenuList;
	}

	public List getFilterTypeList() {
		return filterTypeList;
	}

	public String getHasFilter() {
		return hasFilter;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getSellType() {
		return sellType;
	}

	public String getShowFilterPage() {
		return showFilterPage;
	}

	public String getType() {
		return type;
	}

	// ----------setter Method----------
	public void setCategoryMenuList(CategoryMenuList o) {
		categoryMenuList = o;
	}

	public void setFilterTypeList(List o) {
		filterTypeList = o;
	}

	public void setHasFilter(String hasFilter) {
		this.hasFilter = hasFilter;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public void setShowFilterPage(String showFilterPage) {
		this.showFilterPage = showFilterPage;
	}

	public void setType(String type) {
		this.type = type;
	}
}
