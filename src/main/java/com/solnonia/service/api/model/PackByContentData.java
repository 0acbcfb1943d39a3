package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.PackByContentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The older service API's name of GetPackByContent's answer: the packs that hold a content, each
 * as a ContentItem with its packing id.
 */
public class PackByContentData {
    private final List<ContentItem> contentList = new ArrayList<ContentItem>();

    public PackByContentData(PackByContentResponse response) {
        if (response.getContentItems() != null) {
            contentList.addAll(response.getContentItems());
        }
    }

    public List<ContentItem> getContentList() {
        return contentList;
    }
}
