package com.ixvinix.util;

import android.webkit.URLUtil;

import com.ixvinix.utility.VodUtility;

/**
 * Where the older screens' links lead.
 */
public class NavigationUtils {

    private NavigationUtils() {
    }

    /** Opens the list of a category, by its id, under its name. */
    public static void openCategory(String cateName, String typeId) {
        VodUtility.openVideoPanel(typeId, cateName, "", "", null);
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
