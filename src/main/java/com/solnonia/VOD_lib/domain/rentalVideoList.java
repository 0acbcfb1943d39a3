/*
 * Turns a DOM element's rentalVideo children into an array of rentalVideo objects, each parsed
 * with rentalVideo.parse5, keeping document order.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class rentalVideoList {
	public rentalVideo[] videos;
	
	public rentalVideoList() {
		videos = null;
	}
	
	public static rentalVideoList parse(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		rentalVideoList rentalvl = new rentalVideoList();
		
		
		List videos = new Vector();
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		for(int i=0;i<count;i++){
			Node n = nChild.item(i);
			// Matching by name alone also skips text nodes, whose name is #text, so parse5 only
			// sees elements and never returns null here.
			if(n.getNodeName().equals("rentalVideo")){
				rentalVideo rentalv = rentalVideo.parse5(n);
				// entries flagged as last watched are left out
				if(!"Y".equalsIgnoreCase(rentalv.getLastWatch())){
					videos.add(rentalv);
				}
			}
		}
		// After parse the array is never null; it is empty when no entries remain.
		rentalvl.setVideos((rentalVideo[])videos.toArray(new rentalVideo[videos.size()]));
		return rentalvl;
	}
	
	public rentalVideo[] getVideos() {
		return videos;
	}
	
	public void setVideos(rentalVideo[] videos) {
		this.videos = videos;
	}
}
