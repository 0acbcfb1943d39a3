/*
 * Stand-in for the hit builder class (obfuscated name "aq") of the Google Analytics v3 SDK jar,
 * which no package registry serves.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class aq {
    private final Map<String, String> params = new HashMap<>();

    /** An event hit with its category, action and label. */
    public static aq a(String category, String action, String label) {
        aq builder = new aq();
        builder.params.put("&t", "event");
        builder.params.put("&ec", category);
        builder.params.put("&ea", action);
        builder.params.put("&el", label);
        return builder;
    }

    /** The hit's parameters. */
    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
