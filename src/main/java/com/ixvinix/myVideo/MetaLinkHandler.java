/*
 * Puts MetaPageActivity's poster on its film image button once an ImageLoader.IMAGE_LOADED message
 * brings the Bitmap; the screen is held weakly so a pending message does not keep it alive.
 */
package com.ixvinix.myVideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * MetaPageActivity's poster, once ImageLoader has it.
 */
class MetaLinkHandler extends Handler {
	private final WeakReference<MetaPageActivity> activityRef;

	MetaLinkHandler(MetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Other messages, or an obj that is not a Bitmap, leave the button as it is.
		if (msg.what == ImageLoader.IMAGE_LOADED && msg.obj instanceof Bitmap) {
			activity.filmImageButton.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
