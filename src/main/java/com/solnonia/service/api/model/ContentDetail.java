package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.ContentItem;

/**
 * The older service API's name of one content's detail: the ContentItem of a content detail
 * answer.
 */
public class ContentDetail extends ContentItem {

    public ContentDetail(ContentItem item) {
        setContentId(item.getContentId());
        setPackingId(item.getPackingId());
        setTitle(item.getTitle());
        setImageUrl(item.getImageUrl());
        setSubtitle(item.getSubtitle());
        setActors(item.getActors());
        setDirectors(item.getDirectors());
        setProducer(item.getProducer());
        setSize(item.getSize());
        setCategory(item.getCategory());
        setOverview(item.getOverview());
        setGrade(item.getGrade());
    }
}
