/*
 * Stand-in for TWMSSOClient of the vendor's SSO sign-in SDK, which no package registry serves.
 * The vendor's sign-in and subscription pages are not rebuilt here: no request signs anyone in,
 * and each one reports the signed-out state to the listener.
 */
package com.solnonia.android.sso;

import android.app.Activity;

public class TWMSSOClient {

    /** Told of the sign-in state after each request. */
    public interface Listener {
        void onLoginState(boolean loggedIn, String subscriberId, String detail);
    }

    private final Activity activity;
    private final Listener listener;

    public TWMSSOClient(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** There is no sign-in page to open, so the user stays signed out. */
    public void login() {
        report("login: no SSO sign-in service");
    }

    public void logout() {
        report("logout");
    }

    public void checkLoginState() {
        report("check");
    }

    /** There is no subscription page to open, so nothing is subscribed. */
    public void subscribe() {
        report("subscribe: no SSO sign-in service");
    }

    /** Back on the screen no sign-in is pending, so the state is reported as it is. */
    public void onResume() {
        report("resume");
    }

    private void report(final String detail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginState(false, null, detail);
            }
        });
    }
}
