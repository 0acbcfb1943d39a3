package com.ixvinix.player;

/**
 * Options of the player screen that a subclass sets.
 */
public class PlayerConfig {
	/** Whether modes 3 and 4 show the buffering indicator; the other modes always show it. */
	public boolean bufferingIndicatorEnabled;

	/** Whether the screen is paused: PlayBack pauses its options with the playback and resumes them with it. */
	boolean paused;

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
