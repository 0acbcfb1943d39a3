/*
 * Shows FacebookActivity's poster once an ImageLoader.IMAGE_LOADED message brings its Bitmap; the
 * activity is held only weakly, so a collected or finishing screen simply drops the message.
 */
package com.ixvinix.myVideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * FacebookActivity's poster: shown once ImageLoader has it.
 */
class FacebookImageHandler extends Handler {
	private final WeakReference<FacebookActivity> activityRef;

	FacebookImageHandler(FacebookActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		FacebookActivity activity = activityRef.get();
		// Any other what, or an obj that is not a Bitmap, is ignored instead of being cast.
		if (activity != null && !activity.isFinishing() && msg.what == ImageLoader.IMAGE_LOADED && msg.obj instanceof Bitmap) {
			activity.filmImageView.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
