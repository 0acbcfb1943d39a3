package com.solnonia.android.ssosample;

import android.view.View;

import com.solnonia.android.sso.TWMSSOClient;

/**
 * The sample's login button: signs in through the SSO client. The button waits until the client
 * reports the state.
 */
class LoginClickListener implements View.OnClickListener {

	private final SSOLoginSample sample;

	LoginClickListener(SSOLoginSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		sample.loginButton.setEnabled(false);
		// The sign-in goes on outside the screen; the client finishes it when the screen resumes.
		sample.needsRefresh = true;
		clientOf(sample).login();
	}

	/**
	 * The sample's SSO client, made on the first click. Each state it reports is shown on the
	 * screen, and the login button is ready again.
	 */
	static TWMSSOClient clientOf(final SSOLoginSample sample) {
		if (sample.ssoClient == null) {
			sample.ssoClient = new TWMSSOClient(sample, new TWMSSOClient.Listener() {
				@Override
				public void onLoginState(boolean loggedIn, String subscriberId, String detail) {
					sample.needsRefresh = false;
					sample.loginButton.setEnabled(true);
					sample.detailText.setText(detail);
					sample.updateLoginState(loggedIn, subscriberId);
				}
			});
		}
		return sample.ssoClient;
	}
}
