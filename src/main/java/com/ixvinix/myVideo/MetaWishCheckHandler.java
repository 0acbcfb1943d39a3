package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.WishListCheckResponse;

import java.lang.ref.WeakReference;

/**
 * The answer of MetaPageActivity's WishListCheckRunnable (what 7, arg1 7): the add button is
 * checked when the shown item is on the wish list.
 */
class MetaWishCheckHandler extends Handler {
	private final WeakReference<MetaPageActivity> activityRef;

	MetaWishCheckHandler(MetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 7 || msg.arg1 != 7) {
			return;
		}
		WishListCheckResponse response = (WishListCheckResponse) msg.obj;
		if (response != null && response.getErrorCode() == 0) {
			activity.addImageButton.setChecked(response.getContentItems() != null && !response.getContentItems().isEmpty());
		}
	}
}
