package com.ixvinix.util;

import android.net.Uri;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;

/**
 * Links of the older screens that open outside the app.
 */
public class UrlUtils {

    /** The characters that a link's structure and its escapes use, left as they are. */
    private static final String ALLOWED = ":/?#[]@!$&'()*+,;=%~-._";

    private UrlUtils() {
    }

    /** Escapes what a link may not hold as it is (spaces, non-ASCII text), keeping its structure. */
    public static String encode(String url) {
        return Uri.encode(url, ALLOWED);
    }

    public static void openInBrowser(String url) {
        VodUtility.openUrl(TwmApplication.getContext(), url);
    }
}
