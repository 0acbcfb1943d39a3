package com.ixvinix.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The player screen's UI-thread answers: the renditions that SourceLoader read become the bitrate
 * list, which opens. Each rendition is named by its rank: the highest bandwidth is the best, the
 * next the clear one, the others the smooth ones.
 */
class PlayerEventHandler extends Handler {
	static final int SOURCE_LOADED = 1;

	private static final String BEST = "\u6700\u4f73";
	private static final String CLEAR = "\u6e05\u6670";
	private static final String SMOOTH = "\u6d41\u66a2";

	private final WeakReference<CorePlayBack> activityRef;

	PlayerEventHandler(CorePlayBack activity) {
		super(Looper.getMainLooper());
		this.activityRef = new WeakReference<CorePlayBack>(activity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		CorePlayBack activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != SOURCE_LOADED) {
			return;
		}
		List<Integer> bandwidths = (List<Integer>) msg.obj;
		if (bandwidths.isEmpty()) {
			return;
		}
		List<String> labels = new ArrayList<String>();
		for (Integer bandwidth : bandwidths) {
			int higher = 0;
			for (Integer other : bandwidths) {
				if (other > bandwidth) {
					higher++;
				}
			}
			labels.add(higher == 0 ? BEST : higher == 1 ? CLEAR : SMOOTH);
		}
		activity.playbackController = new PlaybackController(activity, activity.bitrateButton, labels, activity);
		activity.playbackController.show();
	}
}
