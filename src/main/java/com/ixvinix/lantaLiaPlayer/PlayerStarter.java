package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;

import com.ixvinix.myVideo.R;
import com.ixvinix.playback.PlaybackCallbacks;
import com.ixvinix.util.AppUtils;

/**
 * The check before a VOD or a download plays: a rooted device may not play it. Made on the
 * screen's thread, it answers at once: onPlaybackRequested, or onFatalError with the reason.
 */
public class PlayerStarter {
    public PlayerStarter(Activity activity, PlaybackCallbacks callbacks) {
        if (AppUtils.isRooted(activity)) {
            callbacks.onFatalError(activity.getString(R.string.core_playback_rooted));
        } else {
            callbacks.onPlaybackRequested();
        }
    }
}
