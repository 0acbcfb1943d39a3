package com.solnonia.sdk.api.model;

import java.util.List;

/**
 * The detail of a package on the meta page: its item, and the contents it holds once they are
 * loaded.
 */
public class PackingDetail extends com.solnonia.video.api.model.PackingDetail {
	private List<com.solnonia.andromedo.core.model.ContentItem> items;

	public PackingDetail(PackingContentItem item) {
		super(item);
	}

	public String getOverview() {
		return getContentItem().getOverview();
	}

	public String getPurchaseTime() {
		return ((ContentItem) getContentItem()).getPurchaseTime();
	}

	public String getExpireTime() {
		return ((ContentItem) getContentItem()).getExpireTime();
	}

	public int getRentPeriod() {
		return ((ContentItem) getContentItem()).getRentPeriod();
	}

	public List<com.solnonia.andromedo.core.model.ContentItem> getItems() {
		return items;
	}

	public void setItems(List<com.solnonia.andromedo.core.model.ContentItem> items) {
		this.items = items;
	}
}
