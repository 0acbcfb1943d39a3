/*
 * Builds a menu tree from a JSON object or a DOM element, where each node carries the shared
 * menuInfo fields and its children sit in subMenus. Both factories let menuInfo build the shared
 * fields with the type "menulist" and cast the result, so that base factory must return this
 * subclass for that type or a ClassCastException follows. fromJson recurses into itself for each
 * object under menuList.menu. fromXml hands its menuList child to menuInfos.fromXml, which calls
 * back into fromXml for every menu element.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuInfoWithMenuList  extends menuInfo {

	/**
	 * Stays null when the input has no menu list; a present but empty menu array gives an empty
	 * array instead.
	 */
	public menuInfoWithMenuList[] subMenus = null;
	private static final long serialVersionUID = -5040864583908386798L;
	public menuInfoWithMenuList() {
		super();
	}
	public static menuInfoWithMenuList fromJson(JSONObject json){
		
		if(json == null) return null;
			
		menuInfoWithMenuList item = null;
		try{
			item = (menuInfoWithMenuList)menuInfo.fromJson(json, "menulist");
			// The first isNull guards the getJSONObject call. If menu holds a single object rather
			// than an array, getJSONArray throws, and the item comes back with subMenus still
			// null.
			if(!json.isNull("menuList") && !json.getJSONObject("menuList").isNull("menu"))
			{
				JSONObject menuList = json.getJSONObject("menuList");
				JSONArray menus = menuList.getJSONArray("menu");
				Vector<menuInfoWithMenuList> menuVec = new Vector<menuInfoWithMenuList>();
				for(int i=0; i < menus.length();i++)
				{
					// A child's own parse errors are caught inside that child's call, so they
					// don't abort this loop. An array element that is not an object throws here in
					// the parent, and then none of the collected children are stored.
					menuInfoWithMenuList mInfo = menuInfoWithMenuList.fromJson(menus.getJSONObject(i));
					menuVec.add(mInfo);
				}
				item.setSubMenus(menuVec.toArray(new menuInfoWithMenuList[menuVec.size()]));
			}
			
			return item;
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// a parse error keeps whatever was read before it
		return item;
	}
	
	public static menuInfoWithMenuList fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			menuInfoWithMenuList menu = (menuInfoWithMenuList)menuInfo.fromNodeWithType(node,"menulist");
			NodeList childNodes = node.getChildNodes();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					// Each match replaces subMenus, so if menuList repeats, the last one wins.
					if(n.getNodeName().equals("menuList"))
						menu.setSubMenus(menuInfos.fromXml(n).getMenus());
				}
			}
			
			
			
			return menu;
		}
		return null;
	}
	public menuInfoWithMenuList[] getSubMenus() {
		return subMenus;
	}
	public void setSubMenus(menuInfoWithMenuList[] subMenus) {
		this.subMenus = subMenus;
	}

}
