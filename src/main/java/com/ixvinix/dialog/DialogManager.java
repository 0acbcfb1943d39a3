package com.ixvinix.dialog;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.ServiceModel;

/**
 * The dialogs of the older screens: the app's VodAlert under its older name, with the older
 * screens' short forms of its calls.
 */
public class DialogManager extends VodAlert {

    private static DialogManager manager;

    public static DialogManager getInstance() {
        if (manager == null)
            manager = new DialogManager();
        return manager;
    }

    /** The login prompt; closing it leaves the screen open. */
    public void showLoginDialog(Context context) {
        showLoginDialog(context, false);
    }

    public void showLogin(Context context) {
        showLoginDialog(context);
    }

    /** The waiting spinner while a screen loads. */
    public void showLoadingDialog(Context context) {
        showProgressDialog(context);
    }

    /** The no-network notice; with exit it cannot be dismissed and OK leaves, as VodAlert's. */
    public void showNetworkDialog(Context context, boolean exit) {
        showNetworkErrorDialog(context, exit);
    }

    /** Closes the shown message and the spinner. */
    public void dismissDialog() {
        dismissAlertDialog();
        dismissProgressDialog();
    }

    public void dismissAll() {
        dismissDialog();
    }

    public void showProgress(Context context) {
        showProgressDialog(context);
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void showNetworkError(Context context, boolean exit) {
        showNetworkErrorDialog(context, exit);
    }

    public void showNoConnection(Context context, boolean exit) {
        showNetworkErrorDialog(context, exit);
    }

    public void showNoNetworkDialog(Context context, boolean exit) {
        showNetworkErrorDialog(context, exit);
    }

    /** The login prompt whose buttons the screen handles: positive to log in, negative to leave. */
    public void showLoginDialog(Context context, DialogInterface.OnClickListener listener) {
        if (isAlertShowing() || context == null || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(2132018456);
        adb.setMessage(2132018580);
        adb.setPositiveButton(R.string.rental_check_buy, listener);
        adb.setNegativeButton(R.string.common_btn_cancel, listener);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void dismiss() {
        dismissDialog();
    }

    /** The failure of a service answer; on a list page OK leaves it. */
    public void showErrorDialog(Context context, ServiceModel error, boolean isListPage) {
        showServiceErrorWithCancel(context, error, isListPage);
    }

    /** A message with only an OK button. */
    public void showMessageDialog(Context context, String message) {
        showSimpleDialog(context, message);
    }

    /** A message whose OK the screen handles. */
    public void showMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        showMessageDialog(context, message, listener);
    }

    /** Asks to confirm a subscription; its confirm button runs the listener. */
    public void showSubscribeConfirm(Context context, DialogInterface.OnClickListener listener) {
        showMessageWithConfirm(context, context.getString(R.string.subscription_purchase), listener);
    }

    /** A dialog around the screen's own view: negative (OK) submits, positive cancels. */
    public void showCustomDialog(Context context, View view, DialogInterface.OnClickListener listener) {
        showViewDialog(context, view, listener);
    }

    /** The failure of a service answer of the older player; with exit OK leaves the screen. */
    public void showResponseError(Context context, com.solnonia.andromedo.core.data.ApiResponse response, boolean exit) {
        // The older player's answers are the service models that implement ApiResponse.
        showServiceErrorWithCancel(context, (ServiceModel) response, exit);
    }

    /** The end of a video with nothing to play next; without a listener OK closes the player. */
    public void showPlaybackEnd(final Activity activity, com.solnonia.content.model.VideoData videoData,
            DialogInterface.OnClickListener listener) {
        showMessageDialog(activity, activity.getString(R.string.core_playback_ended, videoData.title),
                listener != null ? listener : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
    }
}
