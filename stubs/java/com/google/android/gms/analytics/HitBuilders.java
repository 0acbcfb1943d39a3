/*
 * Stand-in for HitBuilders of Google Analytics for Android (play-services-analytics), which no
 * package registry serves here: builders of the parameter maps of analytics hits.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics hit parameter maps with the hit type under "&t"; unlike the library's generic
 * builder, set here returns plain HitBuilder, not the subclass.
 */
public class HitBuilders {

    public static class HitBuilder {
        private final Map<String, String> params = new HashMap<>();

        protected HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        public HitBuilder set(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            set("&ev", Long.toString(value));
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
