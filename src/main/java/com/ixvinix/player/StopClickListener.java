package com.ixvinix.player;

import android.view.View;

/**
 * The panel's stop button: calls the screen's exit.
 */
class StopClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	StopClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
