package com.ixvinix.analytics;

/**
 * The names of the analytics events of the older screens: a banner click is logged as the
 * current pages log theirs, a "Click" on a "banner".
 */
public final class AnalyticsConstants {

    public static final String BANNER_CATEGORY = "Click";
    public static final String BANNER_ACTION = "banner";

    private AnalyticsConstants() {
    }
}
