package com.solnonia.sdk.api.model;

/**
 * A package: a series' episodes (isSeries) or a set of contents.
 */
public class PackingContentItem extends ContentItem {

	public PackingContentItem(com.solnonia.andromedo.core.model.ContentItem item) {
		super(item);
	}
}
