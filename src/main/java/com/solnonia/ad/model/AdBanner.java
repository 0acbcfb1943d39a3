package com.solnonia.ad.model;

import com.solnonia.VOD_lib.domain.baseAd;

/**
 * One banner of an ad group: the gateway's ad (Find4GADs) under the older names.
 */
public class AdBanner {
    private final baseAd ad;

    public AdBanner(baseAd ad) {
        this.ad = ad;
    }

    public String getId() {
        return ad.getAdId();
    }

    public String getName() {
        return ad.getAdName();
    }

    public String getImageUrl() {
        return ad.getAdPicture();
    }

    public String getLinkUrl() {
        return ad.getAdUrl();
    }
}
