package com.ixvinix.vod.activity;

import android.os.Handler;
import android.os.Message;

import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.domain.model.SeriesInfo;

import java.lang.ref.WeakReference;

/**
 * VodFacebookActivity's series answer from SeriesInfoThread: what 5000 shows the series; what
 * 5001 leaves it unset, so the next resume asks again.
 */
class SeriesInfoHandler extends Handler {
	private final WeakReference<VodFacebookActivity> activityRef;

	SeriesInfoHandler(VodFacebookActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		VodFacebookActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing() && msg.what == 5000) {
			activity.seriesInfo = new SeriesInfo(((SeriesType2Info) msg.obj).seriesType2Content);
			activity.showContentInfo();
		}
	}
}
