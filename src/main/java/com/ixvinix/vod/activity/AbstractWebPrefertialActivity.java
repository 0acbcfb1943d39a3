package com.ixvinix.vod.activity;

import android.content.Intent;

import com.ixvinix.utility.VodUtility;
import com.ixvinix.vod.listener.WebStateListener;
import com.ixvinix.vod.state.StateController;
import com.ixvinix.webview.EmbededWebView.CALLBACK_TYPE;

public abstract class AbstractWebPrefertialActivity extends AbstractWaittingViewActivity implements WebStateListener {
	// ////////////////////////////////////////////////////////////
	//
	// Abstract Methods
	//
	// ////////////////////////////////////////////////////////////
	public abstract void refreshWebView();

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Refreshes the web view when no state is pending, otherwise handles the
	 * state left by the previous step and returns to the web view state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		// NONE means no step is pending. This holds on the first resume and after handleReturn
		// resets the state.
		boolean isInit = presenter.getState() == CALLBACK_TYPE.NONE;
		if (isInit) {
			isActive = true;
			refreshWebView();
		} else {
			CALLBACK_TYPE state = presenter.getState();
			// && binds tighter than ||. The cache is cleared only after a finished login, or after
			// a password confirmation when the password flag is "N".
			if (state == CALLBACK_TYPE.LOGIN && VodUtility.loginFlag ||
				state == CALLBACK_TYPE.CONFIRM_PASSWARD && VodUtility.getNeedConfirm(this).equals("N")) {				
				presenter.requestClearCache();		
			}
			// Any other pending state goes back to WEB_VIEW without a refresh.
			presenter.setState(CALLBACK_TYPE.WEB_VIEW);
		}
	}

	/**
	 * Keeps the latest intent for this activity.
	 * 
	 * @param intent Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}	

	/**
	 * Marks the activity as inactive.
	 */
	@Override
	public void onPause() {
		// This is cleared before super.onPause so that a return arriving while paused does not run
		// onResume.
		isActive = false;
		super.onPause();
	}

	// ////////////////////////////////////////////////////////////
	//
	// Override Methods of WebStateListener
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Web state changed
	 * 
	 * @param state webview state
	 */
	@Override
	public final void onStateChanged(CALLBACK_TYPE state) {
		if (state == CALLBACK_TYPE.KEY_BACK) {
			handleReturn();
		}
	}

	/**
	 * Web view is redirected
	 */
	@Override
	public final void onRedirect() {
		handleReturn();
	}

	// ////////////////////////////////////////////////////////////
	//
	// Private Methods
	//
	// ////////////////////////////////////////////////////////////
	/**
	 * Clears the cache if requested, resets the state and resumes again
	 * while the activity is active.
	 */
	private void handleReturn() {
		boolean clearCache = presenter.shouldClearCache();
		if (clearCache) {
			presenter.clearCache();
		}
		// After the reset to NONE, the next onResume takes the refresh branch.
		presenter.setState(CALLBACK_TYPE.NONE);
		// If the activity is inactive, the refresh waits for the next real resume.
		if (isActive) {
			onResume();
		}
	}
	
	protected StateController presenter;

	// ////////////////////////////////////////////////////////////
	//
	// Private Fields
	//
	// ////////////////////////////////////////////////////////////
	/** Whether the activity is active. */
	private boolean isActive;
	
	{
		// This runs at construction, before onCreate, so presenter is set for every lifecycle
		// callback.
		presenter = new StateController(this, this);
		isActive = true;
	}
}
