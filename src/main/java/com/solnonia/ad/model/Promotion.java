package com.solnonia.ad.model;

import com.solnonia.VOD_lib.domain.promotion;

import java.io.Serializable;

/**
 * A promotion of a service meta, as the gateway's promotion gives it: its id, name, type ("1"
 * and "2" open in the web view, "3" a category), URL type ("1" in the app, "2" outside) and URL.
 */
public class Promotion implements Serializable {
    private final transient promotion promotion;

    public Promotion(promotion promotion) {
        this.promotion = promotion;
    }

    public String getId() {
        return promotion.promotionId;
    }

    public String getName() {
        return promotion.promotionName;
    }

    public String getType() {
        return promotion.promotionType;
    }

    public String getUrlType() {
        return promotion.urlType;
    }

    public String getUrl() {
        return promotion.url;
    }
}
