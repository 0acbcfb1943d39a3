/*
 * Stand-in for FacebookShare of a private Facebook share helper library (com.social), which no
 * package registry serves. Posting needs Facebook sign-in, which is not rebuilt here: every post
 * reports a failed authorization to the listener.
 */
package com.social;

import android.app.Activity;
import android.content.Intent;

public class FacebookShare {
    private FacebookListener listener;

    /** The activity is told of the results when it is a FacebookListener. */
    public void init(Activity activity, String appId) {
        listener = activity instanceof FacebookListener ? (FacebookListener) activity : null;
    }

    public void postToWall(String message, String name, String description, String caption, String link,
            String picture) {
        if (listener != null) {
            listener.onFacebookResult(FacebookAction.AUTHORIZE, false);
        }
    }

    /** No sign-in runs, so no result is ever pending. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        listener = null;
    }
}
