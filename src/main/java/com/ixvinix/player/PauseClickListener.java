package com.ixvinix.player;

import android.view.View;

/**
 * The panel's pause button: calls the screen's pause.
 */
class PauseClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	PauseClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pause();
	}
}
