/*
 * Reads and writes two private SharedPreferences files. The file named by SHARED_CHROMECAST holds
 * a session id and a route id; the file named by SHARED_PASSCODE holds boolean passcode flags
 * under keys the caller chooses. Session methods use the TwmApplication instance as their context,
 * while passcode methods take one. Every write goes through commit, which writes synchronously
 * before returning.
 */
package com.ixvinix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvinix.application.TwmApplication;

public abstract class SharedPreferenceUtils {

    private static final String SHARED_CHROMECAST = "service_chromecast";
    private static final String SHARED_PASSCODE = "service_passcode";
    private static String SESSION_ID = "sessionId";
    private static String ROUTE_ID = "routeId";

    public static void clearSessionId() {
        SharedPreferences prefs = getPrefs(TwmApplication.getInstance(), SHARED_CHROMECAST);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SESSION_ID);
        editor.commit();
    }

    public static String getSessionId() {
        SharedPreferences prefs = getPrefs(TwmApplication.getInstance(), SHARED_CHROMECAST);
        // Returns null when no session id is stored.
        return prefs.getString(SESSION_ID, null);
    }

    public static void setSessionId(String sessionId) {
        SharedPreferences prefs = getPrefs(TwmApplication.getInstance(), SHARED_CHROMECAST);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_ID, sessionId);
        editor.commit();
    }

    /**
     * MODE_PRIVATE limits the file to this app; name picks which of the two files is opened.
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void clearRouteId() {

        SharedPreferences prefs = getPrefs(TwmApplication.getInstance(), SHARED_CHROMECAST);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(ROUTE_ID);
        editor.commit();
    }

    /**
     * Removes every passcode flag in the file, not just one key.
     */
    public static void clearPasscodePrefs(Context context) {
        SharedPreferences prefs = getPrefs(context, SHARED_PASSCODE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isPasscodeSet(Context context, String key) {
        SharedPreferences prefs = getPrefs(context, SHARED_PASSCODE);
        // A key that was never stored reads as false, so an unset passcode and a cleared one look
        // the same.
        boolean isPasscodeSet = prefs.getBoolean(key, false);
        return isPasscodeSet;
    }

    public static void setPasscodeEnabled(Context context, String key) {
        SharedPreferences prefs = getPrefs(context, SHARED_PASSCODE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only ever stores true; clearPasscodePrefs is the shown way back to false.
        editor.putBoolean(key, true);
        editor.commit();
    }
}
