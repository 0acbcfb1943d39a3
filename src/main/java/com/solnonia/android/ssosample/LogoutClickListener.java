package com.solnonia.android.ssosample;

import android.view.View;

/**
 * The sample's logout button: signs out through the SSO client; the client reports the
 * state to the screen.
 */
class LogoutClickListener implements View.OnClickListener {

	private final SSOLoginSample sample;

	LogoutClickListener(SSOLoginSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		LoginClickListener.clientOf(sample).logout();
	}
}
