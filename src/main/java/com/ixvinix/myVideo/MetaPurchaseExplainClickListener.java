package com.ixvinix.myVideo;

import android.content.Intent;
import android.view.View;

/**
 * The underlined rent explanation of MetaPageActivity opens the how-to-buy page.
 */
class MetaPurchaseExplainClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaPurchaseExplainClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PurchaseHowToActivity.class));
	}
}
