package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.PackingContentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The older service API's name of GetPackingContent's answer: the contents of a pack, as far as
 * they have come.
 */
public class PackingContentData {
    private final List<ContentItem> contentList = new ArrayList<ContentItem>();

    public PackingContentData(PackingContentResponse response) {
        if (response.getContentItems() != null) {
            contentList.addAll(response.getContentItems());
        }
    }

    public List<ContentItem> getContentList() {
        return contentList;
    }
}
