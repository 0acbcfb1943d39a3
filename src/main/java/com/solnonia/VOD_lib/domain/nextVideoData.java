/*
 * Reads the previous and next neighbours of a video from the video children of an element. Each
 * child is parsed as a newVideoData, and its id attribute is copied onto it. Its direction then
 * decides whether its id, name and sources go into the prev or the next fields. The parser never
 * sets videoDetail.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class nextVideoData {

	/**
	 * The ids and names stay "", and the source arrays stay null, when no video with that
	 * direction is present.
	 */
	public String nextVideoId = "";
	public String nextVideoName = "";
	public videoSource[] nextVideoSources = null;
	public String prevVideoId = "";
	public String prevVideoName = "";
	public videoSource[] prevVideoSources = null;
	
	public NewVideoDataV4 videoDetail = null;
	
	
	public static nextVideoData fromXml(Node node){
		
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			
			nextVideoData newVideoNextData = new nextVideoData();
			
			NodeList childNodes = node.getChildNodes();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				// Only the name is compared; text nodes never match, so the cast below only sees
				// elements named video.
				if(n.getNodeName().equals("video"))
				{
					newVideoData newNextData = newVideoData.fromXml(n);
					// Standard DOM returns "" rather than null for a missing attribute, so a video
					// without an id attribute ends up with "" as its id.
					if(((Element)n).getAttribute("id") != null)
						newNextData.setVideoId(((Element)n).getAttribute("id"));
					
					// "P" marks the previous video, "N" the next one
					if(newNextData.getDirection().equals("P"))
					{
						// A second video with the same direction overwrites the first; directions
						// other than P and N are dropped.
						newVideoNextData.setPrevVideoId(newNextData.getVideoId());
						newVideoNextData.setPrevVideoName(newNextData.getVideoName());
						newVideoNextData.setPrevVideoSources(newNextData.getVideoSources());
					}
					else if(newNextData.getDirection().equals("N"))
					{
						newVideoNextData.setNextVideoId(newNextData.getVideoId());
						newVideoNextData.setNextVideoName(newNextData.getVideoName());
						newVideoNextData.setNextVideoSources(newNextData.getVideoSources());
					}
				}
			}
			
			return newVideoNextData;
		}
		
		
		return null;
		
	}
	public String getNextVideoId() {
		return nextVideoId;
	}
	public void setNextVideoId(String nextVideoId) {
		this.nextVideoId = nextVideoId;
	}
	public void setNextVideoSources(videoSource[] nextVideoSources) {
		this.nextVideoSources = nextVideoSources;
	}
	public void setNextVideoName(String nextVideoName) {
		this.nextVideoName = nextVideoName;
	}
	public void setPrevVideoId(String prevVideoId) {
		this.prevVideoId = prevVideoId;
	}
	public void setPrevVideoSources(videoSource[] prevVideoSources) {
		this.prevVideoSources = prevVideoSources;
	}
	public void setPrevVideoName(String prevVideoName) {
		this.prevVideoName = prevVideoName;
	}
}
