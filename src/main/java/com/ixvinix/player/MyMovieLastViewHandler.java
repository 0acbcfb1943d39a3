package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.BookMark;

import java.lang.ref.WeakReference;

/**
 * The answer of PlayBack's free bookmark report (BookMarkInsertForFreeRunnable, what 58, arg1 7):
 * the bookmark id it returns names the next reports of the session.
 */
class MyMovieLastViewHandler extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieLastViewHandler(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.what != 58 || msg.arg1 != 7) {
			return;
		}
		BookMark bookMark = (BookMark) msg.obj;
		if (bookMark != null && bookMark.getErrorCode() == 0) {
			back.bookMarkToken = bookMark.getBookmarkId();
		}
	}
}
