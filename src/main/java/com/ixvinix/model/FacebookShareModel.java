package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixvinix.delegate.ShareDelegate;

/**
 * Shares a link on Facebook through the share dialog. The result comes back through the
 * activity's CallbackManager, which the page forwards from onActivityResult. Results are only
 * logged, like the Messenger share of ShareModel.
 */
public class FacebookShareModel {
    private static final String TAG = "FacebookShareModel";
    private static FacebookShareModel instance;

    private CallbackManager callbackManager = null;
    private ShareDelegate shareDelegate = null;

    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.e(TAG, "onError = " + (error != null ? error.getMessage() : ""));
        }
    };

    public static synchronized FacebookShareModel getInstance() {
        if (instance == null) {
            instance = new FacebookShareModel();
        }
        return instance;
    }

    /**
     * context must be an Activity. The link is shared with the title (and content, when given) as
     * its quote; imageUrl and caption come from the link's own page on Facebook.
     */
    public void publish(Context context, String shareUrl, String title, String content, String imageUrl,
                        String caption, CallbackManager callbackManager, ShareDelegate shareDelegate) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(shareUrl)) {
            return;
        }
        this.callbackManager = callbackManager;
        this.shareDelegate = shareDelegate;
        String quote = TextUtils.isEmpty(content) ? title : (TextUtils.isEmpty(title) ? content : title + "\n" + content);
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setQuote(quote)
                .build();
        ShareDialog dialog = new ShareDialog((Activity) context);
        if (callbackManager != null) {
            dialog.registerCallback(callbackManager, shareCallback);
        }
        dialog.show(linkContent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Nothing runs between the dialog and its result, so pausing has nothing to stop. */
    public void onPause() {
    }

    /** Drops the page's callback manager and delegate, so the singleton keeps no page alive. */
    public void onDestroy() {
        callbackManager = null;
        shareDelegate = null;
    }
}
