package com.solnonia.andromedo.core.model;

import java.util.List;

/**
 * A page of a packing's contents. getContentPage() views the items of this response.
 */
public class PackingContentResponse extends ContentListResponse {

	public ContentPage getContentPage() {
		return new ContentPage();
	}

	public class ContentPage {
		public List<ContentItem> getItems() {
			return getContentItems();
		}
	}
}
