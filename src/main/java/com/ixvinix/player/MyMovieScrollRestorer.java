package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.andromedo.core.model.ContentDetailResponse;
import com.solnonia.service.api.model.PlayInfo;

import java.lang.ref.WeakReference;

/**
 * PlayBack's content answers, as ContentLoader brings them: the content's detail (what 3, arg1 7)
 * gives its type, 1 MLB and 2 NBA as they are, any other content a film (3); then its source
 * (5000) opens the player on its stream with the live panel for MLB, and the playback starts. A
 * content without a source (5001) shows why, when the answer says, and closes the player.
 */
class MyMovieScrollRestorer extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieScrollRestorer(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing()) {
			return;
		}
		if (msg.what == 3 && msg.arg1 == 7) {
			ContentDetailResponse detail = (ContentDetailResponse) msg.obj;
			int type = 0;
			if (detail != null && detail.getErrorCode() == 0 && detail.getContentItems() != null
					&& !detail.getContentItems().isEmpty()) {
				type = detail.getContentItems().get(0).getContentType();
			}
			back.contentType = (type == 1 || type == 2) ? type : 3;
		} else if (msg.what == 5000) {
			back.playInfo = new PlayInfo(back.playContentId, ((videoSource) msg.obj).getVideoUrl());
			back.streamType = back.playInfo.getContentSourceId();
			back.initViews();
			back.setupLayout(back.contentType == 1, back.getResources().getConfiguration().orientation, 0);
			back.setSourceUrl(back.playInfo.getVideoUrl());
			back.resume();
		} else if (msg.what == 5001) {
			if (msg.obj != null) {
				VodUtility.showToast(back, (String) msg.obj);
			}
			back.finish();
		}
	}
}
