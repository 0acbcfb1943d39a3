/*
 * Builds a list of promotionVideo objects from a DOM element: parse looks for child elements named
 * promotionVideoList and parses each promotionVideo child inside them with promotionVideo.parse4,
 * adding results in document order.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class promotionVideoList {
	public List videos;
	/**
	 * Not set by parse; it stays 0 unless setCount is called.
	 */
	public int count;
	
	public promotionVideoList() {
		videos = null;
		count = 0;
	}
	
	public static promotionVideoList parse(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		promotionVideoList promotionvl = new promotionVideoList();
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		// Entries from several promotionVideoList wrappers are appended to one list, and the list
		// is empty rather than null when none match.
		List videos = new Vector();
		for(int i=0;i<count;i++){
			Node n = nChild.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE && n.getNodeName().equals("promotionVideoList")){
				NodeList datanl = n.getChildNodes();
				for(int j=0;j<datanl.getLength();j++){
					Node n2 = datanl.item(j);
					if(n2.getNodeName().equals("promotionVideo")){
						videos.add(promotionVideo.parse4(n2));
					}
				}
			}		
		}
		promotionvl.setVideos(videos);
		return promotionvl;
	}
	public List getVideos() {
		return videos;
	}
	public int getCount() {
		return count;
	}
	public void setVideos(List videos) {
		this.videos = videos;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
