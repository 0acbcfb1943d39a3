/*
 * Supplies the media route dialogs by creating the standard chooser and controller dialog
 * fragments, and keeps the latest one of each kind in its fields.
 */
package com.ixvinix.factory;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class CastRouteDialogFactory extends MediaRouteDialogFactory {
    private static final String TAG = "CastRouteDialogFactory";

    /**
     * Each create call overwrites these references, so only the newest fragment of each kind is
     * held.
     */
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
}
