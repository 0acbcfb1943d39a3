/*
 * Gathers the track children of an element into an array of AudioTrackInfo in document order, each
 * built by AudioTrackInfo.parseXml. A non-element node returns null.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AudioTrackInfos {
	public AudioTrackInfo[] tracks = null;
	
	public AudioTrackInfos(){
		
	}
	
	public static AudioTrackInfos parseXml(Node itemNode){
		AudioTrackInfos trackList = null;
		if(itemNode.getNodeType() == Node.ELEMENT_NODE){
			trackList = new AudioTrackInfos();
			Vector v = new Vector();
			Node pgNode = null;
			NodeList list = itemNode.getChildNodes();
			for(int i = 0; i < list.getLength(); i++){
				pgNode = list.item(i);
				// Only the node name is checked here. Text and comment nodes are named "#text" and
				// "#comment", so they never match, and an element with no track children gives an
				// empty array.
				if(pgNode.getNodeName().equals("track")){
					v.add(AudioTrackInfo.parseXml(pgNode)); 
				}
			}	
			trackList.setTracks((AudioTrackInfo[]) v.toArray(new AudioTrackInfo[v
					.size()]));
		}
		return trackList;
	}

	/**
	 * @return the tracks
	 */
	public AudioTrackInfo[] getTracks() {
		return tracks;
	}

	/**
	 * @param tracks the tracks to set
	 */
	public void setTracks(AudioTrackInfo[] tracks) {
		this.tracks = tracks;
	}

}
