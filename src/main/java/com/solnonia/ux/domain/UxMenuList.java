/*
 * Builds the list of child menus from an object holding uxMenuList.uxMenu, parsing each array
 * element in order with UxMenu.fromJson. It is the recursive step that lets menus nest.
 */
package com.solnonia.ux.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxMenuList implements Serializable{
	private static final long serialVersionUID = 5237715799961242542L;
	
	public List menus = null;

	public List getMenus() {
		return menus;
	}

	public void setMenus(List menus) {
		this.menus = menus;
	}

	public static UxMenuList fromJson(JSONObject json)
	{
		// Stays null for null input, for a missing uxMenuList, or for one without uxMenu; an empty
		// array gives an empty list instead.
		UxMenuList menuList = null;
		if (json != null)
		{
			try {
				if ((!json.isNull("uxMenuList"))&&(!json.getJSONObject("uxMenuList").isNull("uxMenu")))
			    {
					menuList = new UxMenuList();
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
