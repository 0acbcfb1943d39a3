/*
 * Collects the <price> children of an element, in document order, into an array of basePriceItem.
 * Each child is parsed with basePriceItem.parseXml, and then selected and bodytypeId are
 * overwritten from that <price> element's own attributes.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceItems {
    public basePriceItem[] items = null;
    
    public basePriceItems() {
        
    }

    public static basePriceItems parseXml(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
        	 basePriceItems data = new basePriceItems();
        	 Vector itemVector = new Vector();
             NodeList childNodes = node.getChildNodes();
             for( int i = 0; i < childNodes.getLength(); i++) {
            	 Node childNode = childNodes.item(i);
            	 if(childNode.getNodeName().equals("price")) {
            		 basePriceItem tempBean = basePriceItem.parseXml(childNode);
            		 Element testEle = (Element) childNode;
            		 // getAttribute gives "" for an absent attribute, so these checks always pass,
            		 // and a missing attribute replaces the value the nested parse stored with "".
            		 if(testEle.getAttribute("selected") != null) 
            			 tempBean.setSelected(testEle.getAttribute("selected"));
            		 if(testEle.getAttribute("bodytypeId") != null)
            			 tempBean.setBodytypeId(testEle.getAttribute("bodytypeId"));
            		 itemVector.add(tempBean);
            	 }
             }
             // With no <price> children the result is a zero-length array rather than null.
             basePriceItem items[] = new basePriceItem[itemVector.size()];
             items = (basePriceItem[])itemVector.toArray(items);
             data.setItems(items);
             return data;
        }
        return null;
    }

    public basePriceItem[] getItems() {
        return items;
    }

    public void setItems(basePriceItem[] items) {
        this.items = items;
    }

    
    
}
