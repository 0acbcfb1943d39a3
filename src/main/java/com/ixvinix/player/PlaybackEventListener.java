package com.ixvinix.player;

/**
 * Receives the playback actions that the player's helpers make (for example "SEEK" when the user
 * drags the progress bar), so the screen can report them.
 */
public interface PlaybackEventListener {
	void onEvent(String event);
}
