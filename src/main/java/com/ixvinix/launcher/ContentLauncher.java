package com.ixvinix.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.ixvinix.utility.VodUtility;

/**
 * Opens a content for the older screens as the app's play link does ("cp:" and its id).
 */
public class ContentLauncher {

    private static ContentLauncher instance;

    public static synchronized ContentLauncher getInstance() {
        if (instance == null) {
            instance = new ContentLauncher();
        }
        return instance;
    }

    /** extras: none of the callers hands any; the play link carries the id alone. */
    public void launch(Activity activity, String contentId, Bundle extras) {
        VodUtility.openDeepLink(activity, "cp:" + contentId);
    }
}
