/*
 * Reads the video answer into public fields that the player uses directly: plain text values
 * first, then two optional nested objects. Each nested class is created only when its JSON object
 * is present, so rightsInfo and refreshInfo stay null when the answer omits them, and parts stays
 * null when the rights object has no parts array. Missing text keys read as empty strings.
 */
package com.solnonia.content.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** A video as the player reads it: its ids, titles, flags ("Y"/"N"), rights and stream refresh. */
public class VideoData implements Serializable {
    public String contentId;
    public String title;
    public String category;
    public String seriesId;
    public String episode;
    public String previewUrl;
    public String recommendId;
    public String liveFlag;
    public String tvodFlag;
    public String adFlag;
    public String subscribeFlag;
    public RightsInfo rightsInfo;
    public RefreshInfo refreshInfo;

    /** The rights model ("AVOD", "SVOD", ...) and, for progressive download, the parts. */
    public static class RightsInfo implements Serializable {
        public String model;
        public String[] parts;
    }

    /** Whether a new stream URL must be asked for, with the file name to ask with. */
    public static class RefreshInfo implements Serializable {
        public String enabled;
        public String fileName;
    }

    public static VideoData fromJson(JSONObject json) {
        VideoData data = new VideoData();
        data.contentId = json.optString("contentId");
        data.title = json.optString("title");
        data.category = json.optString("category");
        data.seriesId = json.optString("seriesId");
        data.episode = json.optString("episode");
        data.previewUrl = json.optString("previewUrl");
        data.recommendId = json.optString("recommendId");
        data.liveFlag = json.optString("liveFlag");
        data.tvodFlag = json.optString("tvodFlag");
        data.adFlag = json.optString("adFlag");
        data.subscribeFlag = json.optString("subscribeFlag");
        // A rights value that is not a JSON object is treated as absent.
        JSONObject rights = json.optJSONObject("rightsInfo");
        if (rights != null) {
            data.rightsInfo = new RightsInfo();
            data.rightsInfo.model = rights.optString("model");
            JSONArray parts = rights.optJSONArray("parts");
            if (parts != null) {
                // The array is sized from the JSON array, so three parts fill indices 0 to 2 in
                // the same order.
                data.rightsInfo.parts = new String[parts.length()];
                for (int i = 0; i < parts.length(); i++) {
                    data.rightsInfo.parts[i] = parts.optString(i);
                }
            }
        }
        JSONObject refresh = json.optJSONObject("refreshInfo");
        if (refresh != null) {
            data.refreshInfo = new RefreshInfo();
            // enabled is kept as text, not a boolean, so the caller does the comparison itself.
            data.refreshInfo.enabled = refresh.optString("enabled");
            data.refreshInfo.fileName = refresh.optString("fileName");
        }
        return data;
    }
}
