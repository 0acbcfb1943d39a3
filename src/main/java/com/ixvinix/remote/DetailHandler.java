package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.dialog.DialogManager;
import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.WishListCheckResponse;
import com.solnonia.service.api.model.ContentDetail;

import java.lang.ref.WeakReference;

/**
 * The answers of ControlActivity's content commands (arg1 7; the HTTP progress before it is
 * ignored): what 3 the content detail, shown once it arrives; what 7 the wish-list check, which
 * sets the add button; what 8 and 9 the wish-list add and remove, whose failure sets the button
 * back.
 */
class DetailHandler extends Handler {
	private final WeakReference<ControlActivity> activityRef;

	DetailHandler(ControlActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ControlActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 3:
				DialogManager.getInstance().dismissProgressDialog();
				if (isSuccess(msg.obj) && !((ContentListResponse) msg.obj).getContentItems().isEmpty()) {
					activity.contentInfo = new ContentDetail(((ContentListResponse) msg.obj).getContentItems().get(0));
					ControlActivity.showContentDetail(activity);
				}
				break;
			case 7:
				if (isSuccess(msg.obj)) {
					activity.addButton.setChecked(!((WishListCheckResponse) msg.obj).getContentItems().isEmpty());
				}
				break;
			case 8:
			case 9:
				if (!isSuccess(msg.obj)) {
					activity.addButton.setChecked(msg.what == 9);
				}
				break;
		}
	}

	private static boolean isSuccess(Object obj) {
		return obj instanceof ServiceModel && ((ServiceModel) obj).getStatus() != null
				&& ((ServiceModel) obj).getStatus().getCode() == 0;
	}
}
