package com.ixvinix.MLB;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.MLB.common.MLBState;

import java.lang.ref.WeakReference;

/**
 * The answers of the commands the page sends on its return from the purchase page (the detail
 * after a single purchase, the pack list after a package one; arg1 7, the HTTP progress before it
 * is ignored): the purchase is over, so the page loads its content info again, which shows
 * whether the content may now be played.
 */
class BuyHandler extends Handler {
	private final WeakReference<MLBMetaPageActivity> activityRef;

	BuyHandler(MLBMetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MLBMetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		MLBState.nextAction = "";
		activity.loadContentInfo();
	}
}
