package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.sdk.api.data.ChannelData;
import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.PackageList;

import java.lang.ref.WeakReference;

/**
 * The answers of ClassificationContentActivity's commands (arg1 7): the account's rented packages
 * (PackRunnable, what 18) decide whether the free-selection pack is paid for, then the panel shows;
 * each page of a catalogue's contents (CatalogContentRunnable, what 2) or of a packing's
 * (PackingContentRunnable, what 4) shows or extends the list. A failed call shows the empty state.
 */
class ContentHandler extends Handler {
	private final WeakReference<ClassificationContentActivity> activityRef;

	ContentHandler(ClassificationContentActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	private WeakReference<ContentListActivity> listRef;

	ContentHandler(ContentListActivity activity) {
		this.activityRef = new WeakReference<>(null);
		this.listRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (listRef != null) {
			handleContentList(msg);
			return;
		}
		ClassificationContentActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 18:
				PackageList packs = (PackageList) msg.obj;
				activity.isPaid = packs != null && packs.getErrorCode() == 0 && !packs.getItems().isEmpty();
				ClassificationContentActivity.showFreeSelection(activity);
				break;
			case 2:
				ContentData contents = (ContentData) msg.obj;
				activity.contentResponse = contents != null && contents.getErrorCode() == 0 ? contents : null;
				ClassificationContentActivity.onContentLoaded(activity);
				ClassificationContentActivity.showContent(activity);
				break;
			case 4:
				PackingContentResponse packing = (PackingContentResponse) msg.obj;
				activity.contentResult = packing != null && packing.getErrorCode() == 0 ? packing : null;
				ClassificationContentActivity.onPackingLoaded(activity);
				ClassificationContentActivity.showContent(activity);
				break;
		}
	}

	/**
	 * The answers of ContentListActivity's commands: a rank or on-sale load that starts (arg1 1)
	 * shows the waiting panel; the ad channels (AllAdChannelRunnable, what 22) are searched for the
	 * on-sale ad, the ads of the service's channel (AllAdRunnable, what 23) fill the gallery, and
	 * each page of a rank (ContentRankRunnable, what 6) or of the on-sale catalogue
	 * (CatalogContentRunnable, what 2) shows the list. A failed list shows the empty text.
	 */
	private void handleContentList(Message msg) {
		ContentListActivity activity = listRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (msg.arg1 == 1 && (msg.what == 6 || msg.what == 2)) {
			ContentListActivity.showWaiting(activity);
			return;
		}
		if (msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 22:
				ChannelData channels = (ChannelData) msg.obj;
				activity.rankData = channels != null && channels.getErrorCode() == 0 ? channels : null;
				ContentListActivity.checkOnSaleChannel(activity);
				break;
			case 23:
				ChannelData ads = (ChannelData) msg.obj;
				activity.channelData = ads != null && ads.getErrorCode() == 0 ? ads : null;
				ContentListActivity.setupAdGallery(activity);
				break;
			case 6:
			case 2:
				ContentData contents = (ContentData) msg.obj;
				if (contents != null && contents.getErrorCode() == 0 && contents.getContents() != null) {
					ContentListActivity.showContentRank(activity, contents);
				} else {
					activity.waitingLayout.setVisibility(View.GONE);
					activity.emptyTextView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
