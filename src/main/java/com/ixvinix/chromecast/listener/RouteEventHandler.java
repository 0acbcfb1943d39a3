package com.ixvinix.chromecast.listener;

import androidx.mediarouter.media.MediaRouter;

/**
 * A CastEventHandler that also wants to know when routes are added or removed.
 */
public interface RouteEventHandler {
    void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route);
    void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route);
}
