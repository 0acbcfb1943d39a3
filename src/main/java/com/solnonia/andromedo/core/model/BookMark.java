/*
 * Bookmark answer model holding a viewing position, its record time, a scene index, a bookmark id
 * and a ViewContentRule. It exposes these through its own getters and through the BookmarkResponse
 * methods getPosition and getPlayInfo, which return the same fields.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class BookMark extends ServiceModel implements Serializable, com.solnonia.andromedo.core.data.BookmarkResponse {
	
	// Attributes
	private String viewId;
	/**
	 * getPosition returns this same int value.
	 */
	private int bookmark;
	private int bookmarkRecordTime;
	/**
	 * Stays 0 unless a parser sets it.
	 */
	private int sceneIndex;
	private ViewContentRule viewContentRule;
	private String bookmarkId;
	
	// Methods
	public int getBookmark() {
		return bookmark;
	}
	public String getBookmarkId() {
		return bookmarkId;
	}
	public int getBookmarkRecordTime() {
		return bookmarkRecordTime;
	}
	public int getSceneIndex() {
		return sceneIndex;
	}
	public ViewContentRule getViewContentRule() {
		return viewContentRule;
	}
	public String getViewId() {
		return viewId;
	}
	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}
	public void setBookmarkId(String bookmarkId) {
		this.bookmarkId = bookmarkId;
	}
	public void setBookmarkRecordTime(int bookmarkRecordTime) {
		this.bookmarkRecordTime = bookmarkRecordTime;
	}
	public void setSceneIndex(int sceneIndex) {
		this.sceneIndex = sceneIndex;
	}
	public void setViewContentRule(ViewContentRule viewContentRule) {
		this.viewContentRule = viewContentRule;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	/** The bookmark position in seconds, under the older player's name. */
	@Override
	public int getPosition() {
		return bookmark;
	}

	/** The viewing rule that came with the bookmark, under the older player's name. */
	@Override
	public ViewContentRule getPlayInfo() {
		return viewContentRule;
	}
	
	@Override
	public String toString() {
		// The rule is appended after the closing bracket, and sceneIndex and bookmarkId are not
		// printed.
		return super.toString() + "BookMark [viewId=" + viewId + ", bookmark=" + bookmark + ", bookmarkRecordTime=" + bookmarkRecordTime + "]" + viewContentRule;
	}
}
