/*
 * Singleton that maps MediaRouter and Cast events onto the route button and the stored route id.
 * Only a button that is a CastRouteButton is shown or hidden. onStart sets its visibility from the
 * current CastState, while route added and removed events show or hide it directly. Unselecting a
 * route or logging out clears the saved route id before acting on the player or the route.
 */
package com.ixvinix.model;

import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastState;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.utility.SharedPreferenceUtils;
import com.ixvinix.utility.VodUtility;

/**
 * 用來處理和MediaRouteButton、MediaRouter有關的事情
 */
public class CastRouteModel {
    private static final String TAG = "CastRouteModel";

    /*單例 *********************************************************************************************************/
    private static CastRouteModel instance;

    public static CastRouteModel getInstance() {
        if (instance == null) {
            instance = new CastRouteModel();
        }
        return instance;
    }
    /*Public *******************************************************************************************************/
    public void onStart() {
        MediaRouteButton mediaRouteButton = CastRouteManager.getInstance().getRouteButton();
        // instanceof is false for null, so a missing button is skipped here, as it is in the route
        // callbacks.
        if (mediaRouteButton instanceof CastRouteButton) {
            // The button is hidden when castContext is null or reports NO_DEVICES_AVAILABLE; any
            // other state shows it.
            if (VodUtility.castContext != null &&
                    VodUtility.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.GONE);
            }
        }
    }

    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        MediaRouteButton mediaRouteButton = CastRouteManager.getInstance().getRouteButton();
        if (mediaRouteButton != null && (mediaRouteButton instanceof CastRouteButton)) {
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any single removed route hides the button without consulting CastState, unlike onStart.
     */
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
        MediaRouteButton mediaRouteButton = CastRouteManager.getInstance().getRouteButton();
        if (mediaRouteButton != null && (mediaRouteButton instanceof CastRouteButton)) {
            mediaRouteButton.setVisibility(View.GONE);
        }
    }

    public void onRouteUnselected() {
        SharedPreferenceUtils.clearRouteId();
        CastMediaPlayerManager.getInstance().disconnect();
    }

    /**
     * The no-argument form disconnects the player, while this one hands the route info to the
     * player manager.
     */
    public void onRouteUnselected(MediaRouter.RouteInfo info) {
        SharedPreferenceUtils.clearRouteId();
        CastMediaPlayerManager.getInstance().onRouteUnselected(info);
    }

    public void onDisconnected(int connectStatus) {
        // Only 2005 clears the button; every other code does nothing here.
        if (connectStatus == 2005) {
            CastRouteManager.getInstance().clearCastButton();
        }
    }

    public void onLogout() {
        SharedPreferenceUtils.clearRouteId();
        CastRouteManager.getInstance().selectDefaultRoute();
    }

    public void release() {
        instance = null;
    }
}
