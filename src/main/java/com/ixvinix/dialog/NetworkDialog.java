package com.ixvinix.dialog;

import android.content.Context;

/**
 * The no-network notice of the older screens: DialogManager's, shown and closed under this name.
 */
public class NetworkDialog {

    private static final NetworkDialog instance = new NetworkDialog();

    public static NetworkDialog getInstance() {
        return instance;
    }

    /** With exit the notice cannot be dismissed and OK leaves, as DialogManager's. */
    public void show(Context context, boolean exit) {
        DialogManager.getInstance().showNetworkDialog(context, exit);
    }

    public void dismiss() {
        DialogManager.getInstance().dismissAlertDialog();
    }
}
