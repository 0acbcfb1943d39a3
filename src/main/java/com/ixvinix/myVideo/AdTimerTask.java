package com.ixvinix.myVideo;

import java.util.TimerTask;

/**
 * A tick of ContentListActivity's ad rotation. It runs on the timer's thread, so it only asks the
 * page's timerHandler to step the gallery on the main thread.
 */
class AdTimerTask extends TimerTask {
	private final ContentListActivity activity;

	AdTimerTask(ContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timerHandler.sendEmptyMessage(0);
	}
}
