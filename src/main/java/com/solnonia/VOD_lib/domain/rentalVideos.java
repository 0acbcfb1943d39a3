/*
 * Wraps a registered-device flag and an array of rentalVideo objects read from one DOM element,
 * delegating the list to rentalVideoList.parse.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class rentalVideos {
	public String registeredDevice;
	public rentalVideo[] videoList;
	public rentalVideos() {
		registeredDevice = "";
		videoList = null;
	}
	/**
	 * Returns null for a non-element node. Children are read from last to first, so a repeated
	 * tag's first occurrence in document order wins. videoList stays null if no rentalVideoList
	 * tag is present, and an isRegisteredDevice tag with no child gives an empty string.
	 */
	public static rentalVideos parse(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		rentalVideos rentalvs = new rentalVideos();
		
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		for(int i=(count-1);i>=0;i--){
			Node n = nChild.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){
				if(n.getNodeName().equals("rentalVideoList")){
					rentalvs.setVideoList(rentalVideoList.parse(n).getVideos());
				}
				if(n.getNodeName().equals("isRegisteredDevice")){
					rentalvs.setRegisteredDevice(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}				
			}		
		}
		return rentalvs;
	}
	public String getRegisteredDevice() {
		return registeredDevice;
	}
	public rentalVideo[] getVideoList() {
		return videoList;
	}
	public void setRegisteredDevice(String registeredDevice) {
		this.registeredDevice = registeredDevice;
	}
	public void setVideoList(rentalVideo[] videoList) {
		this.videoList = videoList;
	}
	
}
