package com.ixvinix.player;

import android.app.Activity;

import com.ixvinix.utility.VodUtility;

/** Plays an item flagged external, whose id is a YouTube video id, in the YouTube player. */
public class ExternalPlayerLauncher {
    private static final ExternalPlayerLauncher instance = new ExternalPlayerLauncher();

    public static ExternalPlayerLauncher getInstance() {
        return instance;
    }

    public void launch(Activity activity, String id) {
        VodUtility.playYoutube(activity, id);
    }
}
