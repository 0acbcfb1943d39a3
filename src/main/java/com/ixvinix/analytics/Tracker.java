package com.ixvinix.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.ay;

/**
 * The app's one Google Analytics tracker, for the older screens that send their own hits.
 */
public final class Tracker {

	private static Tracker instance;

	private final ay tracker = new ay();

	private Tracker() {
	}

	public static synchronized Tracker getInstance(Context context) {
		if (instance == null) {
			instance = new Tracker();
		}
		return instance;
	}

	public ay getTracker() {
		return tracker;
	}
}
