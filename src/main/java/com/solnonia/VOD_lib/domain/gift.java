/*
 * Holds one gift parsed from a DOM element whose giftId, giftName, giftDesc and giftPicPath child
 * elements fill the matching fields; the getters expose name, description and picture path but not
 * the id.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class gift{
	
	public String giftName;
	public String giftDesc;
	public String giftId;
	public String giftPicPath;
	
	/**
	 * Returns null for a non-element node. A child element without text gives an empty string,
	 * while an absent child leaves its field null, and a repeated child overwrites the earlier
	 * value.
	 */
	public static gift fromNode(Node n){
		if(n.getNodeType() == Node.ELEMENT_NODE){
			gift gft = new gift();
			NodeList nl = n.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				Node subNode = nl.item(i);
				if(subNode.getNodeType()==Node.ELEMENT_NODE){
					if(subNode.getNodeName().equals("giftId")){
						gft.setGiftId(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("giftName")){
						gft.setGiftName(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("giftDesc")){
						gft.setGiftDesc(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("giftPicPath")){
						gft.setGiftPicPath(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
				}
			}
			return gft;
		}
		return null;
		
	}

	public String getName() {
		return giftName;
	}

	public String getDescription() {
		return giftDesc;
	}

	public String getImageUrl() {
		return giftPicPath;
	}

	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftPicPath(String giftPicPath) {
		this.giftPicPath = giftPicPath;
	}
	
}
