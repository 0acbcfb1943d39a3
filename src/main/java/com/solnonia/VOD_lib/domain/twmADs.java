/*
 * Parses the adChannel child elements of an XML node into a raw List of baseAdChannel.parseXml
 * results; non-element input yields null.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class twmADs {
	public List adChannels; 
	
	public twmADs() {
		super();
		adChannels = null;
	}
	
	public void setAdChannels(List adChannels) {
		this.adChannels = adChannels;
	}
	
	public static twmADs fromNode(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList nl = node.getChildNodes();
			twmADs list = new twmADs();
			Vector list3 = new Vector();
			// The loop runs from the last child back to the first, so adChannels holds the
			// channels in reverse document order.
			for(int i=nl.getLength()-1;i>=0;i--) {
				Node n = nl.item(i);
				if(n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("adChannel")) {
					list3.add(baseAdChannel.parseXml(n));
				}				
			}
			list.setAdChannels(list3);
			return list;
		}
		return null;
	}
			
}
