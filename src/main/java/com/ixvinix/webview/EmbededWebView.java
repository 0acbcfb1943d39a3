/*
 * Turns the result codes that the Preferential base reports into CALLBACK_TYPE values and forwards
 * each to an optional OnEmbededWebListener. Some codes also trigger a follow-up step: success
 * gives a toast and may open a store page, login shows a purchase dialog, password confirmation
 * starts the billing screen, and failures show a toast. Every result first closes all of the
 * base's dialogs. callbackType keeps the last mapped type so callers can read it through
 * getCallbackType.
 */
package com.ixvinix.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.listener.OnEmbededWebListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

/** Preferential subclass that opens WebView promo URLs and delivers results via listener. */
public class EmbededWebView extends Preferential {


    /**
     * Result kinds reported to the listener; onResult picks one for each result code it knows.
     */
    public enum CALLBACK_TYPE {
        NONE, WEB_VIEW, LOGIN, CONFIRM_PASSWARD, KEY_BACK, FAILURE, WEBVIEW_FAILURE, CONNECT_NETWORK_FAILURE;

        /**
         * Builds a new array in declaration order on every call, so a caller can modify it without
         * touching other callers.
         */
        public static CALLBACK_TYPE[] getAll() {
            return new CALLBACK_TYPE[] { NONE, WEB_VIEW, LOGIN, CONFIRM_PASSWARD, KEY_BACK, FAILURE, WEBVIEW_FAILURE, CONNECT_NETWORK_FAILURE };
        }
    }

    /**
     * Derived from timeoutSeconds only when updateTimeout runs; changing timeoutSeconds alone
     * leaves it stale.
     */
    public int timeoutMillis;

    public int timeoutSeconds;

    /**
     * Address that reloadUrl hands to loadUrl; the default "" makes loadUrl fetch the promotion
     * URL through CallUrlHandler instead of requesting a redirect token.
     */
    public String url2;

    public CALLBACK_TYPE callbackType;

    public OnEmbededWebListener listener;

    public EmbededWebView(Context context) {
        super(context);
        this.timeoutSeconds = 60;
        this.url2 = "";
        this.callbackType = CALLBACK_TYPE.NONE;
        // Example: the default 60 seconds gives timeoutMillis 60000.
        this.updateTimeout();
    }

    /** Returns the current callback type indicating the result of the last operation. */
    public CALLBACK_TYPE getCallbackType() {
        return this.callbackType;
    }

    public final void updateTimeout() {
        this.timeoutMillis = this.timeoutSeconds * 1000;
    }

    /** Returns whether the WebView dialog is currently visible. */
    public boolean isDialogShowing() {
        // dialog stays null until the base builds the page dialog, so this needs a page to have
        // been shown first.
        return this.dialog.isShowing();
    }

    /**
     * Does nothing when no listener is set; notifyListenerWithData behaves the same way.
     */
    public final void notifyListener(CALLBACK_TYPE callbackType, String returnCode, String message) {
        if (this.listener != null) {
            this.listener.onCallback(callbackType, returnCode, message);
        }
    }

    public final void notifyListenerWithData(CALLBACK_TYPE callbackType, String returnCode, String message,
            Object data) {
        if (this.listener != null) {
            this.listener.onCallbackWithData(callbackType, returnCode, message, data);
        }
    }

    /**
     * Repeats the last load with url2 and the timeout stored by that load.
     */
    public void reloadUrl() {
        // params[2] holds the promotion type stored by the last loadUrl, so a loadUrl call must
        // come first or params is null.
        this.loadUrl(this.url2, this.timeout, this.params[2]);
    }

    public void setCallbackType(CALLBACK_TYPE callbackType) {
        this.callbackType = callbackType;
    }

    @Override
    public void onResult(String returnCode, String message, Object data) {
        // Every code first closes all of the base's dialogs, including codes with no branch below
        // such as 2005, 2008 or WebView error codes; in each branch the listener is told before
        // any toast or screen change.
        this.dismissDialogs();
        if (returnCode.equals("2001")) {
            this.callbackType = CALLBACK_TYPE.NONE;
            this.notifyListenerWithData(this.callbackType, returnCode, message, data);
            if (data != null) {
                VodUtility.showToast(this.context, this.context.getString(R.string.video_bestv_alert_use_loyal_quota));
                // data is the {catalogId, serviceId} array built from the success redirect.
                String[] results = (String[]) data;
                // Example: catalogId "C" with serviceId "S" opens the store service for "S"; a
                // catalogId containing "mlb" in any letter case, or either value empty, skips it.
                if (!TextUtils.isEmpty(results[0]) && !results[0].toLowerCase().contains("mlb")
                        && !TextUtils.isEmpty(results[1])) {
                    VodUtility.openStoreService(results[1], "", "StoreService", null);
                }
            }
            return;
        }
        if (returnCode.equals("2003")) {
            this.callbackType = CALLBACK_TYPE.LOGIN;
            this.notifyListenerWithData(this.callbackType, returnCode, message, data);
            this.setCallbackType(CALLBACK_TYPE.LOGIN);
            VodAlert.getInstance().showPurchaseDialog(this.context, false);
            return;
        }
        if (returnCode.equals("2006")) {
            this.callbackType = CALLBACK_TYPE.CONFIRM_PASSWARD;
            this.notifyListenerWithData(this.callbackType, returnCode, message, data);
            // Starts the billing screen with both isCommon and isPromotion set to true, after
            // logging the start.
            final Intent intent = new Intent(this.context, PurchaseBillingActivity.class);
            final Bundle extras = new Bundle();
            extras.putBoolean("isCommon", true);
            extras.putBoolean("isPromotion", true);
            VodUtility.logActivityStart(PurchaseBillingActivity.class, extras);
            intent.putExtras(extras);
            this.context.startActivity(intent);
            return;
        }
        if (returnCode.equals("2011")) {
            this.callbackType = CALLBACK_TYPE.KEY_BACK;
            this.notifyListenerWithData(this.callbackType, returnCode, message, data);
            return;
        }
        if (returnCode.equals("2002")) {
            this.callbackType = CALLBACK_TYPE.FAILURE;
            this.notifyListener(this.callbackType, returnCode, message);
            VodUtility.showToast(this.context, message);
            return;
        }

        // 2007 comes from a failure to build or show the WebView dialog, and 2009 from the
        // page-load timeout.
        if (returnCode.equals("2007") || returnCode.equals("2009")) {
            this.callbackType = (returnCode.equals("2007") ? CALLBACK_TYPE.WEBVIEW_FAILURE
                    : CALLBACK_TYPE.CONNECT_NETWORK_FAILURE);
            this.notifyListener(this.callbackType, returnCode, message);
            VodUtility.showToast(this.context, message);
            return;
        }
    }

    /**
     * Same defaults as the one-argument constructor, plus the listener that receives each result.
     */
    public EmbededWebView(Context context, OnEmbededWebListener listener) {
        this(context);
        this.listener = listener;
    }
}
