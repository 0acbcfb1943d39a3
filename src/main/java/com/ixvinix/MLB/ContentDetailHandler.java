package com.ixvinix.MLB;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.dialog.DialogManager;
import com.solnonia.andromedo.core.model.ContentDetailResponse;
import com.solnonia.service.api.model.ContentDetail;

import java.lang.ref.WeakReference;

/**
 * The answer of the detail that the page fetches when the user asks to buy (ContentDetailRunnable,
 * what 3, arg1 7; the HTTP progress before it is ignored): the new detail is kept and the
 * purchase check runs (play, the package offers, or the single purchase). A failed answer closes
 * the spinner and shows the network error.
 */
class ContentDetailHandler extends Handler {
	private final WeakReference<MLBMetaPageActivity> activityRef;

	ContentDetailHandler(MLBMetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MLBMetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		ContentDetailResponse response = (ContentDetailResponse) msg.obj;
		if (response == null || response.getErrorCode() != 0 || activity.content == null) {
			activity.dismissProgress();
			DialogManager.getInstance().showNetworkError(((Activity) activity.context).getParent(), false);
			return;
		}
		if (response.getContentItems() != null && !response.getContentItems().isEmpty()) {
			activity.contentDetail = new ContentDetail(response.getContentItems().get(0));
		}
		activity.checkPurchase();
	}
}
