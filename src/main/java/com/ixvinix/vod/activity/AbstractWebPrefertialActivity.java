package com.ixvinix.vod.activity;

import android.content.Intent;

import com.ixvinix.util.AppConfig;
import com.ixvinix.vod.listener.WebStateListener;
import com.ixvinix.vod.state.StateController;
import com.ixvinix.vod.state.ViewState;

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
		// NONE means no step is pending. This holds on the first resume and after handleReturn
		// resets the state.
		boolean isInit = presenter.getState() == ViewState.NONE;
		if (isInit) {
			isActive = true;
			refreshWebView();
		} else {
			ViewState state = presenter.getState();
			// && binds tighter than ||. The cache is cleared only after a finished login, or after
			// a password confirmation when the password flag is "N".
			if (state == ViewState.LOGIN && AppConfig.isLogin ||
				state == ViewState.CONFIRM_PASSWARD && AppConfig.getPasswordFlag(this).equals("N")) {				
				presenter.requestClearCache();		
			}
			// Any other pending state goes back to WEB_VIEW without a refresh.
			presenter.setState(ViewState.WEB_VIEW);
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
	public final void onStateChanged(ViewState state) {
		if (state == ViewState.KEY_BACK) {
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
		presenter.setState(ViewState.NONE);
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
