/*
 * Passes a StatusReporter's buffer length and playhead time, both in milliseconds, to
 * ConvivaPlayerInterface. It reports fixed values for frame rate (-1) and signal strength
 * (1000.0).
 */
package com.lantalia.mediaplayer.conviva;

import a1.ConvivaPlayerInterface;

import com.lantalia.mediaplayer.StatusReporter;

public class MediaPlayerConvivaInterface implements ConvivaPlayerInterface {

	private final StatusReporter reporter;

	public MediaPlayerConvivaInterface(StatusReporter reporter) {
		this.reporter = reporter;
	}

	public void cleanup() { /* no-op */ }

	public int getBufferLength() {
		return reporter.getBufferLengthMs();
	}

	public int getFrameRate() {
		return -1;
	}

	public long getPHT() {
		return reporter.getPlayheadTimeMs();
	}

	public double getSignalStrength() {
		return 1000.0;
	}
}
