/*
 * Builds and holds one lazily created, process-wide selector for Cast routes and the app's
 * MediaRouter, and hands that selector to whatever CastRouteButton is registered. The constructor
 * and setCastRouteButton both run initRouter, so a button always receives a built selector.
 * resetSelector followed by refreshRouter builds a new selector.
 */
package com.ixvinix.manager;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CastUtility;

public class CastRouteManager {

	public boolean initPending = true;
	public MediaRouteButton mediaRouteButton;
	public CastRouteButton castRouteButton;
	public MediaRouteSelector routeSelector;
	public MediaRouter mediaRouter;
	public static CastRouteManager instance;

	/**
	 * Lazily creates the shared instance on first use; later calls return that same object.
	 */
	public static CastRouteManager getInstance() {
		if (instance == null) {
			instance = new CastRouteManager();
		}
		return instance;
	}

	public CastRouteManager() {
		initRouter();
	}

	public void clearCastButton(){
		if (castRouteButton != null) {
			castRouteButton.dismissDialog();
		}
	}
	
	/**
	 * The flag only goes from true to false, and the context argument is not used.
	 */
	public void markInitialized(Context context) {
		if (initPending) {
			initPending = false;
		}
	}

	public MediaRouteButton getRouteButton() {
		if (mediaRouteButton instanceof  CastRouteButton) {
			mediaRouteButton = castRouteButton;
		}
		return mediaRouteButton;
	}

	/**
	 * A null button is stored but leaves the selector and mediaRouteButton untouched, so
	 * clearCastButton then does nothing.
	 */
	public void setCastRouteButton(CastRouteButton castRouteButton) {
		this.castRouteButton = castRouteButton;
		if (castRouteButton != null) {
			initRouter();
			castRouteButton.setRouteSelector(routeSelector);
			castRouteButton.setRemoteIndicatorDrawable(TwmApplication.getInstance().getResources().getDrawable(R.drawable.ic_mr_button_connected_light));
			mediaRouteButton = castRouteButton;
		}
	}

	public final void initRouter() {
		if (routeSelector == null) {
			// The selector matches routes offering either this app's Cast category or the generic
			// Cast category.
			routeSelector = new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(CastUtility.getAppId())).addControlCategory("com.google.android.gms.cast.CATEGORY_CAST").build();
		}
		// The router is fetched from the application object on every call, while the selector is
		// built once and kept until resetSelector clears it.
		mediaRouter = MediaRouter.getInstance(TwmApplication.getInstance());
	}

	public void selectDefaultRoute() {
		if (mediaRouter != null) {
			MediaRouter.RouteInfo defaultRoute = mediaRouter.getDefaultRoute();
			if (defaultRoute != null) {
				defaultRoute.select();
			}
		}
	}

	public void refreshRouter() {
		initRouter();
	}

	/**
	 * The next initRouter or refreshRouter builds a new selector.
	 */
	public void resetSelector() {
		routeSelector = null;
	}
}
