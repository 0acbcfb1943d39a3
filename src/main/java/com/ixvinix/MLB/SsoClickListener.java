package com.ixvinix.MLB;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixvinix.MLB.common.MLBState;
import com.ixvinix.activity.PurchaseBillingActivity2;
import com.ixvinix.utility.VodUtility;

/**
 * A choice in the page's payment dialog: the row's action ("event" the single purchase, else a
 * package's) is kept for the page's next resume ("buyer_event" or "buyer_monthly"), and the app's
 * web checkout opens for the row's id (the content's, or the package's).
 */
class SsoClickListener implements DialogInterface.OnClickListener {
	private final MLBMetaPageActivity activity;
	private final String[][] options;

	SsoClickListener(MLBMetaPageActivity activity, String[][] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] option = options[which];
		boolean single = "event".equals(option[1]);
		MLBState.nextAction = single ? "buyer_event" : "buyer_monthly";

		Bundle b = new Bundle();
		b.putBoolean("isSubscribe", true);
		b.putString("twmServiceId", option[2]);
		if (!single) {
			b.putString("packageId", option[2]);
		}
		b.putBoolean("isCommon", VodUtility.isCommon(activity));
		Bundle old = new Bundle();
		old.putString("name", activity.content == null ? null : activity.content.getTitle());
		old.putString("ContentId", activity.contentId);
		VodUtility.logActivityStart(PurchaseBillingActivity2.class, b);
		Intent intent = new Intent(activity, PurchaseBillingActivity2.class);
		intent.putExtras(b);
		intent.putExtra("oldBundle", old);
		activity.startActivity(intent);
	}
}
