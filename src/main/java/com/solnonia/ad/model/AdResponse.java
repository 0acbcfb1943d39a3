package com.solnonia.ad.model;

import com.solnonia.VOD_lib.domain.baseAdChannel;
import com.solnonia.VOD_lib.domain.twmADs;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of an ad query (the gateway's Find4GADs): its channels as groups of banners.
 */
public class AdResponse {
    private final List<AdGroup> groups = new ArrayList<AdGroup>();

    public AdResponse(twmADs ads) {
        if (ads.adChannels != null) {
            for (Object channel : ads.adChannels) {
                groups.add(new AdGroup((baseAdChannel) channel));
            }
        }
    }

    public List<AdGroup> getGroups() {
        return groups;
    }
}
