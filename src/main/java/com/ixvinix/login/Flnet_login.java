/*
 * Starts a login through TwmFlnet and reacts to its handler messages. startLogin logs the attempt,
 * checks the network, records sign-in type 2 with logged-in false, and gives a fresh LoginHandler
 * to TwmFlnet. Message 0 requests the account through resultHandler. Message 1 sets activity
 * result 3 and offers a dialog to retry or give up. cancelLogin clears queued messages.
 */
package com.ixvinix.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.utility.VodUtility;

import java.lang.ref.WeakReference;

public class Flnet_login {

    private final  String TAG = "Flnet_login";
    /**
     * Cast to Activity when cancelling and on message 1, so it must be an Activity.
     */
    private Context context;
    private Handler resultHandler;
    /**
     * Null until startLogin and replaced on each start, so cancelLogin only clears the latest
     * handler.
     */
    private Handler loginHandler = null;

    public Flnet_login(Context mContext, Handler resultHandler){
        this.context = mContext;
        this.resultHandler = resultHandler;
    }

    public void notifyResult() {
        VodUtility.requestAccount(context, resultHandler);
    }

    public void cancelLogin() {
        if (loginHandler != null)
            loginHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Retry runs startLogin again; cancel finishes the activity with result code 2.
     */
    private void showConfirmDialog() {
        DialogInterface.OnClickListener retryOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                startLogin();
            }
        };

        DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                ((Activity) context).setResult(2);
                ((Activity) context).finish();
            }
        };

        VodAlert.getInstance().showDualChoiceDialog(this.context, retryOnClickListener, cancelOnClickListener);
    }


    public void startLogin() {
        VodUtility.sendActionLog(context, "FlnetLGN", "");

        if(!VodUtility.isNetworkAvailable(context))
        {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }

        // Reset before the flow starts, so an abandoned attempt still leaves logged-in false and
        // sign-in type 2 stored.
        VodUtility.setLoggedIn(context, false);
        VodUtility.setSignInType(context, 2);

        // A new handler for each attempt, bound to the Looper of the calling thread.
        loginHandler = new LoginHandler(this);
        TwmFlnet.getInstance().start(context, loginHandler);
    }


    /**
     * The weak owner reference keeps pending messages from holding the login object; messages that
     * arrive after it is collected are ignored.
     */
    private static class LoginHandler extends Handler {

        // Using weak reference to avoid memory leaks.
        private WeakReference ownerRef;

        public LoginHandler(Flnet_login paramFlnetLoginActivity) {
            this.ownerRef = new WeakReference(paramFlnetLoginActivity);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);

            // 若物件已被移除
            if (ownerRef == null || ownerRef.get() == null) return;

            Flnet_login activity = (Flnet_login) ownerRef.get();
            // Unknown codes are ignored. Code 1 sets result 3 before the dialog, so choosing
            // cancel then overwrites it with 2, while choosing retry leaves it at 3.
            switch (paramMessage.what) {
                default:
                    return;

                case 1:
                    ((Activity) activity.context).setResult(3);
                    activity.showConfirmDialog();
                    return;

                case 0:
                    activity.notifyResult();
                    return;
            }
        }
    }


}
