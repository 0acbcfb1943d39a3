package com.ixvinix.myVideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * The poster of MyMovieActivity's last viewed title, as the image fetcher hands it over
 * (ImageLoader.IMAGE_LOADED, the Bitmap in obj).
 */
class MyMovieLastViewHandler extends Handler {
	private final WeakReference<MyMovieActivity> activityRef;

	MyMovieLastViewHandler(MyMovieActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MyMovieActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != ImageLoader.IMAGE_LOADED) {
			return;
		}
		activity.lastViewImage.setImageBitmap((Bitmap) msg.obj);
	}
}
