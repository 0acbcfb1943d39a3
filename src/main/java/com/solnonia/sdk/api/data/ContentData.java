package com.solnonia.sdk.api.data;

import com.solnonia.andromedo.core.model.CallerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ContentItem elements, with the offset it was asked from, the server's total and its
 * paging mark (update_info). Paging callers append later pages' items to the first page.
 */
public class ContentData extends BaseResponse {

	private int offset;
	private int totalCount;
	private String paging;
	private List<ContentItem> contents;

	public void addContent(ContentItem item) {
		if (contents == null) {
			contents = new ArrayList<ContentItem>();
		}
		contents.add(item);
	}

	public List<ContentItem> getContents() {
		return contents;
	}

	/** The contents, under the name the catalogue and rank commands use. */
	public void addItem(ContentItem item) {
		addContent(item);
	}

	public List<ContentItem> getItems() {
		return contents;
	}

	/** The caller info of the answer, which the paging commands take from the newest page. */
	public CallerInfo getResponseHeader() {
		return getCallerInfo();
	}

	public void setResponseHeader(CallerInfo responseHeader) {
		setCallerInfo(responseHeader);
	}

	/** The offset of the newest page in it: 0 while it holds the first page alone. */
	public int getPageIndex() {
		return offset;
	}

	public String getPaging() {
		return paging;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
