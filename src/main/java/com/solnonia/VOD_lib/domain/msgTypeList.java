package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgTypeList {
	public List types = null;
	
	
	public static msgTypeList fromXml(Node node)
	{
		
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgTypeList typeList = new msgTypeList();
			
			// Types are read from the children of this node's first element child, not from this node
			// itself, so that first element child must be the wrapper element.
			Node wrapper = node.getFirstChild();
			while(wrapper != null && wrapper.getNodeType() != Node.ELEMENT_NODE)
				wrapper = wrapper.getNextSibling();
			NodeList childNodes = (wrapper != null) ? wrapper.getChildNodes() : node.getChildNodes();
			Vector<msgType> typeVec = new Vector<msgType>();
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					if(n.getNodeName().equals("msgType"))
						typeVec.add(msgType.fromXml(n));
				}
			}
			
			// The list is empty, not null, when no "msgType" is found.
			typeList.setTypes(typeVec);
			
			return typeList;
			
		}
		return null;
	}


	public List getTypes() {
		return types;
	}


	public void setTypes(List types) {
		this.types = types;
	}
	
	
}
