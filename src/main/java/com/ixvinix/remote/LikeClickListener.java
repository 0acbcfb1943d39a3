package com.ixvinix.remote;

import android.view.View;

import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;

/**
 * The like button likes the shown content for the account, as the meta page's like does
 * (SendLikeUtility, a single title: type "0"). Before the content is loaded it does nothing.
 */
class LikeClickListener implements View.OnClickListener {
	private final ControlActivity activity;

	LikeClickListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentInfo == null) {
			return;
		}
		new SendLikeUtility.UpdateLikeListThread(VodUtility.getOrgUid(activity), VodUtility.getSsoSession(activity),
				activity.contentInfo.getContentId(), SendLikeUtility.getNextLikeCode("0", true), "0", null).start();
	}
}
