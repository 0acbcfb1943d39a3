/*
 * Supplies the Cast framework's options: the receiver application id from CastUtility and a media
 * notification with four actions whose tap opens the Twm activity.
 */
package com.ixvinix.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.CastUtility;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

  @Override
  public CastOptions getCastOptions(Context context) {
    List<String> buttonActions = new ArrayList<String>();
    buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
    buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
    buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
    buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

    // Indices into buttonActions, so the compact notification shows only toggle playback and stop
    // casting.
    final int[] compactViewIndices = new int[] {1, 3};
    // Rewind and forward each skip 30 seconds.
    NotificationOptions notificationOptions =
        new NotificationOptions.Builder()
            .setActions(buttonActions, compactViewIndices)
            .setSkipStepMs(30 * 1000)
            .setTargetActivityClassName(Twm.class.getName())
            .build();
    CastMediaOptions mediaOptions =
        new CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .build();

    return new CastOptions.Builder()
        .setReceiverApplicationId(CastUtility.getAppId())
        .setCastMediaOptions(mediaOptions)
        .build();
  }

  @Override
  public List<SessionProvider> getAdditionalSessionProviders(Context context) {
    // Null means no additional session providers are supplied.
    return null;
  }
}
