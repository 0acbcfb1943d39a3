/*
 * Sends one ad report for the listener's ad URL and ad break id on the thread that
 * AdPlaybackListener.reportAd starts; any exception is printed, not rethrown.
 */
package com.ixvinix.activity;

import api.ApiClient;

public class AdPlaybackTask implements Runnable {
    public final AdPlaybackListener listener;

    public AdPlaybackTask(AdPlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ApiClient.getAdRequest().reportAd(listener.adUrl, listener.adBreak.adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
