/*
 * Holds one free-choice pricing option read from an XML element's child tags. name and id are not
 * child tags; the caller sets them afterwards from the element's attributes. Children are scanned
 * in document order, so the last of a repeated tag wins.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceFreeChoose implements Serializable {

	private static final long serialVersionUID = -8916264836673448741L;
	/**
	 * Every field starts as "", so an option missing a tag still reads as "" rather than null.
	 */
	public String name="";
    public String id="";
	public String freeChooseCount="";
    public String freeChoosePrice="";
    public String mainCategory="";
    
    
    public basePriceFreeChoose() {
        
    }
	
	/**
	 * Returns null for a non-element node. An empty tag stores "", and tags with other names are
	 * skipped.
	 */
	public static basePriceFreeChoose parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList childNodes = node.getChildNodes();
			basePriceFreeChoose data = new basePriceFreeChoose();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String tag = childNode.getNodeName();
					if (tag.equals("freeChooseCount")) {
						data.setFreeChooseCount(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");
					}
					if (tag.equals("freeChoosePrice")) {
						data.setFreeChoosePrice(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");
					}
					
					if(tag.equals("mainCategory")) {
						data.setMainCategory(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");
					}
				}
			}
			return data;
		} else {
			return null;
		}
	}

	public void setFreeChooseCount(String freeChooseCount) {
		this.freeChooseCount = freeChooseCount;
	}

	public void setFreeChoosePrice(String freeChoosePrice) {
		this.freeChoosePrice = freeChoosePrice;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}
}
