/*
 * Starts a login through TwmApple only when a network is available and reacts to the messages it
 * posts to a private Handler. One message opens the account page through the caller's
 * accountHandler, one sets the Activity result and offers a retry dialog, and one is forwarded to
 * accountHandler. ct is cast straight to Activity wherever a result is set or the screen is
 * closed, so it must be an Activity.
 */
package com.ixvinix.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message

import com.ixvinix.alert.VodAlert
import com.ixvinix.utility.VodUtility

import java.lang.ref.WeakReference

class Apple_login(var ct: Context, var accountHandler: Handler) {
    private var loginHandler: Handler? = null

    private fun onAlertConfirm(di: DialogInterface, i: Int) {
        startAppleLogin()
    }

    /**
     * Declining the retry closes the Activity with result code 2.
     */
    private fun onAlertCancel(di: DialogInterface, i: Int) {
        (ct as Activity).setResult(2)
        (ct as Activity).finish()
    }

    private fun openAccountPage() {
        VodUtility.requestAccount(ct, accountHandler)
    }

    fun cancelPendingMessages() {
        loginHandler?.removeCallbacksAndMessages(null)
    }

    private fun showLoginAlert() {
        val confirmListener = DialogInterface.OnClickListener { di, i -> onAlertConfirm(di, i) }
        val cancelListener = DialogInterface.OnClickListener { di, i -> onAlertCancel(di, i) }
        VodAlert.getInstance().showTwoChoiceDialog(ct, confirmListener, cancelListener)
    }

    /**
     * Every attempt first clears the APPLELGN preference. Each online attempt also creates a new
     * handler that replaces the earlier one, so cancelPendingMessages only reaches the handler
     * from the latest attempt.
     */
    fun startAppleLogin() {
        VodUtility.setPrefString(ct, "APPLELGN", "")
        if (VodUtility.isNetworkAvailable(ct)) {
            VodUtility.setLoggedIn(ct, false)
            VodUtility.setSignInType(ct, 4)
            loginHandler = LoginHandler(this)
            TwmApple.getInstance().start(ct, loginHandler)
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(ct, true)
        }
    }

    private class LoginHandler(activity: Apple_login) : Handler() {
        /**
         * The owner is held weakly so that queued messages do not keep it alive, and once it has
         * been collected, incoming messages are ignored.
         */
        private val activityRef: WeakReference<Apple_login> = WeakReference(activity)

        // Handles the messages posted by TwmApple during the login.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    5000 -> {
                        activity.openAccountPage()
                    }
                    5001 -> {
                        (activity.ct as Activity).setResult(3)
                        activity.showLoginAlert()
                    }

                    5005 -> {
                        activity.accountHandler.sendEmptyMessage(5005)
                    }
                }
            }
        }
    }
}
