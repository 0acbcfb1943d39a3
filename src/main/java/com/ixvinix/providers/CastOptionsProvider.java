/*
 * Supplies the Cast framework with receiver and notification settings. The media notification
 * offers rewind, play/pause, forward and stop-casting actions, shows play/pause and stop casting
 * in compact view, skips 30 seconds per step, and opens the Twm activity when tapped. The receiver
 * application id comes from AnalyticsTracker, and no extra session providers are added.
 */
package com.ixvinix.providers;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.ixvinix.myVideo.Twm;

import g4.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {


        // Order matters: the compact-view indices below refer to positions in this list, so 1 is
        // TOGGLE_PLAYBACK and 3 is STOP_CASTING.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add("com.google.android.gms.cast.framework.action.REWIND");
        buttonActions.add("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK");
        buttonActions.add("com.google.android.gms.cast.framework.action.FORWARD");
        buttonActions.add("com.google.android.gms.cast.framework.action.STOP_CASTING");

        // Showing "Play/Pause" and "Stop Casting" buttons in compact view of
        // the notification
        int[] buttonActionsToShowInCompact = new int[2];
        buttonActionsToShowInCompact[0] = 1; // showing "Play/Pause" button
        buttonActionsToShowInCompact[1] = 3; // showing "Stop Casting" button

        // 30000 ms sets the rewind and forward step to 30 seconds.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, buttonActionsToShowInCompact)
                .setSkipStepMs(30000)
                .setTargetActivityClassName(Twm.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        // The receiver application id must be a valid Cast receiver id, or sessions cannot start.
        return new CastOptions.Builder()
                .setReceiverApplicationId(AnalyticsTracker.getCastReceiverAppId())
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // null means no session providers beyond the default Cast one.
        return null;
    }
}
