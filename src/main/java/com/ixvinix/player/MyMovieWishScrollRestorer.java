package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.InfoResponse;
import com.solnonia.service.api.model.PanelAction;

import java.lang.ref.WeakReference;

/**
 * The live data PlayBack asks for when the media is ready, fails or stops (FindLiveDataRunnable,
 * what 47, arg1 7, and in arg2 which of the three it was: 1, 2 or 3). A good answer is kept, so it
 * is asked for no more, with the state it came for.
 */
class MyMovieWishScrollRestorer extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieWishScrollRestorer(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.what != 47 || msg.arg1 != 7) {
			return;
		}
		InfoResponse response = (InfoResponse) msg.obj;
		if (response != null && response.getErrorCode() == 0) {
			back.liveDataInfo = new PanelAction(response);
			back.playStatus = msg.arg2;
		}
	}
}
