/*
 * Turns IMA ad-manager events into actions on an ImaTest instance and an AdDelegate. A load starts
 * the manager, and content pause and resume requests are forwarded to ImaTest. The started event
 * shows the ad views and walks the delegate through its own shutdown calls, and the end of all ads
 * hides the views, notifies the delegate and destroys the manager. View changes are posted to the
 * ad layout to run later on its UI thread, and each is skipped when the context is null or its
 * Activity is finishing, so the context must be an Activity.
 */
package com.ixvinix.Ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import timber.log.Timber;

class AdEventHandler implements AdEvent.AdEventListener {
    private final ImaTest imaTest;
    private final RelativeLayout adLayout;
    private final Context adContext;
    private final AdDelegate adDelegate;

    public AdEventHandler(ImaTest imaTest, RelativeLayout adLayout, Context adContext, AdDelegate adDelegate) {
        this.imaTest = imaTest;
        this.adLayout = adLayout;
        this.adContext = adContext;
        this.adDelegate = adDelegate;
    }

    @Override
    public void onAdEvent(final AdEvent adEvent) {
        // AD_PROGRESS is left out of the log so that routine progress ticks do not bury the state
        // changes.
        if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            Timber.tag("AdLog").i("Event: %s", adEvent.getType());
        }

        switch (adEvent.getType()) {
            case LOADED:
                // 開始播放廣告
                if (ImaTest.getAdsManager(imaTest) != null) {
                    ImaTest.getAdsManager(imaTest).start();
                }
                break;
            case CONTENT_PAUSE_REQUESTED:
                ImaTest.callPauseContentForAds(imaTest);
                return;
            case CONTENT_RESUME_REQUESTED:
                ImaTest.callResumeContent(imaTest);
                return;

            case ALL_ADS_COMPLETED:
                if (adLayout != null) {
                    Context context = adContext;
                    if (context != null && !((Activity) context).isFinishing()) {
                        adLayout.post(() -> hideAdViews(adContext, adLayout));
                    }
                }

                if (adDelegate != null) {
                    adDelegate.onAdFinished();
                }

                if (ImaTest.getAdsManager(imaTest) != null) {
                    ImaTest.getAdsManager(imaTest).destroy();
                    // Clearing the shared field makes ImaTest's pauseAd and resumeAd skip the
                    // destroyed manager, and onAdsManagerLoaded finds no old manager to destroy.
                    ImaTest.setAdsManager(imaTest, null);
                }
                break;
            case TAPPED:
                break;
            case STARTED:
                if (adLayout != null) {
                    Context context = adContext;
                    if (context != null && !((Activity) context).isFinishing()) {
                        adLayout.post(() -> showAdViews(adContext, adLayout));
                    }
                }
                if (adDelegate != null) {
                    // The delegate is told that the ad started and is then paused, stopped and
                    // released, in that order.
                    adDelegate.onAdStart();
                    adDelegate.pause();
                    adDelegate.stop();
                    adDelegate.release();
                }
                break;
            default:
                break;
        }
    }

    public final void showAdViews(Context context, RelativeLayout adLayout) {
        // Runs later through post, so the Activity is checked again because it may have begun
        // finishing after the event was handled.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        ImaTest.getVideoView(imaTest).setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
    }

    public final void hideAdViews(Context context, RelativeLayout adLayout) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        ImaTest.getVideoView(imaTest).setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
    }
}
