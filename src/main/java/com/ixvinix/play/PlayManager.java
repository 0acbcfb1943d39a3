package com.ixvinix.play;

import android.app.Activity;
import android.os.Bundle;

import com.ixvinix.launcher.ContentLauncher;

/**
 * Starts playback for the older screens: the content is opened playing, as the app's play link
 * does (launcher.ContentLauncher).
 */
public class PlayManager {

    private static PlayManager instance;

    public static synchronized PlayManager getInstance() {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    /** playInfo: the content's id (ContentItem.getPlayInfo()). */
    public void play(Activity activity, String playInfo, Bundle extras) {
        ContentLauncher.getInstance().launch(activity, playInfo, extras);
    }
}
