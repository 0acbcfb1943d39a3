package com.solnonia.service.api.data;

import com.solnonia.andromedo.core.model.ContentItem;

/**
 * The older service API's content detail as its share screen reads it: the detail of a content
 * answer, with its content type; the picture shared is the content's own image.
 */
public class ContentDetail extends com.solnonia.service.api.model.ContentDetail {

    public ContentDetail(ContentItem item) {
        super(item);
        setContentType(item.getContentType());
    }

    public String getSubTitle() {
        return getSubtitle();
    }

    public String getSharePictureUrl() {
        return getImageUrl();
    }
}
