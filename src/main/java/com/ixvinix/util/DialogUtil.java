/*
 * Shows the confirm dialog that follows a purchase; its listener hands the bought content to the
 * cast player model, which plays it.
 */
package com.ixvinix.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.model.CastPlayerModel;

/**
 * Dialogs of the older screens.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /** After contentId was bought: "play now" plays it. */
    public static void showPlayDialog(final Activity activity, final String contentId) {
        VodAlert.getInstance().showPlayConfirmAlert(activity, contentId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // activity and contentId are final so the listener can still use them when tapped,
                // after this method has returned.
                CastPlayerModel.getInstance().playVideoFlowByCast(activity, contentId);
            }
        });
    }
}
