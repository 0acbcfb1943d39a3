package com.ixvinix.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * On the panel's top and footer bars: a touch keeps the panel up and restarts its hide timer. The
 * touch is taken here, so it does not reach the screen, where a tap would hide the panel.
 */
class ShowPanelTouchListener implements View.OnTouchListener {
	private final CorePlayBack activity;

	ShowPanelTouchListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showPanelAndScheduleHide();
		return true;
	}
}
