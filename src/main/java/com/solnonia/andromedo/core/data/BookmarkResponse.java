package com.solnonia.andromedo.core.data;

/** A fetched or written bookmark: the view id, the bookmark id and the position in seconds. */
public interface BookmarkResponse extends ApiResponse {
    String getViewId();

    String getBookmarkId();

    int getPosition();

    PlayInfo getPlayInfo();
}
