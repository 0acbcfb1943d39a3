package com.ixvinix.player;

import android.view.View;

/**
 * The panel's backward button: calls the screen's seekBackward.
 */
class BackwardClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	BackwardClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.seekBackward();
	}
}
