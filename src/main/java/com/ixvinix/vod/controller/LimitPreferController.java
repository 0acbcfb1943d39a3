package com.ixvinix.vod.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvinix.custom.LazyHorizontalScrollView;
import com.ixvinix.manager.LimitPreferitialManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.vod.callback.PromotionRequestCallback;
import com.ixvinix.vod.view.LandPageView;
import com.solnonia.data.model.Promotion;

import java.util.List;

/**
 * The header, channel switcher, pass code and request callbacks of LimitPreferentialActivity: the
 * promotion pages' manager under the older screen's names.
 */
public class LimitPreferController extends LimitPreferitialManager {

	private static LimitPreferController controller;

	private LimitPreferController(Context context, LandPageView view, PromotionRequestCallback callback) {
		super(context, view, callback);
	}

	/** The first call's arguments stay until releaseInstance(). */
	public static LimitPreferController getInstance(Context context, LandPageView view,
			PromotionRequestCallback callback) {
		if (controller == null) {
			controller = new LimitPreferController(context, view, callback);
		}
		return controller;
	}

	public static void releaseInstance() {
		controller = null;
	}

	public View createHeaderView() {
		return createView();
	}

	public View createPassCodeView() {
		return inflater.inflate(R.layout.popup_vod_limit_prefer, null);
	}

	public void bindSwitcher(LazyHorizontalScrollView switcher, LinearLayout layout) {
		setScrollViews(switcher, layout);
	}

	public Handler getCallback() {
		return getQueryHandler();
	}

	public void setPromotion(Promotion promotion) {
		bindDetail(promotion.getDetail());
	}

	public void updateHeader(String imageUrl) {
		loadPoster(imageUrl);
	}

	public void setChannels(List channels) {
		loadCategories(channels);
	}

	public void switchChannel(int index, int oldIndex) {
		onScrolled(index, oldIndex);
	}

	/** The channel's name, which tells its kind ("MLB" or another). */
	public String getChannelType(int index) {
		return getCategoryName(index);
	}

	public String getChannelCode(int index) {
		return getCategoryCode(index);
	}

	public void showPromotionMessage(String message) {
		setSubtitle(message);
	}

	/** The switcher's back and forward buttons scroll it as the promotion pages' buttons do. */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vodLimitPreferSwitcherBack:
			scrollView.smoothScrollByOffset(-240);
			break;
		case R.id.vodLimitPreferSwitcherForward:
			scrollView.smoothScrollByOffset(240);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
