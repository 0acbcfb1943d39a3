package com.ixvinix.pt.ima.util;

import android.util.Log;

/**
 * The helper for logging.
 */
public class Logger {
    /**
     * Discards every message.
     */
    public static void debug(String catalog, String msg) {
        // Debug logging is disabled.
    }

    public static void error(String catalog, String msg) {
        // Tag "Utility" with message "x" logs "Utility.x".
        Log.e(catalog, catalog + "." + msg);
    }
}
