/*
 * Login screen that lets the user sign in by SSO or FB, then signs the account in on a background
 * thread. Each entry point checks the network first and shows an error dialog when it is down. It
 * records the chosen route so that loginAccount can later send "SSO" or "FB". The static helpers
 * take the activity as an argument so that the listener and handler classes built with it can
 * drive the screen. When the "isChangeSimCard" extra is set, the chooser is hidden and the service
 * login starts at once.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvinix.device.DeviceInfo;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.login.FbLoginManager;
import com.ixvinix.login.ServiceLoginManager;
import com.ixvinix.thread.LoginAccountRunnable;
import com.ixvinix.util.AppUtils;

/************************************************************************
 * Login Activity
 * 
 ***********************************************************************/

public class LoginActivity extends Activity {
    /**
     * Result codes for setResult; the back key reports RESULT_LOGOUT.
     */
    static int RESULT_NONE = 0;
    static int RESULT_LOGOUT = 1;
    static int RESULT_RETRY = 2;
    private Button ssoLoginButton;
    private Button fbLoginButton;
    RelativeLayout loginChoseLayout;

    boolean loginAfterIntoApp = false;
    boolean changeSimCard = false;

    static void resetChangeSimCard(LoginActivity activity) {
        activity.changeSimCard = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        // Both extras default to false when the starting intent lacks them.
        loginAfterIntoApp = getIntent().getBooleanExtra("isDotoLoginAfterIntoAPP", false);
        changeSimCard = getIntent().getBooleanExtra("isChangeSimCard", false);
        
		loginChoseLayout = (RelativeLayout) findViewById(R.id.loginChoseRelativeLayout);
		// INVISIBLE hides the chooser but keeps its layout space; hideLoginChoseLayout uses GONE
		// instead.
		if (changeSimCard) {
			loginChoseLayout.setVisibility(View.INVISIBLE);
		} else {
			loginChoseLayout.setVisibility(View.VISIBLE);
		}
        
        ssoLoginButton = (Button) findViewById(R.id.ssoLoginButton);
        ssoLoginButton.setOnClickListener(new SsoClickListener(this));

        fbLoginButton = (Button) findViewById(R.id.fbLoginButton);
        fbLoginButton.setOnClickListener(new FbClickListener(this));
        
        // With a changed SIM card the user gets no choice, and the service login starts straight
        // away.
        if(changeSimCard) {
            showLoginDialog();
        }
    }

    static void startFbLogin(LoginActivity activity) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            DialogManager.getInstance().showNetworkErrorDialog(activity, true);
        } else {
            // The false flag makes loginAccount later report the route as "FB".
            AppUtils.setSsoLogin(activity, false);
            FbLoginManager.getInstance().login(activity, activity.loginHandler);
        }
    }

    static void startSsoLogin(LoginActivity activity) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            DialogManager.getInstance().showNetworkErrorDialog(activity, true);
        } else {
            AppUtils.setSsoLogin(activity, true);
            activity.showLoginDialog();
        }
    }

    final void showLoginDialog() {
        // An empty code or "tw" in any case takes the second branch. For example, "ID" passes the
        // extra "Indonesia" argument, while "" or "TW" do not.
        boolean isNotLocatedTaiwan = (!AppUtils.isEmpty(AppUtils.getCountryCode(this))
                && !AppUtils.getCountryCode(this).equalsIgnoreCase("tw"));
        if (isNotLocatedTaiwan) {
            // 取得登入人的資料
            ServiceLoginManager.getInstance().login(this, new LoginCallback(this),
                    AppUtils.getMsisdn(getApplicationContext()),
                    "Indonesia");
        }
        else{
            // 取得登入人的資料
            ServiceLoginManager.getInstance().login(this, new LoginCallback(this),
                    AppUtils.getMsisdn(getApplicationContext()));
        }
    }

    static void loginAccount(LoginActivity activity) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            DialogManager.getInstance().showNetworkErrorDialog(activity, true);
        } else {
            // cancel the previous login task before starting a new one
            if (activity.loginAccountTask != null) {
                // Only one task is kept, so a repeated login cancels the earlier runnable before
                // replacing it.
                activity.loginAccountTask.cancel();
            }
            activity.loginAccountTask = new LoginAccountRunnable(activity.accountHandler, activity,
                    AppUtils.getAccountId(activity), AppUtils.getAccountName(activity),
                    AppUtils.getAccountToken(activity),
                    AppUtils.isSsoLogin(activity) ? "SSO" : "FB", DeviceInfo.getDeviceId(activity),
                    AppUtils.getAppVersion(activity));
            // The work runs off the UI thread, and its results come back through accountHandler.
            new Thread(activity.loginAccountTask).start();
        }
    }

    static void hideLoginChoseLayout(LoginActivity activity) {
        // GONE frees the chooser's space as well as hiding it.
        activity.loginChoseLayout.setVisibility(View.GONE);
    }

    static void showRetryDialog(LoginActivity activity) {
        RetryPositiveListener positiveListener = new RetryPositiveListener(activity);
        RetryNegativeListener negativeListener = new RetryNegativeListener(activity);
        DialogManager.getInstance().showRetryDialog(activity, positiveListener, negativeListener);
    }

    static void showConfirmDialog(LoginActivity activity) {
        ConfirmPositiveListener positiveListener = new ConfirmPositiveListener(activity);
        ConfirmNegativeListener negativeListener = new ConfirmNegativeListener(activity);
        DialogManager.getInstance().showConfirmDialog(activity, positiveListener, negativeListener);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
        // Back ends the screen as a logout; the method returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_LOGOUT);
            finish();
        }
        return false;
    }

    /**
     * Holds the most recent account task, so that loginAccount can cancel it.
     */
    LoginAccountRunnable loginAccountTask;
    /**
     * Created when the activity is built, so it exists before any login call; FbLoginManager
     * receives it.
     */
    Handler loginHandler = new LoginHandler(this);
    Handler accountHandler = new AccountHandler(this);

}
