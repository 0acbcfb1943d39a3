package com.ixvinix.util;

import android.content.SharedPreferences;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.SharedPreferenceUtils;

/**
 * Keeps the id of the selected cast route where SharedPreferenceUtils.clearRouteId removes it
 * ("routeId" in the "service_chromecast" file).
 */
public abstract class RouteIdStore {

    public static void saveRouteId(String routeId) {
        SharedPreferences prefs = SharedPreferenceUtils.getPrefs(TwmApplication.getInstance(), "service_chromecast");
        prefs.edit().putString("routeId", routeId).commit();
    }
}
