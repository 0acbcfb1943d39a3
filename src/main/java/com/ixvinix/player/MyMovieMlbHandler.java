/*
 * Takes the packs-by-content answer and, while the screen is alive and the answer succeeded, has
 * PlayBack fill its pack list from it.
 */
package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.PackByContentResponse;
import com.solnonia.service.api.model.PackByContentData;

import java.lang.ref.WeakReference;

/**
 * The packs that hold the finished content (PackByContentRunnable, what 19, arg1 7), which take
 * PlayBack's pack list.
 */
class MyMovieMlbHandler extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieMlbHandler(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// The weak reference lets a closed screen be collected, so late answers are dropped then.
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.what != 19 || msg.arg1 != 7) {
			return;
		}
		PackByContentResponse response = (PackByContentResponse) msg.obj;
		// A null answer or a nonzero error code leaves the pack list untouched.
		if (response != null && response.getErrorCode() == 0) {
			PlayBack.showPackByContent(back, new PackByContentData(response));
		}
	}
}
