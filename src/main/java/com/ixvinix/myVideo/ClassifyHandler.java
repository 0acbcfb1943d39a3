package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.sdk.api.data.PackageList;

import java.lang.ref.WeakReference;

/**
 * The answer of ClassificationListActivity's content request (PackRunnable, what 18, arg1 7): the
 * rented packages. It marks the first of the two loads done and builds the list once both are.
 */
class ClassifyHandler extends Handler {
	private final WeakReference<ClassificationListActivity> activityRef;

	ClassifyHandler(ClassificationListActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ClassificationListActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 18 || msg.arg1 != 7) {
			return;
		}
		activity.rentData = (PackageList) msg.obj;
		ClassificationListActivity.setFirstLoaded(activity);
		ClassificationListActivity.showClassifyList(activity);
	}
}
