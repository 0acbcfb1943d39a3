package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The answers of MyMovieActivity's MLB ContentViewRunnable (what 12, arg1 7): each page of the
 * MLB titles collected so far is shown; a failed call shows an empty list.
 */
class MyMovieMlbHandler extends Handler {
	private final WeakReference<MyMovieActivity> activityRef;

	MyMovieMlbHandler(MyMovieActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MyMovieActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 12 || msg.arg1 != 7) {
			return;
		}
		activity.mlbContent = MyMovieContentHandler.listOf(msg.obj);
		MyMovieActivity.showMlbList(activity);
	}
}
