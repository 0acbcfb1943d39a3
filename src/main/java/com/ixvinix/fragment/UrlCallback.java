package com.ixvinix.fragment;

import com.ixvinix.callback.BaseCallback;

/**
 * BaseCallback under the names of the older pages: onUrl gets the URL that was opened, and
 * onHandled lets the callback take the next one.
 */
public abstract class UrlCallback extends BaseCallback {

    public abstract void onUrl(String url);

    @Override
    public void onUrlResult(String url) {
        onUrl(url);
    }

    public void onHandled() {
        reset();
    }
}
