package com.ixvinix.player;

import com.brivolor.vodx.a_2;

/**
 * Releases the closing screen's player: stop, close and destroy, in that order, on a thread of its
 * own so the screen does not wait for it.
 */
class CleanupTask implements Runnable {
	private final a_2 player;

	CleanupTask(CorePlayBack activity) {
		this.player = activity.player;
		activity.player = null;
		if (player != null) {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		player.stop();
		player.close();
		player.destroy();
	}
}
