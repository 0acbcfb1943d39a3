/*
 * Stand-in for FacebookShare of a private Facebook share helper library (com.socialshare), which
 * no package registry serves. Posting needs Facebook sign-in, which is not rebuilt here: every
 * post reports a failed authorization to the listener.
 */
package com.socialshare;

import android.app.Activity;
import android.content.Intent;

public class FacebookShare {
    private static FacebookListener listener;

    /** The activity is told of the results when it is a FacebookListener. */
    public void init(Activity activity, String appId) {
        listener = activity instanceof FacebookListener ? (FacebookListener) activity : null;
    }

    public void postToWall(String message, String caption, String category, String description, String url,
            String picture) {
        if (listener != null) {
            listener.onFacebookResult(FacebookAction.AUTHORIZE, false);
        }
    }

    /** No sign-in runs, so no result is ever pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Releases the session of the last init. */
    public static void release() {
        listener = null;
    }
}
