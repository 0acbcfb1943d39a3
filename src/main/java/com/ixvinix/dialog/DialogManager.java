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
        adb.setTitle(R.string.vod_alert_title);
        adb.setMessage(R.string.device_register_model_toast);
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

    /** The waiting spinner closes. */
    public void dismissLoading() {
        dismissProgressDialog();
    }

    /** A message whose OK the screen handles. */
    public void showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showMessageDialog(context, message, listener);
    }

    /**
     * The start's notice: OK runs the first listener; the second closes it (forced: leaves);
     * unless forced, the third closes it too, and the notice can be cancelled.
     */
    public void showNoticeDialog(Context context, DialogInterface.OnClickListener first,
            DialogInterface.OnClickListener second, DialogInterface.OnClickListener third,
            boolean forced, String message) {
        if (isAlertShowing()) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.alert_notice);
        adb.setMessage(message);
        adb.setCancelable(!forced);
        adb.setPositiveButton(R.string.confirm, first);
        adb.setNegativeButton(forced ? R.string.exit : R.string.common_btn_cancel, second);
        if (!forced) {
            adb.setNeutralButton(R.string.vod_alert_close, third);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /** The service cannot be used here: the notice cannot be dismissed, and its button closes the screen. */
    public void showExitDialog(Context context) {
        showFinishMessage(context, context.getString(R.string.exit_notice));
    }

    /** The device is not supported: the notice's button closes the screen. */
    public void showUnsupportedDevice(Context context) {
        showFinishMessage(context, context.getString(R.string.device_unsupported));
    }

    private void showFinishMessage(Context context, String message) {
        if (isAlertShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.exit, createFinishListener(context))
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * A message whose OK runs the listener; withCancel adds a cancel button that tells the
     * handler so (what 1, the Bundle's byte "type" 1); exit makes it impossible to dismiss otherwise.
     */
    public void showMessageDialog(Context context, DialogInterface.OnClickListener listener,
            final android.os.Handler handler, String message, boolean withCancel, boolean exit) {
        if (isAlertShowing()) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setCancelable(!exit);
        adb.setPositiveButton(R.string.confirm, listener);
        if (withCancel) {
            adb.setNegativeButton(R.string.common_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Message m = android.os.Message.obtain(handler, 1);
                    android.os.Bundle data = new android.os.Bundle();
                    data.putByte("type", (byte) 1);
                    m.setData(data);
                    handler.sendMessage(m);
                }
            });
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }
}
