/*
 * Holds SDK-wide constants: the Android permissions the SDK lists, a mutable environment name
 * defaulting to production, a debug flag, and a shared instance.
 */
package com.ixvinix.pt.util;

import android.Manifest;

/**
 * Global configuration of the SDK.
 */
public final class Config {
    public static final String[] PERMISSIONS = { Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE };

    public static String environment = "production";

    public static final boolean DEBUG_ENABLED = false;
    public static final Config INSTANCE = new Config();
}
