package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.runnable.WishListChangeRunnable;

/**
 * The add button of MetaPageActivity puts the shown content or package on the wish list when
 * checked and takes it off when unchecked; the answer comes to wishChangeHandler. Before the item
 * is loaded it does nothing.
 */
class MetaAddClickListener implements View.OnClickListener {
	private final MetaPageActivity activity;

	MetaAddClickListener(MetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null) {
			return;
		}
		if (activity.wishChangeRunnable != null) activity.wishChangeRunnable.cancel();
		activity.wishChangeRunnable = new WishListChangeRunnable(activity.wishChangeHandler, activity,
				!activity.product.isPacking(), activity.product.getId(), activity.addImageButton.isChecked());
		new Thread(activity.wishChangeRunnable).start();
	}
}
