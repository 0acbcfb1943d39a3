package com.solnonia.android.ssosample;

import android.view.View;

/**
 * The sample's subscribe button: subscribes through the SSO client; the client reports the
 * state to the screen.
 */
class SubscribeClickListener implements View.OnClickListener {

	private final SSOLoginSample sample;

	SubscribeClickListener(SSOLoginSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		LoginClickListener.clientOf(sample).subscribe();
	}
}
