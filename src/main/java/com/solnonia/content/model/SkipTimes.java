/*
 * Holds the start and end of a video's opening and ending segments, copied from JSON as text.
 */
package com.solnonia.content.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The opening and ending segments of a video that the player may skip, in seconds as text. */
public class SkipTimes implements Serializable {
    private String openStart;
    private String openEnd;
    private String endStart;
    private String endEnd;

    public static SkipTimes fromJson(JSONObject json) {
        // A source with no skipTimes object gets null, not an object with empty times.
        if (json == null) {
            return null;
        }
        SkipTimes times = new SkipTimes();
        // The null default keeps a missing time apart from a sent one, unlike the empty strings of
        // the other models; callers parse the text themselves.
        times.openStart = json.optString("openStart", null);
        times.openEnd = json.optString("openEnd", null);
        times.endStart = json.optString("endStart", null);
        times.endEnd = json.optString("endEnd", null);
        return times;
    }

    public String getOpenStart() {
        return openStart;
    }

    public String getOpenEnd() {
        return openEnd;
    }

    public String getEndStart() {
        return endStart;
    }

    public String getEndEnd() {
        return endEnd;
    }
}
