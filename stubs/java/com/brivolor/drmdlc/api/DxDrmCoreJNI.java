// Stand-in for the brivolor DRM core's native bridge (not served by any registry): there is no native
// core, so the output-protection controller only keeps which player is registered and logs the
// system events it is given; it has no policy and raises no event.
package com.brivolor.drmdlc.api;

import android.util.Log;

public final class DxDrmCoreJNI {
    private static final String TAG = "DxDrmCoreJNI";
    private static String registeredPlayer;

    private DxDrmCoreJNI() {
    }

    public static synchronized void DxOplController_RegisterPlayer(String player) {
        registeredPlayer = player;
    }

    public static synchronized void DxOplController_UnregisterPlayer(String player) {
        if (player != null && player.equals(registeredPlayer)) {
            registeredPlayer = null;
        }
    }

    public static synchronized void DxOplController_SetEventKey(String action, String extras) {
        Log.i(TAG, "output event " + action + extras + (registeredPlayer == null ? " (no player)" : ""));
    }
}
