/*
 * Stand-in for YouTubeInitializationResult of the YouTube Android Player API, which no package
 * registry serves: why a player could not be initialized.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The YouTube service is not on this device (always the case with this stand-in). */
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
