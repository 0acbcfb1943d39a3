/*
 * Collects every <freeChoose> child of an element into an array of basePriceFreeChoose, in
 * document order. Each option's name and id are copied from that child's attributes.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceFreeChooses {
    public basePriceFreeChoose[] choices = null;
    
    public basePriceFreeChooses() {
        
    }
  
	public static basePriceFreeChooses parseXml(Node node){
		if (node.getNodeType() == Node.ELEMENT_NODE){
			basePriceFreeChooses data = new basePriceFreeChooses();
			Vector chooseV = new Vector();
			NodeList childNodes = node.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				// Only child elements named freeChoose match; text and comment nodes have names
				// such as "#text" and are skipped. getAttribute returns "" for an absent
				// attribute, so a missing name or id becomes "".
				if(childNode.getNodeName().equals("freeChoose")) {
					basePriceFreeChoose tempBean = basePriceFreeChoose.parseXml(childNode);
					 Element testEle = (Element)childNode;
					 if(testEle.getAttribute("name") != null)
						 tempBean.setName(testEle.getAttribute("name"));
					 if(testEle.getAttribute("id") != null)
						 tempBean.setId(testEle.getAttribute("id"));
					 chooseV.add(tempBean);
				}
			}
			// With no matching children the result is a zero-length array, not null.
			basePriceFreeChoose[] chooses = new basePriceFreeChoose[chooseV.size()];
			chooses = (basePriceFreeChoose[]) chooseV.toArray(chooses);
			data.setChoices(chooses);
			return data;
		
		}
		
		return null;
	}

    public basePriceFreeChoose[] getChoices() {
        return choices;
    }

    public void setChoices(basePriceFreeChoose[] choices) {
        this.choices = choices;
    }
    
}
