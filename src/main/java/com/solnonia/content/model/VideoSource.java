package com.solnonia.content.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The stream of one content: its URL, its content id, its ads and its skippable segments. */
public class VideoSource implements Serializable {
    private String contentId;
    private String url;
    private AdSettings adSettings;
    private SkipTimes skipTimes;

    /** A source without ads or skippable segments. */
    public VideoSource(String contentId, String url) {
        this.contentId = contentId;
        this.url = url;
    }

    public static VideoSource fromJson(JSONObject json) {
        VideoSource source = new VideoSource(json.optString("contentId"), json.optString("url"));
        source.adSettings = AdSettings.fromJson(json.optJSONObject("adSettings"));
        source.skipTimes = SkipTimes.fromJson(json.optJSONObject("skipTimes"));
        return source;
    }

    public String getContentId() {
        return contentId;
    }

    public String getUrl() {
        return url;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public SkipTimes getSkipTimes() {
        return skipTimes;
    }
}
