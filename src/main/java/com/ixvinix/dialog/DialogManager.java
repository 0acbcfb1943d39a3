package com.ixvinix.dialog;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.R;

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
}
