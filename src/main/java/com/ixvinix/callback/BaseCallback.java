package com.ixvinix.callback;

import android.content.Context;

/**
 * A callback that opens a URL given by a message ("webview:" links): open hands the URL to
 * onUrlResult, and a callback that is still handling one ignores a second open until reset.
 */
public abstract class BaseCallback {
    private boolean handling = false;

    public abstract void onUrlResult(String url);

    public void open(Context context, String url) {
        if (handling) {
            return;
        }
        handling = true;
        onUrlResult(url);
    }

    public void reset() {
        handling = false;
    }
}
