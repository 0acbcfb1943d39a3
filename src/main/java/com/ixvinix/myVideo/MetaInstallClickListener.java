package com.ixvinix.myVideo;

import android.content.Intent;
import android.view.View;

/**
 * The monthly-plan button of MetaPageActivity, shown for a movie of the plan, opens the service's
 * explanation, where the plan is applied for (as the settings' service link does).
 */
class MetaInstallClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaInstallClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ServiceFeaturesActivity.class));
	}
}
