package com.ixvinix.vod.listener;

import com.ixvinix.webview.EmbededWebView;

/**
 * Told by a StateController how the web promotion flow ended: with a state, or at a redirect.
 */
public interface WebStateListener {
    void onStateChanged(EmbededWebView.CALLBACK_TYPE state);

    void onRedirect();
}
