package com.ixvinix.ads;

/** What an AdController asks of and tells the content player around one ad break. */
public interface AdCallback {
    void onAdFinished();

    void onPauseContent();

    void onResumeContent();

    int getContentDuration();

    int getContentPosition();

    void onAdImpression();

    void onAdShown();

    void onAdHidden();
}
