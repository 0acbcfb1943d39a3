/*
 * Reads one message type from a DOM element. Its id and name come from the first text child of
 * msgTypeId and msgTypeName. The default message joins all children of defaultMsg, so text split
 * over several nodes is kept whole. No field has an initializer, so any missing tag leaves its
 * field null.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgType {
	public String typeId;
	public String typeName;
	public String defaultMsg;
	
	public static msgType fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgType type = new msgType();
			
			NodeList childNodes = node.getChildNodes();
			
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					if(n.getNodeName().equals("msgTypeId"))
						type.setTypeId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("msgTypeName"))
						type.setTypeName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					// An empty defaultMsg element gives "", while an absent one leaves the field
					// null; children "A" and "B" give "AB".
					if(n.getNodeName().equals("defaultMsg"))
					{
						String defaultMsg = "";
						if(n.getFirstChild()!=null)
						{
							NodeList list = n.getChildNodes();
							for(int j=0; j<list.getLength(); j++)
							{
								Node d = list.item(j);
								defaultMsg+=d.getNodeValue();
							}
						}
						type.setDefaultMsg(defaultMsg);
					}
				}
			}
			
			return type;
		}
		
		return null;
	}
	
	
	public String getDefaultMsg() {
		return defaultMsg;
	}


	public String getTypeId() {
		return typeId;
	}


	public String getTypeName() {
		return typeName;
	}


	public void setDefaultMsg(String defaultMsg) {
		this.defaultMsg = defaultMsg;
	}


	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}


	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
