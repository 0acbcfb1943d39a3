package com.solnonia.service.api.model;

/**
 * What the older player plays: the content source and the URL of its stream.
 */
public class PlayInfo {
    private final String contentSourceId;
    private final String videoUrl;

    public PlayInfo(String contentSourceId, String videoUrl) {
        this.contentSourceId = contentSourceId;
        this.videoUrl = videoUrl;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
