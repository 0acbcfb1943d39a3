package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.launcher.ContentLauncher;

/**
 * The continue-play button of MyMovieActivity: plays the last viewed title, from the parent
 * activity when the screen is embedded in one.
 */
class MyMovieLastPlayClickListener implements View.OnClickListener {
	private final MyMovieActivity activity;

	MyMovieLastPlayClickListener(MyMovieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContentLauncher.getInstance().launch(activity.getParent() != null ? activity.getParent() : activity,
				activity.lastViewId, null);
	}
}
