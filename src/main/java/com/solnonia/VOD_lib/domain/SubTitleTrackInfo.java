/*
 * Reads one subtitle track from an XML element, filling the display name, language code and index
 * inherited from AudioTrackInfo, plus its own subtitle URL. Matching child elements set each field
 * through its setter, children with other names are skipped, and an empty element stores "" or 0.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubTitleTrackInfo extends AudioTrackInfo implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets serialized instances keep matching this class across builds,
	 * as long as the serialized fields stay compatible.
	 */
	private static final long serialVersionUID = 4979653554700036065L;
	public String subtitleUrl = "";

	public SubTitleTrackInfo() {

	}

	public static SubTitleTrackInfo parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			SubTitleTrackInfo subTitleTrackInfo = new SubTitleTrackInfo();
			NodeList childNodes = node.getChildNodes();
			// Children are read last to first, so for a repeated tag the one that appears first in
			// the document is set last and wins.
			for (int i = childNodes.getLength()-1; i >=0; i--) {
				Node child = childNodes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					
					if (child.getNodeName().equals("dispName")) {
						String dispName = "";
						if (child.getFirstChild() != null)
							dispName = child.getFirstChild().getNodeValue();
						subTitleTrackInfo.setDispName(dispName);
					}
					
					if (child.getNodeName().equals("languageCode")) {
						String languageCode = "";
						if (child.getFirstChild() != null)
							languageCode = child.getFirstChild().getNodeValue();
						subTitleTrackInfo.setLanguageCode(languageCode);
					}
					
					if (child.getNodeName().equals("subtitleUrl")) {
						String subtitleUrl = "";
						if (child.getFirstChild() != null)
							subtitleUrl = child.getFirstChild().getNodeValue();
						subTitleTrackInfo.setSubtitleUrl(subtitleUrl);
					}
					
					// The index text goes through Integer.valueOf. For example "2" gives 2, while
					// "abc" or " 2" throws, the exception is swallowed, and setIndex is skipped so
					// the index keeps its inherited value. An empty <index/> sets 0.
					if (child.getNodeName().equals("index")) {
						try {
							int index = 0;
							if (child.getFirstChild() != null)
								index = Integer.valueOf(child.getFirstChild().getNodeValue());
							subTitleTrackInfo.setIndex(index);
						} catch(Exception ex) {}
					}

				}
			}
			return subTitleTrackInfo;
		} else {
			return null;
		}		
	}

	public String getSubtitleUrl() {
		return subtitleUrl;
	}

	public void setSubtitleUrl(String subtitleUrl) {
		this.subtitleUrl = subtitleUrl;
	}

}
