package com.solnonia.andromedo.core.model;

/**
 * The account's notification settings, one switch each: new titles on the shelf, titles going
 * off the shelf, rentals nearing their deadline, and plan offers (idle).
 */
public class PreferenceSetting extends ServiceModel {
	private boolean latestEnabled;
	private boolean offShelfEnabled;
	private boolean deadlineEnabled;
	private boolean idleEnabled;

	public boolean isLatestEnabled() {
		return latestEnabled;
	}

	public void setLatestEnabled(boolean latestEnabled) {
		this.latestEnabled = latestEnabled;
	}

	public boolean isOffShelfEnabled() {
		return offShelfEnabled;
	}

	public void setOffShelfEnabled(boolean offShelfEnabled) {
		this.offShelfEnabled = offShelfEnabled;
	}

	public boolean isDeadlineEnabled() {
		return deadlineEnabled;
	}

	public void setDeadlineEnabled(boolean deadlineEnabled) {
		this.deadlineEnabled = deadlineEnabled;
	}

	public boolean isIdleEnabled() {
		return idleEnabled;
	}

	public void setIdleEnabled(boolean idleEnabled) {
		this.idleEnabled = idleEnabled;
	}
}
