package com.ixvinix.vod.adapter;

import android.content.Context;

import com.ixvinix.adapter.LimitPreferentialMLBAdapter;
import com.ixvinix.vod.view.LandPageView;

import java.util.List;

/**
 * The MLB game list of LimitPreferentialActivity: the promotion pages' MLB adapter under the older
 * screen's names. A chosen game goes to the page as the item to order.
 */
public class MlbVideoAdapter extends LimitPreferentialMLBAdapter {

	private static MlbVideoAdapter adapter;

	private MlbVideoAdapter(Context context, LandPageView view) {
		super(context, view);
	}

	/** The first call's arguments stay until releaseInstance(). */
	public static MlbVideoAdapter getInstance(Context context, LandPageView view) {
		if (adapter == null) {
			adapter = new MlbVideoAdapter(context, view);
		}
		return adapter;
	}

	public static void releaseInstance() {
		adapter = null;
	}

	/** Whether the games can be ordered. */
	public void setFree(boolean free) {
		setSelectable(free);
	}

	public void setVideos(List videos) {
		setItems(videos);
	}
}
