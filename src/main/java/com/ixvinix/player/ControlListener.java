package com.ixvinix.player;

/**
 * The bitrate list's answers. onBitrateSelected is a pick in the list; onBitrateChanged is the
 * mobile-data warning's answer to that pick: changed is true when the pick was cancelled, so only
 * the list is refreshed.
 */
public interface ControlListener {
	void onBitrateSelected(int index, String selection);

	void onBitrateChanged(int index, String selection, boolean changed);
}
