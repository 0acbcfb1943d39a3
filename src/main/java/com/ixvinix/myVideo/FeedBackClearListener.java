package com.ixvinix.myVideo;

import android.view.View;

/**
 * Clears the feedback form: the text and the chosen type.
 */
class FeedBackClearListener implements View.OnClickListener {
	private final FeedBackActivity activity;

	FeedBackClearListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.feedbackEditText.setText("");
		activity.setOptionsChecked(false, false, false, false, false);
		activity.selectedType = "";
	}
}
