package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.sdk.api.model.ContentItem;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * The answer of a wish list removal from MyMovieActivity's wish list rows (WishListChangeRunnable,
 * what 9, arg1 7, the id in the data bundle): once the server has taken it off, the row goes too.
 */
class MyMovieWishHandler extends Handler {
	private final WeakReference<MyMovieActivity> activityRef;

	MyMovieWishHandler(MyMovieActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MyMovieActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 9 || msg.arg1 != 7
				|| !(msg.obj instanceof ServiceModel) || ((ServiceModel) msg.obj).getErrorCode() != 0
				|| activity.wishContent == null) {
			return;
		}
		String contentId = msg.getData().getString("contentId");
		String packingId = msg.getData().getString("packingId");
		for (Iterator<ContentItem> it = activity.wishContent.getItems().iterator(); it.hasNext();) {
			ContentItem item = it.next();
			if ((contentId != null && contentId.equals(item.getContentId()))
					|| (packingId != null && packingId.equals(item.getPackingId()))) {
				it.remove();
				break;
			}
		}
		MyMovieActivity.showWishList(activity);
	}
}
