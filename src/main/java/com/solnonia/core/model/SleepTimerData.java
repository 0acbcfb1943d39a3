package com.solnonia.core.model;

import java.io.Serializable;

/**
 * The sleep timer chosen for live news: after how many minutes playback ends (0 at once; a
 * negative value turns the timer off).
 */
public class SleepTimerData implements Serializable {
	private int minutes = -1;

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
}
