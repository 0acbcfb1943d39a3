package com.ixvinix.player;

import android.view.SurfaceHolder;

/**
 * The video surface: once it exists the player is opened on it (the first time) or given it
 * again (after the screen comes back), and the progress updates start.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	private final CorePlayBack activity;

	SurfaceCallback(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (activity.player == null) {
			activity.openPlayer();
		} else {
			activity.player.setView(activity.surfaceView);
		}
		if (activity.player != null) {
			activity.startProgressUpdates();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
