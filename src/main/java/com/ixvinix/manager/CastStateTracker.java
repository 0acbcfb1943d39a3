/*
 * Tracks one process-wide cast state from the session callbacks: connecting, connected after a
 * successful connection result, idle after a failure or an end, and connecting again while
 * suspended. Failures, suspensions and error ends become a short toast on the last registered
 * activity, so register must be called first or those notices are dropped.
 */
package com.ixvinix.manager;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;

/**
 * The cast connection state as the older player sees it. A session that fails, is suspended or
 * ends with an error is shown on the registered screen with its status.
 */
public class CastStateTracker {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static final CastStateTracker instance = new CastStateTracker();

    /**
     * Held weakly, so the singleton does not keep a closed screen alive.
     */
    private WeakReference<Activity> screen = new WeakReference<Activity>(null);
    private int state = STATE_IDLE;
    private String applicationStatus;

    public static CastStateTracker getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        screen = new WeakReference<Activity>(activity);
    }

    public void onSessionConnecting() {
        state = STATE_CONNECTING;
    }

    public void setConnectionResult(Cast.ApplicationConnectionResult result) {
        // A null or unsuccessful result leaves the state idle and keeps the earlier application
        // status.
        if (result != null && result.getStatus().isSuccess()) {
            state = STATE_CONNECTED;
            applicationStatus = result.getApplicationStatus();
        } else {
            state = STATE_IDLE;
        }
    }

    public void onSessionFailed(int error) {
        state = STATE_IDLE;
        show(error);
    }

    public void onSessionSuspended(int reason) {
        // A suspension counts as connecting, not idle, and keeps the application status.
        state = STATE_CONNECTING;
        showText(suspensionText(reason));
    }

    public void onSessionEnded(int error) {
        state = STATE_IDLE;
        applicationStatus = null;
        // A clean end shows nothing; any other code shows its status string.
        if (error != CastStatusCodes.SUCCESS) {
            show(error);
        }
    }

    private void show(int code) {
        showText(CastStatusCodes.getStatusCodeString(code));
    }

    private void showText(String text) {
        Activity activity = screen.get();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static String suspensionText(int reason) {
        if (reason == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            return "Network lost";
        }
        if (reason == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            return "Service disconnected";
        }
        // Any other cause shows its raw number after "Suspended: ".
        return "Suspended: " + reason;
    }
}
