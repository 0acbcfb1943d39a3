/*
 * Stand-in for the TWM ad SDK's ad view listener (com.ixvinix.pt.adp.view); see TWMAd.
 */
package com.ixvinix.pt.adp.view;

/**
 * Events of a TWMAdView.
 */
public interface TWMAdViewListener {
    void onReceiveAd(TWMAd ad);

    void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode);

    void onPresentScreen(TWMAd ad);

    void onDismissScreen(TWMAd ad);

    void onLeaveApplication(TWMAd ad);
}
