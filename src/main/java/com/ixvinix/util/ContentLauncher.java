package com.ixvinix.util;

import android.app.Activity;
import android.os.Bundle;

import com.solnonia.service.api.model.ContentItem;

/**
 * Opens a content of the older MLB pages playing, as the app's play link does
 * (launcher.ContentLauncher).
 */
public class ContentLauncher {

    /** packingId: the package it is played from, which the play link does not carry; none of the callers gives one. */
    public static void launch(Activity activity, ContentItem content, String packingId, Bundle extras) {
        com.ixvinix.launcher.ContentLauncher.getInstance().launch(activity, content.getContentId(), extras);
    }
}
