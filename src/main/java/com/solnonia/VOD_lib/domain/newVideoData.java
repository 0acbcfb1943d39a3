/*
 * Reads one video element of an XML response into plain fields and an array of its playable
 * sources. fromXml walks only the element's direct children. It copies the text of videoId,
 * videoName and direction, and hands each source element to videoSource.parseVideoSource.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One &lt;video&gt; of FindNextVideo: the previous ("P") or next ("N") video, its name and its
 * sources (&lt;source&gt; elements, read as videoSource).
 */
public class newVideoData {
	public String videoId = "";
	public String videoName = "";
	public String direction = "";
	public videoSource[] videoSources = null;

	public static newVideoData fromXml(Node node) {
		newVideoData data = new newVideoData();
		Vector<videoSource> sources = new Vector<videoSource>();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node n = childNodes.item(i);
			// Skips text, comment and whitespace nodes between elements, so only element children
			// are matched by name.
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// Takes the value of the first child, which is the text of a simple element. An
			// element with no child gives empty text.
			String text = n.getFirstChild() != null ? n.getFirstChild().getNodeValue() : "";
			if (n.getNodeName().equals("videoId")) {
				data.videoId = text;
			} else if (n.getNodeName().equals("videoName")) {
				data.videoName = text;
			} else if (n.getNodeName().equals("direction")) {
				data.direction = text;
			} else if (n.getNodeName().equals("source")) {
				videoSource source = videoSource.parseVideoSource(n);
				// A source that the parser returns as null is dropped rather than stored.
				if (source != null) {
					sources.add(source);
				}
			}
		}
		// Once fromXml has run, videoSources is an array, never null, even when no source element
		// was present.
		data.videoSources = sources.toArray(new videoSource[sources.size()]);
		return data;
	}

	public String getVideoId() { return videoId; }
	public void setVideoId(String videoId) { this.videoId = videoId; }
	public String getVideoName() { return videoName; }
	public String getDirection() { return direction; }
	public videoSource[] getVideoSources() { return videoSources; }
}
