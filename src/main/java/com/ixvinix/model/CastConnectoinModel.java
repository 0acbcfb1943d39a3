/*
 * Lazily created singleton that reacts to Cast session events. While connected, onStart re-runs
 * the Cast options check if the receiver's application status is empty or the home screen.
 * onDisconnected either repeats that check once after a join, or shows a toast and resets the
 * button, receiver, playback and route. onLogout clears the stored session id.
 */
package com.ixvinix.model;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SharedPreferenceUtils;
import com.ixvinix.utility.VodUtility;

public class CastConnectoinModel {
    private static final String TAG = "CastConnectoinModel";

    /*單例*********************************************************************************************************/
    private static CastConnectoinModel instance;

    /**
     * After release, the next call builds a new instance whose isFromJoin starts false.
     */
    public static CastConnectoinModel getInstance() {
        if (instance == null) {
            instance = new CastConnectoinModel();
        }
        return instance;
    }
    /*屬性*********************************************************************************************************/
    /// state
    private boolean isFromJoin;

    /*Public*******************************************************************************************************/
    public void onStart() {
        reConnectCast();
    }

    public void onLogout() {
        SharedPreferenceUtils.clearSessionId();
    }

    public void release() {
        instance = null;
    }

    public void onDisconnected(int connectStatus) {
        switch (connectStatus) {
            // Code 2002 re-checks options only while isFromJoin is set, and it clears the flag.
            // The next 2002 therefore takes the toast-and-reset path, like 2005 and every other
            // code.
            case 2002:
                if (isFromJoin) {
                    isFromJoin = false;
                    CastConnectionManager.getInstance().checkCastOptionsOnInit();
                } else {
                    alertToast(R.string.cast_connectoin_model_toast);
                    restConnectionStatus();
                }
                break;
            case 2005:
            default:
                alertToast(R.string.cast_connectoin_model_toast);
                restConnectionStatus();
                break;
        }
    }

    /*Private******************************************************************************************************/
    private void reConnectCast() {
        if (CastConnectionManager.getInstance().isConnected()) {
            String appStatus = null;
            // If reading the status throws, including when castSession is null, appStatus stays
            // null and counts as empty, so the options check still runs.
            try {
                appStatus = VodUtility.castSession.getApplicationStatus();
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
            }
            if (TextUtils.isEmpty(appStatus) ||
                    appStatus.equals("Chromecast Home Screen")) {
                CastConnectionManager.getInstance().checkCastOptionsOnInit();
            }
        }
    }

    private void restConnectionStatus() {
        // The steps run in this order, and the default route is selected only after playback is
        // reset.
        CastRouteManager.getInstance().clearCastButton();
        CastConnectionManager.getInstance().stopReceiver();

        CastMediaPlayerManager.getInstance().resetPlayback();
        CastRouteManager.getInstance().selectDefaultRoute();
    }

    private void alertToast(int resources) {
        VodUtility.showToast(TwmApplication.getInstance(), resources , Toast.LENGTH_SHORT);
    }
}
