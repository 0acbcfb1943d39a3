package com.solnonia.video.api.model;

import java.io.Serializable;

/**
 * The older video API's detail of one package: its ContentItem.
 */
public class PackingDetail implements Serializable {
    private final ContentItem contentItem;

    public PackingDetail(ContentItem contentItem) {
        this.contentItem = contentItem;
    }

    public ContentItem getContentItem() {
        return contentItem;
    }

    public String getTitle() {
        return contentItem.getTitle();
    }
}
