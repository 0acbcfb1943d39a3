/*
 * Gathers msgCategory objects from two levels down. The element passed in must contain a
 * msgCategoryList child, and each msgCategory child of that wrapper is parsed by
 * msgCategory.fromXml, in document order.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgCategoryList {
	/**
	 * After fromXml this holds a Vector of msgCategory, empty rather than null when no wrapper is
	 * found.
	 */
	public List categories = null;
	
	
	public static msgCategoryList fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgCategoryList categoryList = new msgCategoryList();
			
			NodeList childNodes = node.getChildNodes();
			Vector<msgCategory> categories = new Vector<msgCategory>();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					// The wrapper is looked for among the children, so passing the msgCategoryList
					// element itself yields an empty list unless it nests another one.
					if(n.getNodeName().equals("msgCategoryList"))
					{
						NodeList categoryNodes = n.getChildNodes();
						
						for(int j=0; j<categoryNodes.getLength(); j++)
						{
							Node c = categoryNodes.item(j);
							
							if(c.getNodeName().equals("msgCategory"))
							{
								categories.add(msgCategory.fromXml(c));
							}
						}
					}
				}
			}
			// Categories from several wrapper elements end up in one list.
			categoryList.setCategories(categories);
			return categoryList;
		}
		
		
		
		return null;
	}


	public List getCategories() {
		return categories;
	}


	public void setCategories(List categories) {
		this.categories = categories;
	}
	
	
}
