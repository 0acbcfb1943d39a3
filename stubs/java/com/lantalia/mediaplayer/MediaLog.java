// Stand-in for the vendor player SDK's MediaLog (not served by any registry): its log calls, handed on to android.util.Log.
package com.lantalia.mediaplayer;

import android.util.Log;

public final class MediaLog {
    private MediaLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /** The bytes as hex, 32 a line, at debug level. */
    public static void dumpd(String tag, byte[] data) {
        if (data == null) {
            Log.d(tag, "null");
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            line.append(String.format("%02x ", data[i]));
            if (i % 32 == 31 || i == data.length - 1) {
                Log.d(tag, line.toString());
                line.setLength(0);
            }
        }
    }
}
