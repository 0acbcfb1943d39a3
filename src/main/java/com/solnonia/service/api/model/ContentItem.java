package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.common.Price;

import java.io.Serializable;

/**
 * One content of the older service API's MLB pages: its id and texts, its price (a null price
 * when the content is not sold alone) and whether the signed-in account may play it.
 */
public class ContentItem implements Serializable {

    private String contentId;
    private String title;
    private String subtitle;
    private String overview;
    private String imageUrl;
    private Price priceInfo;
    private boolean playable;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Price getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(Price priceInfo) {
        this.priceInfo = priceInfo;
    }

    public boolean canPlay() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /** What the player is given to play it: the content's id. */
    public String getPlayInfo() {
        return contentId;
    }

    /** The wish-list category of the item: true, a content (a package's wish-list entry is its pack). */
    public boolean getCategory() {
        return true;
    }
}
