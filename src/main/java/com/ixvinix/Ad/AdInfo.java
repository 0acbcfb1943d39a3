package com.ixvinix.Ad;

/**
 * The ad a playback report refers to. adId is sent with the ad's VAST sequence id when the ad has
 * played.
 */
public class AdInfo {
    public String adId;

    public AdInfo(String adId) {
        this.adId = adId;
    }
}
