/*
 * Base activity for the app's screens: on creation it records the running subclass's simple name
 * in a shared static field, it lets the options menu open only for a logged-in user, and it offers
 * static helpers that log a screen name to analytics and open the remote control screen.
 */
package com.ixvinix.remote;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.GaTracker;
import com.ixvinix.myVideo.Twm;

public abstract class CommonActivity extends Activity {

	/**
	 * Shared by every subclass; each onCreate overwrites it, so it holds the name of the most
	 * recently created screen.
	 */
	protected static String activityName = "CommonActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityName = this.getClass().getSimpleName();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu opens only for a logged-in user. Otherwise it stays closed, and the login
		// dialog appears when Twm.currentInstance exists.
		boolean returnValue = false;
		if (AppUtils.isLogin(this)) {
			System.out.println("isLogin" + "  == " + AppUtils.isLogin(this));
			returnValue = true;
		} else {
			if (Twm.currentInstance != null) {
				DialogManager.getInstance().showLoginDialog(Twm.currentInstance);
			}
		}
		return returnValue;
	}

	/** The name the screen logs under: its class name, unless the screen names itself. */
	public String getPageName() {
		return getClass().getSimpleName();
	}

	public static void logScreen(String formattedScreenName) {
		// A null or empty name falls back to the default screen hit.
		if (TextUtils.isEmpty(formattedScreenName)) {
			GaTracker.trackDefaultScreen();
		} else {
			GaTracker.trackScreen(formattedScreenName);
		}
	}

	public static void startRemoteControl(Activity activity, String contentId) {
		if (Twm.currentInstance != null) {
			// The id travels through this preference, which ControlActivity reads in onResume;
			// with no current Twm instance nothing is stored and no screen opens.
			AppUtils.putPreference(activity, "remoteControlContentId", contentId);
			Twm.currentInstance.showActivity(ControlActivity.class);
		}
	}
}
