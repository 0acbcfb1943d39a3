/*
 * Models one menu entry parsed from JSON, with string fields defaulting to empty and two nested
 * structures: a child UxMenuList and a SubCategoryList. fromJson recurses through UxMenuList,
 * which calls back into fromJson for each child menu, so a menu tree of any depth is built in one
 * pass. Because the class is Serializable, the nested objects must also be serializable or null
 * when an instance is written.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UxMenu implements Serializable{
	/**
	 * Ties serialized data to this class layout; changing the value makes previously written
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8060493103149044651L;

	public UxMenuList getMenuList() {
		return menuList;
	}
	public void setMenuList(UxMenuList menuList) {
		this.menuList = menuList;
	}
	
	public String name = "";
	public String type = "";
	public String displayName = "";
	public String uxCategoryId = "";
	
	public String mainCategory = "";	
	public String menuType = "";
	public String iconType = "";
	public String action = "";
	public String backgroundUrl = "";
	public String storeServiceId = "";
	public String filterSellType = "";
	
	public SubCategoryList subCategoryList = null;
	/**
	 * Child menus; null when the JSON has no uxMenuList with a uxMenu array.
	 */
	public UxMenuList menuList = null;
	public String iconUrl = "";
	/**
	 * Defaults to N for menus built directly. fromJson, however, stores an empty string when
	 * hasBanner is absent or null, so parsed menus never get this default from a missing key.
	 */
	public String hasBanner = "N";
	
	public static UxMenu fromJson(JSONObject json)
	{
		// Null input returns null; otherwise a menu is always returned, partly filled if a
		// JSONException interrupts parsing.
		UxMenu menu = null;
		if (json != null) {
			menu = new UxMenu();
			try {
				String value = json.isNull("name") ? "" : json.getString("name");
			    menu.setName(value);
			    value = json.isNull("type") ? "" : json.getString("type");
			    menu.setType(value);
			    value = json.isNull("displayName") ? "" : json.getString("displayName");
			    menu.setDisplayName(value);
			    value = json.isNull("uxCategoryId") ? "" : json.getString("uxCategoryId");
			    menu.setUxCategoryId(value);
			    value = json.isNull("mainCategory") ? "" : json.getString("mainCategory");
			    menu.setMainCategory(value);
			    value = json.isNull("storeServiceId")? "" : json.getString("storeServiceId");
			    menu.setStoreServiceId(value);
			    value = json.isNull("filterSellType")? "" : json.getString("filterSellType");
			    menu.setFilterSellType(value);
			    value = json.isNull("menuType")? "" : json.getString("menuType");
			    menu.setMenuType(value);
			    value = json.isNull("action")? "" : json.getString("action");
			    menu.setAction(value);
			    value = json.isNull("backgroundUrl")? "" : json.getString("backgroundUrl");
			    menu.setBackgroundUrl(value);
			    value = json.isNull("hasBanner")? "" : json.getString("hasBanner");
			    menu.setHasBanner(value);
			    value = json.isNull("iconUrl")? "" : json.getString("iconUrl");
			    menu.setIconUrl(value);
			    // The whole menu object is passed rather than the nested one, because
			    // UxMenuList.fromJson looks up uxMenuList itself. It returns null when that object
			    // lacks a uxMenu array, which leaves menuList null.
			    if (!json.isNull("uxMenuList"))
			    {
			    	menu.setMenuList(UxMenuList.fromJson(json));
			    }

			    // Likewise receives the whole menu object; how it reads subCategoryList is up to
			    // SubCategoryList.fromJson.
			    if (!json.isNull("subCategoryList"))
			    {
			    	menu.setSubCategoryList(SubCategoryList.fromJson(json));
			    }
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return menu;
	}

	public String getAction() {
		return action;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFilterSellType() {
		return filterSellType;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public String getIconType() {
		return iconType;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getStoreServiceId() {
		return storeServiceId;
	}

	public SubCategoryList getSubCategoryList() {
		return subCategoryList;
	}

	public String getType() {
		return type;
	}

	public String getUxCategoryId() {
		return uxCategoryId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setFilterSellType(String filterSellType) {
		this.filterSellType = filterSellType;
	}

	public void setHasBanner(String hasBanner) {
		this.hasBanner = hasBanner;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStoreServiceId(String storeServiceId) {
		this.storeServiceId = storeServiceId;
	}

	public void setSubCategoryList(SubCategoryList subCategoryList) {
		this.subCategoryList = subCategoryList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUxCategoryId(String uxCategoryId) {
		this.uxCategoryId = uxCategoryId;
	}
	
}
