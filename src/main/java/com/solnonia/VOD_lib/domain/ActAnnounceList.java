/*
 * Collects every actAnnounce child element of a list element into an array of records, each built
 * by ActAnnounce.parseXml. A non-element node returns null, and parseXml never sets count or
 * total, which stay 0.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActAnnounceList {
	public ActAnnounce[] items;
	public int count = 0;
	public int total = 0;
	
	public ActAnnounceList() {
		
	}
	
	public static ActAnnounceList parseXml(Node actAnnounceListNode){
		ActAnnounceList list = null;
		if(actAnnounceListNode.getNodeType() == Node.ELEMENT_NODE){
			Node actNode = null;
			Vector v = new Vector();
			NodeList _list = actAnnounceListNode.getChildNodes();
			list = new ActAnnounceList();
			// Children are kept in document order. Other element names and non-element nodes are
			// dropped, and an element with no actAnnounce children yields an empty array rather
			// than null.
			for(int i = 0;i < _list.getLength();i++){
				actNode = _list.item(i);
				if(actNode.getNodeType() == Node.ELEMENT_NODE){
					if(actNode.getNodeName().equals("actAnnounce"))
						v.add(ActAnnounce.parseXml(actNode));
				}
			}	
			list.setItems((ActAnnounce[])v.toArray(new ActAnnounce[v.size()]));
		}
		return list;
	}

	public ActAnnounce[] getItems() {
		return items;
	}

	public int getCount() {
		return count;
	}

	public void setItems(ActAnnounce[] items) {
		this.items = items;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
