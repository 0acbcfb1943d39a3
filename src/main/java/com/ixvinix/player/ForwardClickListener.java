package com.ixvinix.player;

import android.view.View;

/**
 * The panel's forward button: calls the screen's seekForward.
 */
class ForwardClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	ForwardClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.seekForward();
	}
}
