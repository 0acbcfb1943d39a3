package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;

/**
 * The like button of MetaPageActivity likes the shown item for the account, as the remote
 * control's like does (SendLikeUtility, a single title: type "0"). Before the item is loaded it
 * does nothing.
 */
class MetaLikeClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaLikeClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null) {
			return;
		}
		new SendLikeUtility.UpdateLikeListThread(VodUtility.getOrgUid(activity), VodUtility.getSsoSession(activity),
				activity.product.getId(), SendLikeUtility.getNextLikeCode("0", true), "0", null).start();
	}
}
