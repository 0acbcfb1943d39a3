/*
 * Receives web-view callbacks as a callback type, a function name and a JSON payload string, with
 * an optional extra-data variant.
 */
package com.ixvinix.listener;

import com.ixvinix.webview.EmbededWebView;

public interface OnEmbededWebListener {
    void onCallback(EmbededWebView.CALLBACK_TYPE callbackType, String functionName, String jsonPayload);

    void onCallbackWithData(EmbededWebView.CALLBACK_TYPE callbackType, String functionName, String jsonPayload, Object extraData);
}
