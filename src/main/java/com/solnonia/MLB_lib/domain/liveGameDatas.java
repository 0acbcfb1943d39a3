/*
 * Collects every live_data child of an element, in document order, into an array of
 * liveBaseGameData. Each entry is parsed by liveBaseGameData and then tagged with the sport_type
 * attribute of its element.
 */
package com.solnonia.MLB_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class liveGameDatas {
	public liveBaseGameData[] liveData;

	public static liveGameDatas parseLiveGameDatas(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			liveGameDatas lgds = new liveGameDatas();
			Vector liveProduct = new Vector();
			NodeList nodeList = node.getChildNodes();
			for ( int a = 0; a < nodeList.getLength(); a++ ) {
				Node currentNode = nodeList.item(a);
				if (currentNode.getNodeName().equals("live_data")) {
					liveBaseGameData tmpLBGD = liveBaseGameData.parseLiveBaseGameData(currentNode);
		            Element element = (Element) currentNode;
		            // Under standard DOM an absent attribute comes back as an empty string, so
		            // sportType is then set to empty.
		            if((element.getAttribute("sport_type")) != null) {
		            	tmpLBGD.setSportType(element.getAttribute("sport_type"));
		            }

		            liveProduct.add(tmpLBGD);
				}
			}
			// An element with no live_data children yields an empty array, not null.
			lgds.setLiveData((liveBaseGameData[]) liveProduct.toArray(new liveBaseGameData[liveProduct.size()]));
			return lgds;
		}

		return null;
	}

	public void setLiveData(liveBaseGameData[] liveData) {
		this.liveData = liveData;
	}
}
