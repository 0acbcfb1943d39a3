/*
 * Wraps android.util.Log and repeats the tag as a message prefix: tag "_Tracker" with "init
 * invoked!!" logs "_Tracker.init invoked!!".
 */
package com.ixvinix.pt.adp.idgraph.util;

import android.util.Log;

public class TrackingLog {
    public static void error(String str, String str2) {
        Log.e(str, str + "." + str2);
    }

    public static void debug(String str, String str2) {
        Log.d(str, str + "." + str2);
    }

    public static void error(String str, String str2, Throwable th) {
        Log.e(str, str + "." + str2, th);
    }
}
