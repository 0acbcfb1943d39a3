package com.solnonia.content.model;

import org.json.JSONObject;

/** The video that a content source belongs to. */
public class VideoRef {
    private String videoId;

    public static VideoRef fromJson(JSONObject json) {
        VideoRef ref = new VideoRef();
        ref.videoId = json.optString("videoId");
        return ref;
    }

    public String getVideoId() {
        return videoId;
    }
}
