package com.ixvinix.myVideo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.thread.MessageInsertRunnable;
import com.ixvinix.util.AppUtils;
import com.ixvinix.utility.VodUtility;

/**
 * Sends the feedback: a chosen type and some text are needed. While MessageInsertRunnable runs,
 * the waiting layout is shown; FeedBackHandler takes its answer.
 */
class FeedBackSendListener implements View.OnClickListener {
	private final FeedBackActivity activity;

	FeedBackSendListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.feedbackEditText.getText().toString().trim();
		if (TextUtils.isEmpty(activity.selectedType)) {
			VodUtility.showToast(activity, R.string.feedback_error_no_type);
			return;
		}
		if (TextUtils.isEmpty(content)) {
			VodUtility.showToast(activity, R.string.feedback_error_msg_no_content);
			return;
		}
		// As in onResume, the network check and its dialog use the parent activity.
		Activity parent = ((Activity) activity.context).getParent();
		if (!AppUtils.isNetworkAvailable(parent)) {
			DialogManager.getInstance().showNetworkDialog(parent, false);
			return;
		}
		activity.waitingLayout.setVisibility(View.VISIBLE);
		activity.feedbackLayout.setVisibility(View.GONE);
		if (activity.insertRunnable != null)
			activity.insertRunnable.cancel();
		new Thread(activity.insertRunnable = new MessageInsertRunnable(activity.handler, activity.context,
				activity.selectedType, content)).start();
	}
}
