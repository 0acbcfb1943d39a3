/*
 * Turns FeedBackActivity's command answers into screen changes on the handler's thread; the
 * activity is held weakly, so messages for a collected or finishing screen, or with any arg1 but
 * 7, are dropped.
 */
package com.ixvinix.myVideo;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.sdk.api.data.FeedbackTypeList;

import java.lang.ref.WeakReference;

/**
 * The answers of FeedBackActivity's commands (arg1 7; the HTTP progress before it is ignored):
 * what 20 the feedback types (MessageTypeRunnable), what 21 the sent feedback
 * (MessageInsertRunnable). A failed type list hides all options.
 */
class FeedBackHandler extends Handler {
	private final WeakReference<FeedBackActivity> activityRef;

	FeedBackHandler(FeedBackActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		FeedBackActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 20:
				// A failed answer stores null instead of leaving the last list in place.
				activity.feedbackTypes = isSuccess(msg.obj) ? (FeedbackTypeList) msg.obj : null;
				activity.showMessageTypes();
				break;
			case 21:
				// The form comes back in place of the waiting layout whether or not the send
				// worked, undoing what FeedBackSendListener showed.
				activity.waitingLayout.setVisibility(View.GONE);
				activity.feedbackLayout.setVisibility(View.VISIBLE);
				if (isSuccess(msg.obj)) {
					// Success resets the form as FeedBackClearListener does, so sending again
					// needs a new type and text.
					activity.feedbackEditText.setText("");
					activity.setOptionsChecked(false, false, false, false, false);
					activity.selectedType = "";
					new AlertDialog.Builder(activity)
							.setMessage(R.string.feedback_msg)
							.setPositiveButton(R.string.confirm, null)
							.show();
				} else {
					VodUtility.showToast(activity, R.string.feedback_error_msg1);
				}
				break;
		}
	}

	/**
	 * Null, a non-ServiceModel answer or a missing status all count as failure; only status code 0
	 * is success.
	 */
	private static boolean isSuccess(Object obj) {
		return obj instanceof ServiceModel && ((ServiceModel) obj).getStatus() != null
				&& ((ServiceModel) obj).getStatus().getCode() == 0;
	}
}
