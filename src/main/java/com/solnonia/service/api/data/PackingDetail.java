package com.solnonia.service.api.data;

import com.solnonia.andromedo.core.model.ContentItem;

/**
 * The older service API's detail of a packing as its share screen reads it: the ContentItem that
 * a content detail answer gives for a packing id; the picture shared is the packing's own image.
 */
public class PackingDetail extends com.solnonia.service.api.model.ContentDetail {

    public PackingDetail(ContentItem item) {
        super(item);
    }

    public String getSubTitle() {
        return getSubtitle();
    }

    public String getSharePictureUrl() {
        return getImageUrl();
    }
}
