package com.ixvinix.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.callback.WebViewCallback;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

/**
 * The web view of a page's promotions (Preferential's flow, as the promotion area runs it) and the
 * state it is in: WEB_VIEW while a promotion is open, LOGIN or CONFIRM_PASSWARD while the user
 * signs in or confirms the password for it (the page reloads it when that is done), KEY_BACK
 * once the user left it with the back key. The page hears the back key and every other result
 * (the end of the flow) through its WebViewCallback.
 */
public class WebViewHelper extends Preferential {

    public enum State {
        NONE, WEB_VIEW, LOGIN, CONFIRM_PASSWARD, KEY_BACK
    }

    private final WebViewCallback callback;
    private State state = State.NONE;
    private String promotionId;

    public WebViewHelper(Context context, WebViewCallback callback) {
        super(context);
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the promotion's page (its URL, or the gateway's for the promotion id when it has none). */
    public void openPromotion(String url, String promotionId) {
        this.url = url;
        this.promotionId = promotionId;
        state = State.WEB_VIEW;
        loadUrl(url, 60000, promotionId);
    }

    /** Opens the last promotion again. */
    public void reload() {
        loadUrl(url, 60000, promotionId);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        dismissDialogs();
    }

    @Override
    public void onResult(String act, String errMsg, Object tag) {
        dismissDialogs();
        switch (act) {
            case "2001":
                if (tag != null) {
                    VodUtility.showToast(context, context.getString(R.string.player_order_success));
                    // The tag holds the token and the order id; the order opens when both are given.
                    String token = ((String[]) tag)[0];
                    String orderId = ((String[]) tag)[1];
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(orderId)) {
                        VodUtility.openStoreService(orderId, "", "StoreService", null);
                    }
                }
                break;
            case "2003":
                state = State.LOGIN;
                VodAlert.getInstance().showLoginDialog(context, false);
                callback.onStateResult(state, act, errMsg, tag);
                return;
            case "2006":
                state = State.CONFIRM_PASSWARD;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCommon", true);
                    bundle.putBoolean("isPromotion", true);
                    VodUtility.logActivityStart(PurchaseBillingActivity.class, bundle);
                    Intent intent = new Intent(context, PurchaseBillingActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("WebViewHelper", Log.getStackTraceString(e));
                }
                callback.onStateResult(state, act, errMsg, tag);
                return;
            case "2011":
                state = State.KEY_BACK;
                callback.onStateResult(state, act, errMsg, tag);
                return;
            case "2002":
            case "2007":
            case "2009":
                VodUtility.showToast(context, errMsg);
                break;
            default:
                break;
        }
        callback.onStateFinished(state, act, errMsg);
    }
}
