/*
 * Reads a series answer: its "items" array becomes SeriesItem objects in the server's order, and
 * its preview URL and recommendation id are copied as text.
 */
package com.solnonia.content.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** A series: its episodes, its preview URL and the id of its recommendations. */
public class SeriesList implements Serializable {
    private SeriesItem[] items;
    private String previewUrl;
    private String recommendId;

    public static SeriesList fromJson(JSONObject json) {
        SeriesList list = new SeriesList();
        JSONArray array = json.optJSONArray("items");
        // A missing "items" array yields zero episodes rather than null; with three elements the
        // loop runs for i = 0, 1 and 2.
        list.items = new SeriesItem[array == null ? 0 : array.length()];
        for (int i = 0; i < list.items.length; i++) {
            list.items[i] = SeriesItem.fromJson(array.optJSONObject(i));
        }
        list.previewUrl = json.optString("previewUrl");
        list.recommendId = json.optString("recommendId");
        return list;
    }

    public SeriesItem[] getItems() {
        return items;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getRecommendId() {
        return recommendId;
    }
}
