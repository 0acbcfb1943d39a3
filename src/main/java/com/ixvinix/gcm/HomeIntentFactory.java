package com.ixvinix.gcm;

import android.content.Context;
import android.content.Intent;

import com.ixvinix.myVideo.Twm;

/**
 * Builds the intent that opens the app's home screen (the launcher, Twm), used when a push
 * message names no other target.
 */
public class HomeIntentFactory {

    private HomeIntentFactory() {
    }

    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, Twm.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
