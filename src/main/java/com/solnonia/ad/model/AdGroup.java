package com.solnonia.ad.model;

import com.solnonia.VOD_lib.domain.baseAd;
import com.solnonia.VOD_lib.domain.baseAdChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad channel of an ad answer and its banners, in the channel's order.
 */
public class AdGroup {
    private final List<AdBanner> banners = new ArrayList<AdBanner>();

    public AdGroup(baseAdChannel channel) {
        if (channel.ads != null) {
            for (Object ad : channel.ads) {
                banners.add(new AdBanner((baseAd) ad));
            }
        }
    }

    public List<AdBanner> getBanners() {
        return banners;
    }
}
