package com.ixvinix.security;

import android.content.Context;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;

/**
 * Helpers of the older push and settings code.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Hands a refreshed push token on to the app: it is kept where the current code reads it
     * (VodUtility.fcmToken, sent with the device and sub-account calls), as
     * MyFirebaseMessagingService.onNewToken does.
     */
    public static void registerToken(Context context, String token) {
        VodUtility.fcmToken = token;
    }

    public static void openUrl(Context context, String url) {
        VodUtility.openUrl(context, url);
    }

    /**
     * The sleep timer closes only a screen in use: it is skipped while no activity of the app is
     * resumed.
     */
    public static boolean shouldSkipSleepTimer(Context context) {
        Context app = context.getApplicationContext();
        return !(app instanceof TwmApplication) || !((TwmApplication) app).isInForeground();
    }
}
