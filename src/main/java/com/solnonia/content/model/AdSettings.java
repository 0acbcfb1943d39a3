/*
 * Reads one ad block of a video source from JSON into fixed fields, which are read back only
 * through getters. Every value stays text as sent, so flags are compared as "Y"/"N" and the
 * mid-roll interval must be parsed by the caller.
 */
package com.solnonia.content.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ads of one video source: pre-, mid- and post-roll flags ("Y"/"N") with their ad URLs, the
 * mid-roll interval in seconds and the ad tag reported back when an ad is shown.
 */
public class AdSettings implements Serializable {
    private String preRollFlag;
    private String preRollUrl;
    private String midRollFlag;
    private String midRollUrl;
    private String midRollInterval;
    private String postRollFlag;
    private String postRollUrl;
    private String adTag;

    public static AdSettings fromJson(JSONObject json) {
        // A source without an ads object gets null, so callers must check for null before reading
        // any ad.
        if (json == null) {
            return null;
        }
        AdSettings ads = new AdSettings();
        // optString gives an empty string, not null, for a missing key, so an absent flag reads as
        // neither "Y" nor "N".
        ads.preRollFlag = json.optString("preRollFlag");
        ads.preRollUrl = json.optString("preRollUrl");
        ads.midRollFlag = json.optString("midRollFlag");
        ads.midRollUrl = json.optString("midRollUrl");
        ads.midRollInterval = json.optString("midRollInterval");
        ads.postRollFlag = json.optString("postRollFlag");
        ads.postRollUrl = json.optString("postRollUrl");
        ads.adTag = json.optString("adTag");
        return ads;
    }

    public String getPreRollFlag() {
        return preRollFlag;
    }

    public String getPreRollUrl() {
        return preRollUrl;
    }

    public String getMidRollFlag() {
        return midRollFlag;
    }

    public String getMidRollUrl() {
        return midRollUrl;
    }

    public String getMidRollInterval() {
        return midRollInterval;
    }

    public String getPostRollFlag() {
        return postRollFlag;
    }

    public String getPostRollUrl() {
        return postRollUrl;
    }

    public String getAdTag() {
        return adTag;
    }
}
