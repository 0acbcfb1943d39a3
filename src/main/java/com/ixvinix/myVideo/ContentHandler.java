package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.PackingContentResponse;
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

	@Override
	public void handleMessage(Message msg) {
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
}
