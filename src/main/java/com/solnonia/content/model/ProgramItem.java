/*
 * Copies one program entry's id, type, title and external flag out of JSON; each key missing from
 * the object reads as an empty string.
 */
package com.solnonia.content.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One entry of a program list: type "0" is an episode, any other type a series. */
public class ProgramItem implements Serializable {
    private String id;
    private String type;
    private String title;
    private String externalFlag;

    public static ProgramItem fromJson(JSONObject json) {
        ProgramItem item = new ProgramItem();
        item.id = json.optString("id");
        // The type stays text as sent; a missing type becomes "" rather than "0".
        item.type = json.optString("type");
        item.title = json.optString("title");
        item.externalFlag = json.optString("externalFlag");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getExternalFlag() {
        return externalFlag;
    }
}
