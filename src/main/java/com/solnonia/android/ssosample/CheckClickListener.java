package com.solnonia.android.ssosample;

import android.view.View;

/**
 * The sample's check button: asks the SSO client for the sign-in state; the client reports the
 * state to the screen.
 */
class CheckClickListener implements View.OnClickListener {

	private final SSOLoginSample sample;

	CheckClickListener(SSOLoginSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		LoginClickListener.clientOf(sample).checkLoginState();
	}
}
