/*
 * Copies one episode's id, title and external flag out of JSON, reading each missing key as an
 * empty string.
 */
package com.solnonia.content.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One episode of a series list. */
public class SeriesItem implements Serializable {
    private String id;
    private String title;
    private String externalFlag;

    public static SeriesItem fromJson(JSONObject json) {
        SeriesItem item = new SeriesItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        // The external flag stays text as sent and is left for the caller to interpret.
        item.externalFlag = json.optString("externalFlag");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExternalFlag() {
        return externalFlag;
    }
}
