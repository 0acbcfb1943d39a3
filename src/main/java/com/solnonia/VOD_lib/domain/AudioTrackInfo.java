/*
 * Parses one audio track element into a display name, language code, Dolby flag and numeric index.
 * AudioTrackInfos calls parseXml once per track element and gathers the results.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AudioTrackInfo implements Serializable {
	private static final long serialVersionUID = -2504215989633023399L;
	public String languageCode;
	public String dispName;
	public int index = 0;
	public String dolby = "";
	
	/**
	 * languageCode and dispName have no field initializers, so this constructor is what keeps them
	 * from starting as null.
	 */
	public AudioTrackInfo() {
		dispName = "";
		index = 0;
		languageCode = "";
		dolby = "";
	}
	
	public static AudioTrackInfo parseXml(Node itemNode){
		AudioTrackInfo track = null;
		if(itemNode.getNodeType() == Node.ELEMENT_NODE){
			track = new AudioTrackInfo();
			
			Node pgNode = null;
			NodeList list = itemNode.getChildNodes();
			// Walking the children from last to first means a repeated tag keeps the value of its
			// first occurrence in document order.
			for(int i = list.getLength() - 1; i >=0 ;i--){
				pgNode = list.item(i);
				if(pgNode.getNodeType() == Node.ELEMENT_NODE){
					
					if(pgNode.getNodeName().equals("dispName"))
						track.setDispName(pgNode.getFirstChild()!=null?pgNode.getFirstChild().getNodeValue():"");
					if(pgNode.getNodeName().equals("languageCode"))
						track.setLanguageCode(pgNode.getFirstChild()!=null?pgNode.getFirstChild().getNodeValue():"");
					if(pgNode.getNodeName().equals("isDolby"))
						track.setDolby(pgNode.getFirstChild()!=null?pgNode.getFirstChild().getNodeValue():"");
					// Integer.valueOf throws NumberFormatException for text such as "two" or " 3
					// ". The exception is swallowed, so index keeps 0 or the value from an index
					// tag that appears later in the document. An empty index element gives 0.
					if (pgNode.getNodeName().equals("index")) {
						try {
							track.setIndex(
									pgNode.getFirstChild() != null ? Integer.valueOf(pgNode.getFirstChild().getNodeValue())
											: 0);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		
		return track;
	}

	/**
	 * @return the dispName
	 */
	public String getDispName() {
		return dispName;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	public String getDolby() {
		return dolby;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * @param dispName the dispName to set
	 */
	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setDolby(String dolby) {
		this.dolby = dolby;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
}
