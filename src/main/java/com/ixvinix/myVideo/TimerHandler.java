package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Steps ContentListActivity's ad gallery to the next ad on each AdTimerTask tick, back to the
 * first after the last.
 */
class TimerHandler extends Handler {
	private final WeakReference<ContentListActivity> activityRef;

	TimerHandler(ContentListActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ContentListActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || activity.adGallery.getAdapter() == null) {
			return;
		}
		int count = activity.adGallery.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		activity.adIndex = (activity.adIndex + 1) % count;
		activity.adGallery.setSelection(activity.adIndex, true);
	}
}
