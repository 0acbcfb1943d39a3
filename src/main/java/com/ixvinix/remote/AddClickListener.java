package com.ixvinix.remote;

import android.view.View;

import com.ixvinix.runnable.WishListChangeRunnable;

/**
 * The add button puts the shown content on the wish list when checked and takes it off when
 * unchecked; the answer comes to detailHandler. Before the content is loaded it does nothing.
 */
class AddClickListener implements View.OnClickListener {
	private final ControlActivity activity;

	AddClickListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentInfo == null) {
			return;
		}
		activity.wishListChangeTask = new WishListChangeRunnable(activity.detailHandler, activity, true,
				activity.contentInfo.getContentId(), activity.addButton.isChecked());
		new Thread(activity.wishListChangeTask).start();
	}
}
