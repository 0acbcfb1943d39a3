/*
 * Collects the menu children of one element, in document order, into an array of
 * menuInfoWithMenuList. menuInfoWithMenuList.fromXml calls this for its menuList child, and this
 * calls back into that method for each menu, so together they walk the menu tree to any depth.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuInfos {
	public menuInfoWithMenuList[] menus = null;

	public static menuInfos fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			menuInfos infos = new menuInfos();
			Vector<menuInfoWithMenuList> ms = new Vector<menuInfoWithMenuList>();
			
			NodeList childNodes = node.getChildNodes();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				// Only the name is compared; text nodes are named "#text", so they never match.
				if(n.getNodeName().equals("menu"))
				{
					menuInfoWithMenuList m = menuInfoWithMenuList.fromXml(n);
					ms.add(m);
				}
			}
			
			// An element with no menu children yields an empty array, not null.
			infos.setMenus(ms.toArray(new menuInfoWithMenuList[ms.size()]));
			
			return infos;
		}
		return null;
	}
	
	
	
	public menuInfoWithMenuList[] getMenus() {
		return menus;
	}

	public void setMenus(menuInfoWithMenuList[] menus) {
		this.menus = menus;
	}




	
}
