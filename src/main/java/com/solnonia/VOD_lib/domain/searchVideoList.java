/*
 * Extends videoList with a recommendation array and a channel list, and builds all three from one
 * DOM element: videoList and recommendList children go through baseVideoDisplayDatas.fromNode, and
 * channelV2List goes through ChannelV2List.fromXml.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class searchVideoList extends videoList {
	public baseVideoDisplayData[] recommendList;
	public List channelList;
	
	
	public List getChannelList() {
		return channelList;
	}
	public baseVideoDisplayData[] getRecommendList() {
		return recommendList;
	}
	public void setChannelList(List channelList) {
		this.channelList = channelList;
	}
	public void setRecommendList(baseVideoDisplayData[] recommendList) {
		this.recommendList = recommendList;
	}
	/**
	 * Returns null for a non-element node. Children are read in document order, so a repeated tag
	 * overwrites the earlier result, and any of the three stays unset when its tag is absent.
	 */
	public static searchVideoList parse(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		searchVideoList vl = new searchVideoList();
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		for(int i=0;i<count;i++){
			Node n = nChild.item(i);
			if(n.getNodeName().equals("videoList")){
				vl.setVideos(baseVideoDisplayDatas.fromNode(n).getVideos());
			}
			if(n.getNodeName().equals("recommendList")){
				vl.setRecommendList(baseVideoDisplayDatas.fromNode(n).getVideos());
			}
			if(n.getNodeName().equals("channelV2List")){
				vl.setChannelList(ChannelV2List.fromXml(n).getChannels());
			}
		}
		return vl;
		
	}
	
	
}
