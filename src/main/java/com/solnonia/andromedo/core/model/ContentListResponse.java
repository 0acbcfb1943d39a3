package com.solnonia.andromedo.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ContentItem elements, with the offset it was asked from (index), the server's total
 * (total_count) and update_info. Paging callers append later pages' items to the first page.
 */
public class ContentListResponse extends ServiceModel {

	private int index;
	private int totalCount;
	private String updateInfo;
	private List<ContentItem> contentItems;

	public void addContentItem(ContentItem item) {
		if (contentItems == null) {
			contentItems = new ArrayList<ContentItem>();
		}
		contentItems.add(item);
	}

	public List<ContentItem> getContentItems() {
		return contentItems;
	}

	public int getIndex() {
		return index;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
