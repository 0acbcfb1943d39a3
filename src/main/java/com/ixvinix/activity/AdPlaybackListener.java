/*
 * Connects an ad player's control interface to a playback activity. The ad side calls these
 * methods to pause content, show or hide the cover, read position and duration, report the ad, and
 * say the ad has finished. The activity, an optional completion callback, the ad URL and the ad
 * break are all fixed at construction. Reporting runs on its own thread through AdPlaybackTask,
 * which reads adUrl and adBreak back from this listener.
 */
package com.ixvinix.activity;

import com.ixvinix.Ad.CoverPlayerModule;

import adplayer.AdCallbacks;
import adplayer.AdPlaybackControl;
import adplayer.AdBreak;

public class AdPlaybackListener implements AdPlaybackControl {
    public final CorePlayBackActivity activity;
    public final CorePlayBackActivity.CompletionCallback callback;
    public final String adUrl;
    public final AdBreak adBreak;

    public AdPlaybackListener(CorePlayBackActivity activity, CorePlayBackActivity.CompletionCallback callback, String adUrl, AdBreak adBreak) {
        this.activity = activity;
        this.callback = callback;
        this.adUrl = adUrl;
        this.adBreak = adBreak;
    }

    @Override
    public void onAdFinished() {
        // Marks the content ended, clears the stored ad info and drops the seeking flag before the
        // callback runs, so the activity is already out of ad mode when the callback sees it.
        CorePlayBackActivity.setContentEnded(activity, true);
        CorePlayBackActivity.setAdInfo(activity, null);
        activity.isSeeking = false;
        if (callback != null) {
            callback.onAccepted();
        }
    }

    @Override
    public void start() {
        // With no completion callback the listener resumes playback itself; when a callback is
        // present, start does nothing here.
        if (callback == null) {
            activity.resumePlayback();
        }
    }

    @Override
    public void pause() {
        // The player control may be absent, so pausing is skipped rather than failing.
        if (CorePlayBackActivity.getPlayerControl(activity) != null) {
            CorePlayBackActivity.getPlayerControl(activity).pause();
        }
    }

    @Override
    public void reportAd() {
        // Each call starts a new thread, so the network report never blocks the caller.
        new Thread(new AdPlaybackTask(this)).start();
    }

    @Override
    public void hideAdCover() {
        // The cover module is optional; with none attached, hiding and showing the cover are
        // no-ops.
        if (CorePlayBackActivity.getCoverPlayerModule(activity) != null) {
            CorePlayBackActivity.getCoverPlayerModule(activity).hide();
        }
    }

    @Override
    public void showAdCover() {
        if (CorePlayBackActivity.getCoverPlayerModule(activity) != null) {
            CorePlayBackActivity.getCoverPlayerModule(activity).show();
            // After showing the cover, it is switched to its ad layout.
            CorePlayBackActivity.getCoverPlayerModule(activity).updateView(CoverPlayerModule.UpdateViewType.AD);
        }
    }

    @Override
    public int getCurrentPosition() {
        // position from the cast player while casting, else from the video view
        if (CorePlayBackActivity.isCastEnabled(activity)) {
            return CorePlayBackActivity.getCastPlayer(activity).getCurrentPosition();
        } else if (CorePlayBackActivity.getVideoView(activity) != null) {
            return CorePlayBackActivity.getVideoView(activity).getPosition();
        } else {
            // Returns 0 when not casting and there is no video view; getDuration below follows the
            // same rule.
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // duration from the cast player while casting, else from the video view
        if (CorePlayBackActivity.isCastEnabled(activity)) {
            return CorePlayBackActivity.getCastPlayer(activity).getDuration();
        } else if (CorePlayBackActivity.getVideoView(activity) != null) {
            return CorePlayBackActivity.getVideoView(activity).getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void notifyAdState() {
        AdCallbacks.notifyAdState(this);
    }
}
