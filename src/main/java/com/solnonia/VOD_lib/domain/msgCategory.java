/*
 * Reads one message category from a DOM element: its id, its name, and the msgType entries under
 * msgTypeList, each parsed by msgType.fromXml. Text values come from the first child only, and an
 * empty element gives "".
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgCategory {
	public String categoryId;
	public String categoryName;
	/**
	 * A raw List; fromXml always stores a Vector of msgType here, which is empty when there is no
	 * msgTypeList or it has no msgType children.
	 */
	public List msgTypes = null;
	
	public static msgCategory fromXml(Node node)
	{
		
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgCategory category = new msgCategory();
			
			NodeList childNodes = node.getChildNodes();
			Vector<msgType> msgTypeList = new Vector<msgType>();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					// If the tag is absent, categoryId keeps its null default; an empty tag gives
					// "".
					if(n.getNodeName().equals("msgCategoryId"))
						category.setCategoryId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("msgCategoryName"))
						category.setCategoryName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					// Every msgTypeList adds to the same vector, so repeated wrappers are
					// concatenated in document order rather than replaced.
					if(n.getNodeName().equals("msgTypeList"))
					{
						NodeList types = n.getChildNodes();
						for(int j=0;j<types.getLength();j++)
						{
							Node t = types.item(j);
							// The name test alone filters out the text nodes between msgType
							// elements.
							if(t.getNodeName().equals("msgType"))
							{
								msgTypeList.add(msgType.fromXml(t));
							}
						}
					}
						
				}
			}
			
			category.setMsgTypes(msgTypeList);
			
			return category;
		}
		return null;
		
	}
	
	
	public String getCategoryName() {
		return categoryName;
	}


	public List getMsgTypes() {
		return msgTypes;
	}


	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}


	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}


	public void setMsgTypes(List msgTypes) {
		this.msgTypes = msgTypes;
	}
	
	
}
