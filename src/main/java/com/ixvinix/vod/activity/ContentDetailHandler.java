package com.ixvinix.vod.activity;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.service.api.data.ContentDetail;

import java.lang.ref.WeakReference;

/**
 * VodFacebookActivity's content detail answer (what 3, arg1 7; the HTTP progress before it is
 * ignored): its first item becomes the shown detail. A failed or empty answer leaves the detail
 * unset, so the next resume asks again.
 */
class ContentDetailHandler extends Handler {
	private final WeakReference<VodFacebookActivity> activityRef;

	ContentDetailHandler(VodFacebookActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		VodFacebookActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 3 || msg.arg1 != 7) {
			return;
		}
		if (msg.obj instanceof ContentListResponse && ((ServiceModel) msg.obj).getStatus() != null
				&& ((ServiceModel) msg.obj).getStatus().getCode() == 0
				&& ((ContentListResponse) msg.obj).getContentItems() != null
				&& !((ContentListResponse) msg.obj).getContentItems().isEmpty()) {
			activity.contentDetail = new ContentDetail(((ContentListResponse) msg.obj).getContentItems().get(0));
			activity.showContentInfo();
		}
	}
}
