package com.ixvinix.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvinix.Ad.AdDelegate;
import com.ixvinix.Ad.ImaTest;
import com.ixvinix.myVideo.R;

/**
 * Plays one ad break over the content through the app's IMA player (ImaTest) and tells the
 * content player through its AdCallback: pause and shown when the ad starts; hidden, finished and
 * resume when the ad ends or fails.
 */
public class AdController {
    private final AdCallback callback;
    private Activity activity;
    private ImaTest imaAd;
    private RelativeLayout adContainer;
    private boolean playing = false;

    public AdController(AdCallback callback) {
        this.callback = callback;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** Requests the ad at adUrl and shows it in a container laid over parent. */
    public void play(String adUrl, ViewGroup parent) {
        adContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_controller_container, parent,
                false);
        parent.addView(adContainer);
        imaAd = new ImaTest();
        imaAd.setAd(activity, adContainer, new AdDelegate() {
            @Override
            public void onAdStart() {
                playing = true;
                callback.onPauseContent();
                callback.onAdShown();
                callback.onAdImpression();
            }

            // ImaTest reports every return to content here, after the ad or when it fails.
            @Override
            public void onAdError() {
                finishAd();
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void start() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void release() {
            }

            @Override
            public int getDuration() {
                return callback.getContentDuration();
            }

            @Override
            public int getCurrentPosition() {
                return callback.getContentPosition();
            }
        });
        imaAd.playAd(adUrl);
    }

    private void finishAd() {
        playing = false;
        if (imaAd != null) {
            imaAd.destroyAd();
            imaAd = null;
        }
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        callback.onAdHidden();
        // The break is finished before content resumes, so the player sees no ad pending.
        callback.onAdFinished();
        callback.onResumeContent();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (imaAd != null) {
            imaAd.pauseAd();
        }
    }

    public void resume() {
        if (imaAd != null) {
            imaAd.resumeAd();
        }
    }
}
