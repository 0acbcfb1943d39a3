/*
 * Turns a list element into an array of baseVideoDisplayData, one per direct video child in
 * document order, or returns null when the given node is not an element.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class baseVideoDisplayDatas {
	public baseVideoDisplayData[] videos=null;
	
	public baseVideoDisplayDatas() {
		
	}
	public static baseVideoDisplayDatas fromNode(Node firstChild) {
		baseVideoDisplayDatas bviVideos=null;
		Vector temp=null;
		Node eachNode=null;
		NodeList nlList=null;
		baseVideoDisplayData bviVideo=null;
		Element eachElement=null;
		
		if(firstChild.getNodeType() == Node.ELEMENT_NODE) {
			bviVideos=new baseVideoDisplayDatas();
			temp=new Vector();
			nlList=firstChild.getChildNodes();
			for (int i = 0; i < nlList.getLength(); i++) {   
				eachNode=nlList.item(i);
				if(eachNode.getNodeName().equals("video")) {
					bviVideo=baseVideoDisplayData.fromNode(eachNode);
					eachElement=(Element)eachNode;
					// After baseVideoDisplayData.fromNode reads the nested tags, this element's
					// own id attribute overwrites videoId; a missing attribute comes back from DOM
					// as "", so videoId becomes "".
					if(eachElement.getAttribute("id") !=null)
						bviVideo.setVideoId(eachElement.getAttribute("id"));
					temp.add(bviVideo);
				}
			}
			// No matching children gives a zero-length array, not null.
			bviVideos.setVideos((baseVideoDisplayData[])temp.toArray(new baseVideoDisplayData[temp.size()]));
		} else {
			return null;
		}
		return bviVideos;
	}

	public baseVideoDisplayData[] getVideos() {
		return videos;
	}

	public void setVideos(baseVideoDisplayData[] videos) {
		this.videos = videos;
	}

}
