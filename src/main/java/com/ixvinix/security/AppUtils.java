package com.ixvinix.security;

import android.content.Context;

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
}
