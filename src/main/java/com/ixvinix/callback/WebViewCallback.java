package com.ixvinix.callback;

import com.ixvinix.webview.WebViewHelper;

/**
 * The page that hosts a WebViewHelper: the results of the web states it steps through, and the
 * back key.
 */
public interface WebViewCallback {
    void onStateResult(WebViewHelper.State state, String action, String result, Object data);
    void onStateFinished(WebViewHelper.State state, String action, String result);
    void onBackKey();
}
