package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.utility.VodUtility;

/**
 * The free-selection button of ClassificationContentActivity: it opens the account's services
 * page, where the pack is applied for or paid.
 */
class FreeSelectionClickListener implements View.OnClickListener {
	private final ClassificationContentActivity activity;

	FreeSelectionClickListener(ClassificationContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VodUtility.openAction(activity, "servicelist");
	}
}
