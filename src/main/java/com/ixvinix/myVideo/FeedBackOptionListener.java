package com.ixvinix.myVideo;

import android.view.View;

/**
 * A click on one of FeedBackActivity's five type options: only that option stays checked, and
 * the type id that the option carries as its tag becomes the selected type.
 */
class FeedBackOptionListener implements View.OnClickListener {
	final FeedBackActivity activity;
	private final int index;

	FeedBackOptionListener(FeedBackActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.setOptionsChecked(index == 0, index == 1, index == 2, index == 3, index == 4);
		activity.selectedType = v.getTag() == null ? "" : v.getTag().toString();
	}
}
