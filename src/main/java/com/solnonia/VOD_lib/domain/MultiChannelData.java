/*
 * Builds a MultiChannelData from a DOM element by copying the text of its videoUrl, resolution and
 * streaming child elements, with every field defaulting to an empty string.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MultiChannelData implements Serializable {
	public String videoUrl = "";
	public String resolution = "";
	public String streaming = "";
	
	public String getResolution() {
		return resolution;
	}
	public String getStreaming() {
		return streaming;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public void setStreaming(String streaming) {
		this.streaming = streaming;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	/**
	 * Returns null for a non-element node; non-element children and unknown tag names are skipped.
	 */
	public static MultiChannelData fromNode(Node data){
		
		if( data.getNodeType() == Node.ELEMENT_NODE){
			
			MultiChannelData channelData = new MultiChannelData();
			NodeList list = data.getChildNodes();
			
			// Walking children from last to first means a repeated tag ends on its first
			// occurrence, so two videoUrl tags leave the first one's URL.
			for( int j = list.getLength()-1; j >= 0; j-- ){
				
				Node node = list.item(j);
				
				if( node.getNodeType() == Node.ELEMENT_NODE){
					
					if( node.getNodeName().equals("videoUrl") ){
						// An empty tag has no first child and yields ""; only that first child
						// node's value is read.
						channelData.setVideoUrl( (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "" );
					}
					
					if( node.getNodeName().equals("resolution") ){
						channelData.setResolution( (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "" );						
					}
					
					if( node.getNodeName().equals("streaming") ){
						channelData.setStreaming( (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "" );
					}
					
				} else {
					continue;
				}
			}
			
			return channelData;
			
		} else {
			return null;
		}
	}
}
