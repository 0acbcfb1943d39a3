package com.ixvinix.MLB;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.WishListCheckResponse;

import java.lang.ref.WeakReference;

/**
 * The answers of the page's wish-list commands (arg1 7; the HTTP progress before it is ignored):
 * what 7, the check made before the page loads, sets the wish toggle and then loads the content
 * info; what 8 and 9, the add and the remove, set the toggle back when they fail.
 */
class WishListHandler extends Handler {
	private final WeakReference<MLBMetaPageActivity> activityRef;

	WishListHandler(MLBMetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MLBMetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 7:
				if (isSuccess(msg.obj)) {
					WishListCheckResponse response = (WishListCheckResponse) msg.obj;
					activity.wishToggle.setChecked(response.getContentItems() != null
							&& !response.getContentItems().isEmpty());
				}
				activity.loadContentInfo();
				break;
			case 8:
			case 9:
				if (!isSuccess(msg.obj)) {
					activity.wishToggle.setChecked(msg.what == 9);
				}
				break;
		}
	}

	private static boolean isSuccess(Object obj) {
		return obj instanceof ServiceModel && ((ServiceModel) obj).getErrorCode() == 0;
	}
}
