package com.ixvinix.remote;

/**
 * Hides the progress layout again a few seconds after the progress button showed it.
 */
class ProgressHideThread extends Thread {
	private static final long SHOW_MILLIS = 5000;

	private final ControlActivity activity;

	ProgressHideThread(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SHOW_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		activity.progressHandler.sendEmptyMessage(ProgressHandler.HIDE_PROGRESS);
	}
}
