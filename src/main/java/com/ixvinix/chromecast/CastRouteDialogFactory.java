/*
 * Supplies the media-route button with its chooser and controller dialog fragments and keeps the
 * most recently created one of each. dismissDialogs then closes whichever of the two has been
 * created.
 */
package com.ixvinix.chromecast;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

/**
 * 用來實作不同的Dialog的Factory派生類別, 藉由此Factory產生特定的Chooser,Controller
 *
 */
public class CastRouteDialogFactory extends MediaRouteDialogFactory {
	private static final String TAG = CastRouteDialogFactory.class
			.getSimpleName();

	private MediaRouteChooserDialogFragment chooserFragment;
	private MediaRouteControllerDialogFragment controllerFragment;

	@Override
	public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
		chooserFragment = new MediaRouteChooserDialogFragment();
		return chooserFragment;
	}

	@Override
	public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
		controllerFragment = new MediaRouteControllerDialogFragment();
		return controllerFragment;
	}

	/**
	 * Either field stays null until its factory method has run, so only fragments that were
	 * actually created are dismissed.
	 */
	public final void dismissDialogs() {
		if (chooserFragment != null) {
			chooserFragment.dismiss();
		}
		if (controllerFragment != null) {
			controllerFragment.dismiss();
		}
	}
}
