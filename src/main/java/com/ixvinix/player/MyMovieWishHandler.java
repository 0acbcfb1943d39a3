package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.ServiceModel;

import java.lang.ref.WeakReference;

/**
 * The answer of PlayBack's paid bookmark report (BookMarkInsertRunnable, what 17, arg1 7). A refused
 * report marks the content as no longer playing, shows why, and asks whether the content is among
 * the bought ones, so that a bought content plays again in full when the screen comes back.
 */
class MyMovieWishHandler extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieWishHandler(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.what != 17 || msg.arg1 != 7) {
			return;
		}
		ServiceModel result = (ServiceModel) msg.obj;
		if (result == null || result.getErrorCode() == 0) {
			return;
		}
		PlayBack.clearPlaying(back);
		if (result.getStatus() != null && result.getStatus().getMessage() != null) {
			VodUtility.showToast(back, result.getStatus().getMessage());
		}
		PlayBack.requestPurchasedContent(back);
	}
}
