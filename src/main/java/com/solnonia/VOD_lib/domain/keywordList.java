/*
 * Collects the text of the keyword child elements of one DOM element into an array.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class keywordList {
	public String[] keywords;
	
	public static keywordList fromNode(Node n){
		if(n.getNodeType() == Node.ELEMENT_NODE){
			NodeList nl = n.getChildNodes();
			keywordList keyList = new keywordList();
			// One slot per child node, text nodes included, so slot i matches child i and the
			// slots of all other children stay null.
			String[] strs = new String[nl.getLength()];
			for(int i=nl.getLength()-1; i>=0; i--){
				Node subNode = nl.item(i);
				if(subNode.getNodeType()==Node.ELEMENT_NODE){
					if(subNode.getNodeName().equals("keyword")){
						strs[i] = subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"";
					}
				}
			}
			keyList.setKeywords(strs);
			return keyList;
		}
		return null;
	}

	public String[] getKeywords() {
		return keywords;
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}
	
}
