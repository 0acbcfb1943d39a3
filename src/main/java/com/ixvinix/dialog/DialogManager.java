package com.ixvinix.dialog;

import android.content.Context;

import com.ixvinix.alert.VodAlert;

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
}
