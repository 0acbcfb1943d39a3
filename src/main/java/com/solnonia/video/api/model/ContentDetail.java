package com.solnonia.video.api.model;

import java.io.Serializable;

/**
 * The older video API's detail of one content: its ContentItem, and whether it is an MLB game
 * (shared with a link to the MLB info page).
 */
public class ContentDetail implements Serializable {
    private final ContentItem contentItem;
    private final boolean mlb;

    public ContentDetail(ContentItem contentItem, boolean mlb) {
        this.contentItem = contentItem;
        this.mlb = mlb;
    }

    public ContentItem getContentItem() {
        return contentItem;
    }

    public String getTitle() {
        return contentItem.getTitle();
    }

    public boolean isMlb() {
        return mlb;
    }
}
