package com.ixvinix.player;

/**
 * Hides the control panel when its timer runs out.
 */
class HidePanelTask implements Runnable {
	private final CorePlayBack activity;

	HidePanelTask(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hidePanel();
	}
}
