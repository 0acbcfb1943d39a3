package com.ixvinix.player;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;
import com.solnonia.service.api.model.PackingContentData;

import java.lang.ref.WeakReference;

/**
 * PlayBack's pack answers: the contents of the pack (PackingContentRunnable, what 4, arg1 7),
 * which take the packing list as they come; and the bought contents (PurchasedContentRunnable,
 * what 10, arg1 7): when the playing content is among them, it plays again in full when the
 * screen comes back.
 */
class MyMovieMetaClickListener extends Handler {
	private final WeakReference<PlayBack> activityRef;

	MyMovieMetaClickListener(PlayBack activity) {
		this.activityRef = new WeakReference<PlayBack>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayBack back = activityRef.get();
		if (back == null || back.isFinishing() || msg.arg1 != 7) {
			return;
		}
		if (msg.what == 4) {
			PackingContentResponse response = (PackingContentResponse) msg.obj;
			if (response != null && response.getErrorCode() == 0) {
				PlayBack.showPackingContent(back, new PackingContentData(response));
			}
		} else if (msg.what == 10) {
			ContentData purchased = (ContentData) msg.obj;
			if (purchased == null || purchased.getErrorCode() != 0 || purchased.getContents() == null) {
				return;
			}
			for (ContentItem item : purchased.getContents()) {
				if (back.playContentId != null && back.playContentId.equals(item.getContentId())) {
					back.relaunchPending = true;
					return;
				}
			}
		}
	}
}
