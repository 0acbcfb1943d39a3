package com.solnonia.video.api.model;

import android.text.TextUtils;

/**
 * The older video API's name of one content or package element: a ContentItem read under the
 * names its screens use. An element with a packing id is a package, named by that id.
 */
public class ContentItem extends com.solnonia.andromedo.core.model.ContentItem {

    public boolean isPacking() {
        return !TextUtils.isEmpty(getPackingId());
    }

    public String getId() {
        return isPacking() ? getPackingId() : getContentId();
    }

    public String getName() {
        return getTitle();
    }

    public String getDescription() {
        return getOverview();
    }

    public String getIconUrl() {
        return getImageUrl();
    }

    public String getPosterUrl() {
        return getImageUrl();
    }
}
