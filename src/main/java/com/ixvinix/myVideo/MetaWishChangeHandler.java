package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ServiceModel;

import java.lang.ref.WeakReference;

/**
 * The answer of MetaPageActivity's WishListChangeRunnable (what 8 add, 9 remove; arg1 7): a
 * failed change sets the add button back.
 */
class MetaWishChangeHandler extends Handler {
	private final WeakReference<MetaPageActivity> activityRef;

	MetaWishChangeHandler(MetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || (msg.what != 8 && msg.what != 9) || msg.arg1 != 7) {
			return;
		}
		if (!(msg.obj instanceof ServiceModel) || ((ServiceModel) msg.obj).getErrorCode() != 0) {
			activity.addImageButton.setChecked(msg.what == 9);
		}
	}
}
