package com.ixvinix.myVideo;

import android.view.View;

/**
 * The overview texts and the resize button of MetaPageActivity: each tap swaps the short and the
 * full overview.
 */
class MetaOverviewClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaOverviewClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleOverview();
	}
}
