package com.solnonia.api.model;

import org.json.JSONObject;

/** A fresh stream URL of a content. */
public class StreamInfo {
    private String url;

    public static StreamInfo fromJson(JSONObject json) {
        StreamInfo info = new StreamInfo();
        info.url = json.optString("url");
        return info;
    }

    public String getUrl() {
        return url;
    }
}
