package com.ixvinix.vod.state;

import android.content.Context;

import com.ixvinix.listener.OnEmbededWebListener;
import com.ixvinix.vod.listener.WebStateListener;
import com.ixvinix.webview.EmbededWebView;

/**
 * The web promotion flow of the older screens: an EmbededWebView that reports each result to a
 * WebStateListener (a state that carries data, or a redirect for a failure) and clears the web
 * view's cache when asked to.
 */
public class StateController extends EmbededWebView implements OnEmbededWebListener {

    private final WebStateListener stateListener;

    /** Set after a login or password confirmation; the cache is cleared on the next return. */
    private boolean clearCacheRequested;

    public StateController(Context context, WebStateListener stateListener) {
        super(context);
        this.listener = this;
        this.stateListener = stateListener;
    }

    public CALLBACK_TYPE getState() {
        return getCallbackType();
    }

    public void setState(CALLBACK_TYPE state) {
        setCallbackType(state);
    }

    /** The URL that reloadUrl opens again. */
    public void setUrl(String url) {
        this.url2 = url;
    }

    public void loadUrl(String url) {
        loadUrl(url, timeoutMillis, "");
    }

    public void requestClearCache() {
        clearCacheRequested = true;
    }

    public boolean shouldClearCache() {
        return clearCacheRequested;
    }

    public void clearCache() {
        clearCacheRequested = false;
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public void onCallback(CALLBACK_TYPE callbackType, String functionName, String jsonPayload) {
        stateListener.onRedirect();
    }

    @Override
    public void onCallbackWithData(CALLBACK_TYPE callbackType, String functionName, String jsonPayload, Object extraData) {
        stateListener.onStateChanged(callbackType);
    }
}
