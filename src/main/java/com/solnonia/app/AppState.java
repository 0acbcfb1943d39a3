package com.solnonia.app;

import com.solnonia.app.data.AppHelper;

/**
 * The SDK's app-wide state: initialize() makes it once per process; each screen that needs it
 * may call it again, and later calls keep the first.
 */
public class AppState {

    private static AppHelper helper;

    public static synchronized void initialize() {
        if (helper == null) {
            helper = new AppHelper();
        }
    }
}
