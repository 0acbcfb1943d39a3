package com.ixvinix.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * On the panel's seek bars and lists: each touch restarts the panel's hide timer, so the panel
 * hides only after the user lets go. The touch goes on to the control itself.
 */
class HidePanelTouchListener implements View.OnTouchListener {
	private final CorePlayBack activity;

	HidePanelTouchListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showPanelAndScheduleHide();
		return false;
	}
}
