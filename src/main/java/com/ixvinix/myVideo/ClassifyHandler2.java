package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.sdk.api.data.PackageList;

import java.lang.ref.WeakReference;

/**
 * The answer of ClassificationListActivity's ad request (PackRunnable, what 18, arg1 7): the ad
 * packages, the first of which heads the ad group. It marks the second of the two loads done and
 * builds the list once both are.
 */
class ClassifyHandler2 extends Handler {
	private final WeakReference<ClassificationListActivity> activityRef;

	ClassifyHandler2(ClassificationListActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ClassificationListActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 18 || msg.arg1 != 7) {
			return;
		}
		activity.adData = (PackageList) msg.obj;
		ClassificationListActivity.setSecondLoaded(activity);
		ClassificationListActivity.showClassifyList(activity);
	}
}
