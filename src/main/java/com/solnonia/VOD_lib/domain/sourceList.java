/*
 * Builds an array of videoSource objects from the direct "source" children of an XML element, each
 * parsed by videoSource.parseVideoSource in document order; a non-element node yields null.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class sourceList {
	public videoSource[] sources;
	
	public sourceList() {
		super();
		sources = null;
	}

	public videoSource[] getSources() {
		return sources;
	}

	public void setSources(videoSource[] sources) {
		this.sources = sources;
	}
	
	public static sourceList fromNode(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {			
			sourceList list = new sourceList();
			Vector<videoSource> vec = new Vector<videoSource>();
			NodeList nl = node.getChildNodes();
			
			for (int i=0; i<nl.getLength(); i++) {
				Node n = nl.item(i);
				
				if (n.getNodeName().equals("source")) {
					vec.add(videoSource.parseVideoSource(n));
				}
			}
			// An element with no source children gives a zero-length array, not null.
			list.setSources(vec.toArray(new videoSource[vec.size()]));
			return list;
		}		
		return null;
	}	
}
