/*
 * Replaces the stock MediaRouteButton dialog with the app's own chooser and controller dialogs.
 * showDialog picks one based on the selected route and the stored selector, keeps it in the dialog
 * field and shows it. dismissDialog and isDialogShowing act on that same field. The attached flag,
 * kept by the window callbacks, blocks dialogs while the button is detached.
 */
package com.ixvinix.chromecast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.ixvinix.dialog.CastRouteChooserDialog;
import com.ixvinix.dialog.CastRouteControllerDialog;

public class CastRouteButton extends MediaRouteButton {

    public MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;
    public Dialog dialog;
    public Context context;
    public CastRouteChooserDialog chooserDialog;
    public CastRouteControllerDialog controllerDialog;
    public boolean attached;

    public CastRouteButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
    }

    public void dismissDialog() {

        if (this.dialog != null && this.context != null) {

            // The context is cast to Activity here and in displayDialog, so the button must be
            // created with an Activity context. No dialog is shown or dismissed once that activity
            // is finishing, and dismiss errors are only printed.
            if (((Activity)this.context).isFinishing() == false) {

                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isDialogShowing() {

        return this.dialog != null && this.dialog.isShowing();
    }

    public void displayDialog(Context context) {

        if (this.dialog != null && ((Activity)context).isFinishing() == false)
            this.dialog.show();
    }

    @Override
    public void onAttachedToWindow() {

        this.attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {

        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setRouteSelector(MediaRouteSelector selector) {

        this.routeSelector = selector;
        super.setRouteSelector(selector);
    }

    @Override
    public boolean showDialog() {

        if (!this.attached || this.isDialogShowing())
            return false;
        MediaRouter mediaRouter = MediaRouter.getInstance(this.context);
        MediaRouter.RouteInfo selectedRoute = mediaRouter.getSelectedRoute();
        // Offer chooser if they haven't already chosen.
        final boolean useDefaultDialog = selectedRoute.isDefault() || !selectedRoute.matchesSelector(routeSelector);

        if (useDefaultDialog) {

            this.chooserDialog = new CastRouteChooserDialog(this.context);
            this.chooserDialog.setRouteSelector(routeSelector);
            this.dialog = this.chooserDialog;
        } else {

            this.controllerDialog = new CastRouteControllerDialog(this.context);
            this.dialog = this.controllerDialog;
        }
        this.displayDialog(context);
        return true;
    }
}
