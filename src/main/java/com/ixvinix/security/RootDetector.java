package com.ixvinix.security;

import android.content.Context;
import android.text.TextUtils;

import com.ixvinix.utility.PlayerUtility;

/** The device check of the older player: a rooted device streams at a limited bit rate. */
public class RootDetector {
    private static boolean rooted = false;

    private RootDetector() {
    }

    /** Runs the app's device check; a failed check means the device is rooted. */
    public static boolean isRooted(Context context) {
        rooted = !TextUtils.isEmpty(PlayerUtility.initDevice(context));
        return rooted;
    }

    /** True when the last device check found the device rooted. */
    public static boolean shouldLimitBandwidth() {
        return rooted;
    }
}
