package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.launcher.ContentLauncher;

/**
 * The play button of MetaPageActivity plays the shown content, from the parent activity when the
 * screen is embedded in one. Before the content is loaded it does nothing.
 */
class MetaPlayClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaPlayClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null) {
			return;
		}
		ContentLauncher.getInstance().launch(activity.getParent() != null ? activity.getParent() : activity,
				activity.product.getId(), null);
	}
}
