package com.ixvinix.player;

import android.view.View;

/**
 * The panel's bitrate button: opens or closes the bitrate list.
 */
class BitrateClickListener implements View.OnClickListener {
	private final CorePlayBack activity;

	BitrateClickListener(CorePlayBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleBitrateList();
	}
}
