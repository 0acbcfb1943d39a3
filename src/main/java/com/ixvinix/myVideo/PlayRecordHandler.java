package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ContentListResponse;

import java.lang.ref.WeakReference;

/**
 * The answers of PlayRecordActivity's ContentViewRunnable (what 12, arg1 7): each page of the
 * records collected so far replaces the shown list. A failed call shows the empty state.
 */
class PlayRecordHandler extends Handler {
	private final WeakReference<PlayRecordActivity> activityRef;

	PlayRecordHandler(PlayRecordActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayRecordActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 12 || msg.arg1 != 7) {
			return;
		}
		ContentListResponse response = (ContentListResponse) msg.obj;
		activity.playRecordContent = response != null && response.getErrorCode() == 0 ? response : null;
		PlayRecordActivity.showPlayRecords(activity);
	}
}
