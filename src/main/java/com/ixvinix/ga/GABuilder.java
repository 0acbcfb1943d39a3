/*
 * Wraps the Google Analytics hit builders. Each static build method creates a fresh event or
 * screen-view builder, stores it in the shared static hitBuilder, and returns the single shared
 * instance. That instance's build() turns the last stored builder into the parameter map, so each
 * build call must be followed by build() before another build call replaces it.
 */
package com.ixvinix.ga;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Builds Google Analytics hit parameters through one shared builder.
 */

public class GABuilder extends HitBuilders
{
    public static HitBuilder hitBuilder;

    public static GABuilder instance = new GABuilder();

    public static GABuilder buildEvent(String strCategory, String strAction, String strLabel, long nValue)
    {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        builder.setCategory(strCategory);
        builder.setAction(strAction);

        if (null != strLabel)
            builder.setLabel(strLabel);

        // The value is set only when it is zero or more, so a caller passes a negative number such
        // as -1 to send the event without one.
        if (0 <= nValue)
            builder.setValue(nValue);

        hitBuilder = builder;

        return instance;
    }

    public static GABuilder buildScreenView(String strScreenName)
    {
        ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // The screen name goes in under a raw parameter key rather than through a named setter.
        builder.set("&cd", strScreenName);

        hitBuilder = builder;

        return instance;
    }

    public Map build()
    {
        return hitBuilder.build();
    }
}
