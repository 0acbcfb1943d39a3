// Stand-in for the OSMP player SDK's log helper (not served by any registry): writes to the Android log.
package com.telvinex.OSMPUtils;

import android.util.Log;

public final class voLog {
    private voLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
