package com.ixvinix.util;

import android.content.Context;

import com.ixvinix.utility.VodUtility;

/**
 * Helpers of the older screens and services. Preferences are the app's own store
 * (VodUtility's), so a value written here is read by the current code under the same key
 * (for example "dmsId").
 */
public class AppUtils {

    private AppUtils() {
    }

    /** The string stored under key, or "" when there is none. */
    public static String getPreference(Context context, String key) {
        return VodUtility.getPrefString(context, key);
    }

    public static void putPreference(Context context, String key, String value) {
        VodUtility.setPrefString(context, key, value);
    }

    public static void removePreference(Context context, String key) {
        VodUtility.removePref(context, key);
    }
}
