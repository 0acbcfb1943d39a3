/*
 * Collects every video_list child of an element, in document order, into an array of videoData,
 * each parsed by videoData.parseVideoData. The parser sets only videos. totalCount, recordCount
 * and the three list text fields keep their defaults unless callers set them.
 */
package com.solnonia.MLB_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class videoDatas implements Serializable {
	private static final long serialVersionUID = 1695199660985830894L;

	public int totalCount = 0;
	public int recordCount = 0;
	public videoData[] videos;
	public String listTitle = "";
	public String listCaption = "";
	public String listFooter = "";

	public static videoDatas parseVideoDatas(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			videoDatas vds = new videoDatas();
			Vector videoList = new Vector();
			NodeList nodeList = node.getChildNodes();

			for ( int a = 0; a < nodeList.getLength(); a++ ) {
				Node currentNode = nodeList.item(a);
				// Matching is by node name only, so text and whitespace nodes between the elements
				// are passed over.
				if (currentNode.getNodeName().equals("video_list")) {
					videoList.add(videoData.parseVideoData(currentNode));
				}
			}

			// An element with no video_list children yields an empty array, not null.
			vds.setVideos((videoData[])videoList.toArray(new videoData[videoList.size()]));

			return vds;
		}

		return null;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public videoData[] getVideos() {
		return videos;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setVideos(videoData[] videos) {
		this.videos = videos;
	}
}
