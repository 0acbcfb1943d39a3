/*
 * Receives MediaRouter callbacks and forwards route events to the one CastEventHandler given at
 * construction. Route additions and removals reach it only when it is also a RouteEventHandler. A
 * selection first stores the route id through RouteIdStore, then passes on the CastDevice read
 * from the route's extras together with the route. An unselection is passed on directly, and the
 * provider, route change, presentation display and volume callbacks only call the superclass.
 */
package com.ixvinix.chromecast.callback;

import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.ProviderInfo;
import androidx.mediarouter.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.CastDevice;
import com.ixvinix.chromecast.listener.CastEventHandler;
import com.ixvinix.chromecast.listener.RouteEventHandler;
import com.ixvinix.util.RouteIdStore;

/**
 * 
 * 泛用的用來發射 router 狀態變更的事件物件, 實作一些共同的Listen to Router Event,再藉由不同的
 * 上層監聽器發射對應的Router 狀態變更事件
 * 
 */
public class CastRouterCallBack extends MediaRouter.Callback {
	private static final String TAG = CastRouterCallBack.class.getSimpleName();

	/**
	 * May be null, and every forwarding method checks it first, so a null handler leaves only the
	 * superclass calls.
	 */
	private CastEventHandler listener;

	public CastRouterCallBack(final CastEventHandler listener) {
		this.listener = listener;
	}

	@Override
	public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
		super.onProviderAdded(router, provider);
	}

	@Override
	public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
		super.onProviderChanged(router, provider);

	}

	@Override
	public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
		super.onProviderRemoved(router, provider);
	}

	@Override
	public void onRouteAdded(MediaRouter router, RouteInfo route) {
		super.onRouteAdded(router, route);

		// The instanceof test lets a plain CastEventHandler ignore additions and removals, and
		// only handlers that also implement RouteEventHandler receive them.
		if ((listener != null) && (listener instanceof RouteEventHandler)) {
			((RouteEventHandler) this.listener).onRouteAdded(router, route);
		}
	}

	@Override
	public void onRouteChanged(MediaRouter router, RouteInfo route) {
		super.onRouteChanged(router, route);
	}

	@Override
	public void onRoutePresentationDisplayChanged(MediaRouter router,
			RouteInfo route) {
		super.onRoutePresentationDisplayChanged(router, route);
	}

	@Override
	public void onRouteRemoved(MediaRouter router, RouteInfo route) {
		super.onRouteRemoved(router, route);
		if ((listener != null) && (listener instanceof RouteEventHandler)) {
			((RouteEventHandler) this.listener).onRouteRemoved(router, route);
		}
	}

	@Override
	public void onRouteSelected(MediaRouter router, RouteInfo route) {
		super.onRouteSelected(router, route);
		if (listener != null) {
			if (route != null) {
				// The id is saved before the handler is notified, so it is already stored when
				// onDeviceSelected runs; a null route skips both steps.
				RouteIdStore.saveRouteId(route.getId());
				CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
				listener.onDeviceSelected(castDevice, route);
			}
		}
	}

	@Override
	public void onRouteUnselected(MediaRouter router, RouteInfo route) {
		super.onRouteUnselected(router, route);
		if (listener != null) {
			listener.onRouteUnselected(route);
		}
	}

	@Override
	public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
		super.onRouteVolumeChanged(router, route);
	}
}
