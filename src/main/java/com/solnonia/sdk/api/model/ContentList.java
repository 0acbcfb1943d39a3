package com.solnonia.sdk.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The older SDK's list of contents, as the older screens hold one: the items of a list answer as
 * the SDK's ContentItem, which the screen may take items out of.
 */
public class ContentList {
	private final List<ContentItem> items = new ArrayList<ContentItem>();

	public ContentList(List<? extends com.solnonia.andromedo.core.model.ContentItem> items) {
		if (items != null) {
			for (com.solnonia.andromedo.core.model.ContentItem item : items) {
				this.items.add(item instanceof ContentItem ? (ContentItem) item : new ContentItem(item));
			}
		}
	}

	public List<ContentItem> getItems() {
		return items;
	}
}
