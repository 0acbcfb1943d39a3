/*
 * Builds the home screen data: a main menu and a list of video groups, both taken from the menu
 * entries under menuList. Each entry's type decides its role. MainCategoryList is parsed as a
 * menuInfoWithMenuList, and only its sub-menus are kept as menus. Group types are parsed as
 * menuInfoWithVideoList and added to videoGroups in order. The JSON path also accepts HotRank,
 * which the XML path skips. Entries of any other type are ignored.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class newHomeData implements Serializable{

	private static final long serialVersionUID = 150205596356342611L;

	/**
	 * Stays null until a MainCategoryList entry is read; if several appear, the last one wins.
	 */
	public menuInfoWithMenuList[] menus = null;
	/**
	 * Set to an array, possibly empty, whenever a menu list is processed; stays null without one.
	 */
	public menuInfoWithVideoList[] videoGroups = null;
	
	public static newHomeData fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			newHomeData newHome = new newHomeData();
			
			NodeList childNodes = node.getChildNodes();
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					if(n.getNodeName().equals("menuList"))
					{
						Vector<menuInfoWithVideoList> videoLists = new Vector<menuInfoWithVideoList>();
						NodeList menuNodes = n.getChildNodes();
						
						for(int j=0; j<menuNodes.getLength();j++)
						{
							Node mn = menuNodes.item(j);
							// Text nodes are skipped before the cast to Element, which would
							// otherwise throw ClassCastException.
							if(mn.getNodeType() != Node.ELEMENT_NODE) continue;
							// DOM getAttribute returns "" for a missing attribute, so a menu
							// without a type matches neither branch.
							String nodeName = ((Element)mn).getAttribute("type");
							if(nodeName.equals("MainCategoryList"))
							{
								newHome.setMenus(menuInfoWithMenuList.fromXml(mn).getSubMenus());
							}
							else if(nodeName.equals("Group") || nodeName.equals("HotGroup"))
							{
								menuInfoWithVideoList m = menuInfoWithVideoList.fromXml(mn);
								videoLists.add(m);
							
							}
						
						}
					
						// A second menuList element replaces the groups from the first rather than
						// adding to them.
						newHome.setVideoGroups(videoLists.toArray(new menuInfoWithVideoList[videoLists.size()]));
					}
				
				}
			
			
			}
			
		
			return newHome;
		}
		
		
		
		
		return null;
	}

	public static newHomeData fromJson(JSONObject json)
	{
	
		if(json == null) return null;
		// Stays null unless menuList.menu is present, so such JSON returns null, whereas fromXml
		// returns an empty object for an element without a menuList.
		newHomeData newHome = null;
			
		
		try{
			if(!json.isNull("menuList") && !json.getJSONObject("menuList").isNull("menu"))
			{
				newHome = new newHomeData();
				Vector<menuInfoWithVideoList> videoLists = new Vector<menuInfoWithVideoList>();
				
				JSONArray menus = json.getJSONObject("menuList").getJSONArray("menu");
				for(int i=0; i<menus.length();i++)
				{
					JSONObject m = menus.getJSONObject(i);
					String type = ""; 
					// A missing or null type stays "", so the entry is ignored.
					if(!m.isNull("type"))
						type = m.getString("type");
						
					
					if(type.equals("MainCategoryList"))
					{
						newHome.setMenus(menuInfoWithMenuList.fromJson(m).getSubMenus());
					}
					else if(type.equals("Group") || type.equals("HotGroup") || type.equals("HotRank"))
					{
						videoLists.add(menuInfoWithVideoList.fromJson(m));
					}
				}
				
				newHome.setVideoGroups(videoLists.toArray(new menuInfoWithVideoList[videoLists.size()]));
				return newHome;
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
			// Any error in this loop discards everything already read. Errors inside
			// menuInfoWithVideoList.fromJson are caught there and don't reach this handler.
			newHome = null;
		}
		
		return newHome;
	}
	
	public menuInfoWithVideoList[] getVideoGroups() {
		return videoGroups;
	}

	public void setVideoGroups(menuInfoWithVideoList[] videoGroups) {
		this.videoGroups = videoGroups;
	}

	public void setMenus(menuInfoWithMenuList[] menus) {
		this.menus = menus;
	}
	
	
	
}
