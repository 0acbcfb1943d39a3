/*
 * Collects the subtitle tracks found under one XML element into an array, in document order.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubTitleTrackInfos {
	public SubTitleTrackInfo[] subtitles = null;

	public SubTitleTrackInfos() {

	}

	public static SubTitleTrackInfos parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			SubTitleTrackInfos subTitleTrackInfos = new SubTitleTrackInfos();
			Vector<SubTitleTrackInfo> vector = new Vector<SubTitleTrackInfo>();
			NodeList cNodes = node.getChildNodes();
			// Only children named exactly "subtitle" are parsed. Text nodes and other elements are
			// skipped, so the array length equals the number of subtitle children, and it can be
			// zero.
			for (int i = 0; i < cNodes.getLength(); i++) {
				Node cNode = cNodes.item(i);
				if (cNode.getNodeName().equals("subtitle"))
					vector.add(SubTitleTrackInfo.parseXml(cNode));
			}

			// Always sets a non-null array for an element input, a zero-length one when there are
			// no subtitle children.
			subTitleTrackInfos.setSubtitles(vector
					.toArray(new SubTitleTrackInfo[vector.size()]));
			return subTitleTrackInfos;
		} else
			return null;
	}

	public SubTitleTrackInfo[] getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(SubTitleTrackInfo[] subtitles) {
		this.subtitles = subtitles;
	}

	
}
