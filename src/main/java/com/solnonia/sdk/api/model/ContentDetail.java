package com.solnonia.sdk.api.model;

/**
 * The detail of a movie or series on the meta page: its item, with the item's purchase date.
 */
public class ContentDetail extends com.solnonia.video.api.model.ContentDetail {
	public ContentDetail(ContentItem item) {
		super(item, false);
	}

	public String getOverview() {
		return getContentItem().getOverview();
	}

	public String getPurchaseDate() {
		return ((ContentItem) getContentItem()).getPurchaseTime();
	}

	public String getVideoQuality() {
		return ((ContentItem) getContentItem()).getQuality();
	}
}
