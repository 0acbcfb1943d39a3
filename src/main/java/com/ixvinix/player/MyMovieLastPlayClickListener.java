package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.BookMark;

import java.lang.ref.WeakReference;

/**
 * The bookmark PlayBack loads when a paid content starts (BookMarkRunnable, what 16, arg1 7): its
 * view id names the later reports, and a new session clears the finished mark. The first bookmark
 * that comes while the player is open moves it to where the viewer left off (the bookmark is in
 * seconds). As the older player does, the bookmark read is reported back as NONAUTO, which leaves
 * the stored current bookmark as it is.
 */
class MyMovieLastPlayClickListener extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieLastPlayClickListener(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.what != 16 || msg.arg1 != 7) {
			return;
		}
		BookMark bookMark = (BookMark) msg.obj;
		if (bookMark == null || bookMark.getErrorCode() != 0) {
			return;
		}
		back.bookMarkId = bookMark.getViewId();
		back.bookMarkPosition = bookMark.getBookmark();
		PlayBack.clearFinished(back);
		if (back.seekCount == 0 && back.bookMarkPosition > 0 && back.getPlayer() != null) {
			back.seekCount++;
			back.getPlayer().setPosition(back.bookMarkPosition * 1000L);
		}
		back.selectBitrate(back.bookMarkPosition, "NONAUTO");
	}
}
