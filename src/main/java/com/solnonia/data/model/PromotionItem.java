package com.solnonia.data.model;

import com.solnonia.VOD_lib.domain.promotionVideo;

import java.io.Serializable;

/**
 * One video or pack of a promotion, as the older screens name its fields.
 */
public class PromotionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final promotionVideo video;

    public PromotionItem(promotionVideo video) {
        this.video = video;
    }

    public promotionVideo getVideo() {
        return video;
    }

    public boolean isBought() {
        return video.isBought();
    }

    /** A pack (series) rather than a single video. */
    public boolean isPacking() {
        return video.isSeries();
    }

    public String getContentId() {
        return video.getVideoId();
    }

    public String getContentSortId() {
        return video.getContentSourceId();
    }

    public String getName() {
        return video.getVideoTitle();
    }

    public String getPrice() {
        return video.getPromotionPrice();
    }

    public String[] getPictureUrls() {
        return video.getVideoPics();
    }
}
