/*
 * Stand-in for the TWM ad SDK's ad request (com.ixvinix.pt.adp.view); see TWMAd.
 */
package com.ixvinix.pt.adp.view;

/**
 * One request for an ad, passed to TWMAdView.loadAd.
 */
public class TWMAdRequest {

    /**
     * Why no ad was received.
     */
    public enum ErrorCode {
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
        INTERNAL_ERROR
    }
}
