package com.ixvinix.player;

import android.view.View;

/**
 * The panel's play button: calls the screen's resume.
 */
class PlayClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	PlayClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resume();
	}
}
