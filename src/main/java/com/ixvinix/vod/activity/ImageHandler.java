/*
 * Puts the bitmap from an image-loaded message onto the activity's film image button, on this
 * handler's looper thread.
 */
package com.ixvinix.vod.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * VodFacebookActivity's poster: shown once ImageLoader has it.
 */
class ImageHandler extends Handler {
	private final WeakReference<VodFacebookActivity> activityRef;

	ImageHandler(VodFacebookActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		VodFacebookActivity activity = activityRef.get();
		// The weak reference lets a queued message outlive the activity. A message of another
		// kind, or one that arrives after the activity is collected or finishing, is dropped.
		if (activity != null && !activity.isFinishing() && msg.what == ImageLoader.IMAGE_LOADED && msg.obj instanceof Bitmap) {
			activity.filmImageButton.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
