package com.ixvinix.chromecast.listener;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

/**
 * Told by CastRouterCallBack when a cast route is selected (with its device) or unselected.
 */
public interface CastEventHandler {
    void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo route);
    void onRouteUnselected(MediaRouter.RouteInfo route);
}
