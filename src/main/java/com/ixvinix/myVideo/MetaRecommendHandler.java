package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.sdk.api.data.ContentData;

import java.lang.ref.WeakReference;

/**
 * The answer of MetaPageActivity's RecommandContentRunnable (what 5, arg1 7): the titles the page
 * recommends; a failed call hides the section.
 */
class MetaRecommendHandler extends Handler {
	private final WeakReference<MetaPageActivity> activityRef;

	MetaRecommendHandler(MetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 5 || msg.arg1 != 7) {
			return;
		}
		ContentData result = (ContentData) msg.obj;
		activity.recommendResult = result != null && result.getErrorCode() == 0 ? result : null;
		MetaPageActivity.showRecommendList(activity);
	}
}
