package com.ixvinix.player;

/**
 * What the player screen offers the helpers that act on the playback: its name for their logs,
 * and a pause that only acts while something plays.
 */
public interface PlayerCallback {
	String getName();

	void pauseIfPlaying();
}
