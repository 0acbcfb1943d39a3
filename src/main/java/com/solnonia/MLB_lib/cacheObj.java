/*
 * Holds one cached Document together with the time it was stored, so a reader can decide whether
 * the entry is too old to reuse.
 */
package com.solnonia.MLB_lib;

import java.io.Serializable;

import org.w3c.dom.Document;

public class cacheObj implements Serializable {

	private static final long serialVersionUID = 3373427522807542408L;
	public long timestamp = 0;
	public Document document = null;
	
	public Document getDocument() {
		return document;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


	
}
