package com.ixvinix.myVideo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvinix.util.AppUtils;

/**
 * The preview button of MetaPageActivity opens the shown item's trailer; the button shows only
 * when the item has one.
 */
class MetaPreviewClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaPreviewClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null || AppUtils.isEmpty(activity.product.getPreviewUrl())) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.product.getPreviewUrl())));
	}
}
