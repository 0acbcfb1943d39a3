/*
 * Collects msgContent objects from the msg children of a msgList element found under the node
 * passed in, keeping document order. The parse never touches totalCount and pageIndex; they stay 0
 * until a caller sets them.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgContentList {
	
	/**
	 * After fromXml this holds a Vector of msgContent, empty rather than null when no msgList
	 * child exists.
	 */
	public List messages = null;
	public int totalCount = 0;
	public int pageIndex = 0;
	
	public static msgContentList fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgContentList list = new msgContentList();
			
			NodeList childNodes = node.getChildNodes();
			Vector<msgContent> messages = new Vector<msgContent>();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					// Messages from several msgList children are concatenated.
					if(n.getNodeName().equals("msgList"))
					{
						NodeList messageNodes = n.getChildNodes();
						for(int j=0; j<messageNodes.getLength(); j++)
						{
							Node m = messageNodes.item(j);
							// Only the name is tested; text nodes between msg elements are named
							// "#text" and are skipped.
							if(m.getNodeName().equals("msg"))
								messages.add(msgContent.fromXml(m));
						}
					}
				}
			}
			
			list.setMessages(messages);
			
			return list;
		}
		
		
		return null;
	}


	public List getMessages() {
		return messages;
	}


	public int getTotalCount() {
		return totalCount;
	}


	public void setMessages(List messages) {
		this.messages = messages;
	}


	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}


	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}
