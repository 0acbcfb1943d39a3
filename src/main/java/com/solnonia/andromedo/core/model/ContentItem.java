package com.solnonia.andromedo.core.model;

import java.io.Serializable;

/**
 * One ContentItem element of a content response: a content id, or a packing id for a pack, and its
 * title. An absent element leaves its field null.
 */
public class ContentItem implements Serializable {

	private String contentId;
	private String packingId;
	private String title;

	public String getContentId() {
		return contentId;
	}

	public String getPackingId() {
		return packingId;
	}

	public String getTitle() {
		return title;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setPackingId(String packingId) {
		this.packingId = packingId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
