package com.solnonia.data.model;

import com.solnonia.VOD_lib.domain.promotionDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion of the older SDK: its title and the text that explains it, and the gateway's detail
 * of it where one was read.
 */
public class Promotion implements Serializable {
    public String title = "";
    public String content = "";
    private transient promotionDetail detail;

    public Promotion() {
    }

    public Promotion(promotionDetail detail) {
        this.detail = detail;
        title = detail.getPromotionName();
        content = detail.getPromotionDesc();
    }

    public promotionDetail getDetail() {
        return detail;
    }

    public String getName() {
        return title;
    }

    /** Why the user may not (or may) take the promotion. */
    public String getMessage() {
        return detail == null ? null : detail.getPromotionMessage();
    }

    public String getUrl() {
        return detail == null ? null : detail.getUrl();
    }

    /** The user qualifies for the promotion. */
    public boolean isActive() {
        return detail != null && detail.isQualified();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The first-stage price. */
    public String getPrice() {
        return detail == null ? null : detail.getPrice();
    }

    /** The second-stage price. */
    public String getSpecialPrice() {
        return detail == null ? null : detail.promotionPrice2;
    }

    /** The promotion's banner. */
    public String getImageUrl() {
        return detail == null ? null : detail.bannerPath;
    }

    /** The channels (video categories) the promotion lists. */
    public List getChannels() {
        return detail == null ? null : detail.getVideoCategoryList();
    }
}
