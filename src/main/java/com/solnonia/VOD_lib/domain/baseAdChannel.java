/*
 * Builds an ad channel from an XML element. Its id and text come from child tags. Each <ad> inside
 * <adList> is parsed by baseAd.parseXml and then given adType and adId from that <ad> element's
 * attributes. Children are scanned from last to first, so for a repeated tag the first one in the
 * document wins.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class baseAdChannel {
	public String adChannelId;
	public String adChannelText;
	/**
	 * Raw List of baseAd objects. It stays null unless an <adList> tag is present, and an empty
	 * list tag gives an empty Vector.
	 */
	public List ads = null;
	
	public baseAdChannel() { 
		
	}

	
	public static baseAdChannel parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList childNodes = node.getChildNodes();
			baseAdChannel data = new baseAdChannel();
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				Node childNode = childNodes.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String tag = childNode.getNodeName();
					if (tag.equals("adChannelId")) {
						data.setAdChannelId(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");
				
					}
					if(tag.equals("adChannelText")) {
						data.setAdChannelText(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");
					}
					if(tag.equals("adList")) {
						Vector ads = new Vector();
						NodeList chaildList = childNode.getChildNodes();
						int length = chaildList.getLength();
						for(int j=0; j<length; j++) {
							Node node2 = chaildList.item(j);
							if(node2.getNodeName().equals("ad")) {
								baseAd adBean = baseAd.parseXml(node2);
								Element testEle = (Element) node2;
								// DOM's getAttribute returns "" for an absent attribute, so a
								// missing adType or adId attribute sets that field to "".
								if(testEle.getAttribute("adType") != null) {
									adBean.setAdType(testEle.getAttribute("adType"));
								} 
								if(testEle.getAttribute("adId") != null) {
									adBean.setAdId(testEle.getAttribute("adId"));
								}
								ads.add(adBean);
							}
						}
						data.setAds(ads);
					}
					
					
				}
			}
			return data;
		} else {
			return null;
		}
		
	}


	public void setAdChannelText(String adChannelText) {
		this.adChannelText = adChannelText;
	}


	public void setAds(List ads) {
		this.ads = ads;
	}
	
	public void setAdChannelId(String adChannelId) {
        this.adChannelId = adChannelId;
    }
	
	
}
