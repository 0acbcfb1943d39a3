/*
 * Stand-in for the tracker class (obfuscated name "ay") of the Google Analytics v3 SDK jar, which
 * no package registry serves. There is no analytics service here: a hit is the tracker's fields
 * merged with the hit's, written to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ay {
    private final Map<String, String> fields = new HashMap<>();

    /** Sets a field sent with every later hit. */
    public void a(String name, String value) {
        fields.put(name, value);
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(fields);
        merged.putAll(hit);
        Log.d("GoogleAnalytics", merged.toString());
    }
}
