/*
 * Parses the same uxMenuList.uxMenu structure as the main menu list, but exposes the menus as a
 * typed List of UxMenu, each built by UxMenu.fromJson in array order.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxSubMenuList implements Serializable{
	private static final long serialVersionUID = 5237715799961242542L;
	
	public List<UxMenu> menus = null;

	public List<UxMenu> getMenus() {
		return menus;
	}

	public void setMenus(List<UxMenu> menus) {
		this.menus = menus;
	}

	public static UxSubMenuList fromJson(JSONObject json)
	{
		// Remains null for null input or when uxMenuList or its uxMenu array is missing. A
		// JSONException after creation returns the object with menus still null.
		UxSubMenuList menuList = null;
		if (json != null)
		{
			try {
				if ((!json.isNull("uxMenuList"))&&(!json.getJSONObject("uxMenuList").isNull("uxMenu")))
			    {
					menuList = new UxSubMenuList();
			    	JSONArray jsonArray = json.getJSONObject("uxMenuList").getJSONArray("uxMenu");
			    	List list = new Vector();
				    for(int i = 0; i < jsonArray.length(); i++) {
					    JSONObject obj = jsonArray.getJSONObject(i);
					    UxMenu m = UxMenu.fromJson(obj);
					    list.add(m);
				    }
				    menuList.setMenus(list);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return menuList;
	}

}
