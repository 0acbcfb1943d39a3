/*
 * Holds a list of videos with a recommendation title and type, an optional menu and series videos,
 * built from an XML element by fromNode. fromNode scans the direct children once and hands the
 * nested video list, the menu and each series video to parse methods of other classes. It keeps
 * the constructor's defaults for anything absent.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class videoList {
	public int totalCount;
	public baseVideoDisplayData[] videos;
	/**
	 * fromNode sets neither totalCount nor offset; both stay 0 unless their setters are called.
	 */
	public int offset;
	public String recommendTitle;
	public String recommendType;
	public menuInfo menu;
	/**
	 * Left null by the constructor and set only when a seriesVideoList child is parsed.
	 */
	public ServiceVideo[] seriesVideos;
	
	public videoList(){
		super();
		totalCount = 0;
		videos = null;
		offset = 0;
		recommendTitle = "";
		// recommendType defaults to "2"; an empty recommendType element in the XML replaces it
		// with an empty string.
		recommendType = "2";
		menu = null;
	}	
	
	public int getTotalCount(){
		return totalCount;
	}
	public baseVideoDisplayData[] getVideos(){
		return videos;
	}
	
	public int getOffset(){
		return offset;
	}
	
	public String getRecommendTitle() {
		return recommendTitle;
	}
	
	public String getRecommendType() {
		return recommendType;
	}
	
	public menuInfo getMenu() {
		return menu;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setVideos(baseVideoDisplayData[] videos) {
		this.videos = videos;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}
	
	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}
	
	public void setMenu(menuInfo menu) {
		this.menu = menu;
	}
	
	public void setSeriesVideos(ServiceVideo[] seriesVideos) {
		this.seriesVideos = seriesVideos;
	}
	
	public static videoList fromNode(Node node) {
		if(node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList nl = node.getChildNodes();
			videoList list=new videoList();
			
			// Children are visited in document order, so a repeated tag overwrites the earlier
			// one.
			for(int i=0;i<nl.getLength();i++) {
				Node n = nl.item(i);
				if(n.getNodeName().equals("videoList")) {
					list.setVideos(baseVideoDisplayDatas.fromNode(n).getVideos());
				}
				if(n.getNodeName().equals("recommendTitle")) {
					list.setRecommendTitle((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
				}
				if(n.getNodeName().equals("recommendType")) {
					list.setRecommendType((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
				}
				
				if(n.getNodeName().equals("menu")) {
					Element menuElement = (Element)n;
					// A menu whose type attribute is exactly FreeChoose goes to
					// menuInfoFreeChoose.fromNode2; any other or missing type goes to
					// menuInfo.fromNode.
					if(menuElement.getAttribute("type") != null && menuElement.getAttribute("type").equals("FreeChoose")){
						list.setMenu(menuInfoFreeChoose.fromNode2(n));
					}else{
						list.setMenu(menuInfo.fromNode(n));
					}
				}
				
				if(n.getNodeName().equals("seriesVideoList")) {
					Vector vec = new Vector();
					NodeList operatorList = n.getChildNodes();
					for (int x=0; x<operatorList.getLength(); x++) {
						Node on = operatorList.item(x);
						// Only children named seriesVideo are parsed, in document order; the typed
						// toArray turns the raw Vector into ServiceVideo[], and no matches give a
						// zero-length array.
						if(on.getNodeName().equals("seriesVideo")){
							vec.add(ServiceVideo.parseXml(on));
						}				
					}
					list.setSeriesVideos((ServiceVideo[])vec.toArray(new ServiceVideo[vec.size()])); 
				}
			}
			
			return list;
		}
		
		return null;
	}	
}
