package com.ixvinix.remote;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * ControlActivity's screen updates from its threads: the content's poster once ImageLoader has
 * it, and the end of the progress display (ProgressHideThread).
 */
class ProgressHandler extends Handler {
	static final int HIDE_PROGRESS = 2;

	private final WeakReference<ControlActivity> activityRef;

	ProgressHandler(ControlActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ControlActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (msg.what == ImageLoader.IMAGE_LOADED && msg.obj instanceof Bitmap) {
			activity.filmImageButton.setImageBitmap((Bitmap) msg.obj);
		} else if (msg.what == HIDE_PROGRESS) {
			ControlActivity.hideProgress(activity);
		}
	}
}
