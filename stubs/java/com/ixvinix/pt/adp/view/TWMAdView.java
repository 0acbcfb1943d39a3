/*
 * Stand-in for the TWM ad SDK's banner view (com.ixvinix.pt.adp.view); see TWMAd. The ad server is
 * not rebuilt, so every load ends in the app's own no-ad path: the listener hears NO_FILL.
 */
package com.ixvinix.pt.adp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot for one ad unit. It is built in code with a size and unit id, or inflated from a
 * layout and given its unit id before loadAd.
 */
public class TWMAdView extends FrameLayout implements TWMAd {
    private TWMAdSize adSize = TWMAdSize.BANNER_1200X627;
    private String adUnitId;
    private TWMAdViewListener adListener;
    private boolean destroyed = false;

    public TWMAdView(Activity activity, TWMAdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public TWMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TWMAdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public TWMAdViewListener getAdListener() {
        return adListener;
    }

    public void setAdListener(TWMAdViewListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the outcome on the main thread after the current pass, as a network answer would
     * arrive: no ad is served, so the listener hears NO_FILL, or INVALID_REQUEST without a unit id.
     */
    public void loadAd(TWMAdRequest request) {
        final TWMAdRequest.ErrorCode code = (adUnitId == null || adUnitId.isEmpty())
                ? TWMAdRequest.ErrorCode.INVALID_REQUEST : TWMAdRequest.ErrorCode.NO_FILL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onFailedToReceiveAd(this, code);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
