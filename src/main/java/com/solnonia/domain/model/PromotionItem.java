package com.solnonia.domain.model;

import com.solnonia.VOD_lib.domain.ActAnnounce;

/**
 * One promotion of the promotion area, in the older SDK's terms, read from an announcement of the
 * gateway's queue: its title is the name, its promotion id the id, its promotion type the kind.
 */
public class PromotionItem {

    private final ActAnnounce announce;

    public PromotionItem(ActAnnounce announce) {
        this.announce = announce;
    }

    /** "1" for a link inside the app, "2" for one that opens in the browser. */
    public String getUrlType() {
        return announce.getUrlType();
    }

    public String getPromoType() {
        return announce.getPromotionType();
    }

    public String getName() {
        return announce.getTitle();
    }

    public String getId() {
        return announce.getPromotionId();
    }

    public String getUrl() {
        return announce.getUrl();
    }

    public String getImageUrl() {
        return announce.getPicture();
    }
}
