package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.utility.VodUtility;

/**
 * The title button of MyMovieActivity's last viewed title: opens its content page.
 */
class MyMovieMetaClickListener implements View.OnClickListener {
	private final MyMovieActivity activity;

	MyMovieMetaClickListener(MyMovieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VodUtility.openDeepLink(activity, "ct:" + activity.lastViewId);
	}
}
