package com.ixvinix.vod.adapter;

import android.content.Context;

import com.ixvinix.adapter.LimitPreferentialVODAdapter;
import com.ixvinix.vod.view.LandPageView;

import java.util.List;

/**
 * The video list of LimitPreferentialActivity: the promotion pages' video adapter under the older
 * screen's names. A chosen video goes to the page as the item to order.
 */
public class VodVideoAdapter extends LimitPreferentialVODAdapter {

	private static VodVideoAdapter adapter;

	private VodVideoAdapter(Context context, LandPageView view) {
		super(context, view);
	}

	/** The first call's arguments stay until releaseInstance(). */
	public static VodVideoAdapter getInstance(Context context, LandPageView view) {
		if (adapter == null) {
			adapter = new VodVideoAdapter(context, view);
		}
		return adapter;
	}

	public static void releaseInstance() {
		adapter = null;
	}

	/** Whether the videos can be ordered. */
	public void setFree(boolean free) {
		setSelectable(free);
	}

	public void setVideos(List videos) {
		setItems(videos);
	}
}
