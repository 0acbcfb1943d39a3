/*
 * Gathers price data from an element's children and hands each tag to its own parser. The tags
 * cover price items, store services, free choices, credit services, an optional promotion and a
 * video. Each field stays null when its tag is absent, and a repeated tag replaces the earlier
 * value.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class priceList {

	/**
	 * These four arrays have no initializer and stay null unless their list tag appears.
	 */
	public basePriceItem[] items;
	public basePriceStoreService[] storeServices;
	public basePriceFreeChoose[] freeChooses;
	public baseCdtSrv[] creditServices;
	public pricePromotion promotion = null;
	public baseVideoDisplayData video = null;
	
	public static priceList fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			priceList list = new priceList();
			NodeList childNodes = node.getChildNodes();
			
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				// The priceList tag is a child of the node passed in, not that node itself. Only
				// names are compared, so text nodes never match any branch.
				if(n.getNodeName().equals("priceList"))
					list.setItems(basePriceItems.parseXml(n).getItems());
				if(n.getNodeName().equals("storeServiceList"))
					list.setStoreServices(basePriceStoreServices.fromNode(n).getServices());
				if(n.getNodeName().equals("freeChooseList"))
					list.setFreeChooses(basePriceFreeChooses.parseXml(n).getChoices());
				if(n.getNodeName().equals("creditServiceList"))
					list.setCreditServices(cdtSrvList.fromNode(n).getServices());
				if(n.getNodeName().equals("video"))
				{
					baseVideoDisplayData video = baseVideoDisplayData.fromNode(n);
					// DOM getAttribute gives "" for a missing id, so the id that fromNode parsed
					// is then replaced by "".
					if(((Element)n).getAttribute("id") != null)
						video.setVideoId(((Element)n).getAttribute("id"));
					list.setVideo(video);
				}
				// Without a promotion tag, promotion keeps its null default.
				if(n.getNodeName().equals("promotion"))
				{
					list.setPromotion(pricePromotion.parsePromotion(n));
				}
			}
			return list;
			
		}
		return null;
	}

	public void setCreditServices(baseCdtSrv[] creditServices) {
		this.creditServices = creditServices;
	}

	public void setFreeChooses(basePriceFreeChoose[] freeChooses) {
		this.freeChooses = freeChooses;
	}

	public void setItems(basePriceItem[] items) {
		this.items = items;
	}

	public void setPromotion(pricePromotion promotion) {
		this.promotion = promotion;
	}

	public void setStoreServices(basePriceStoreService[] storeServices) {
		this.storeServices = storeServices;
	}

	public void setVideo(baseVideoDisplayData video) {
		this.video = video;
	}
}
