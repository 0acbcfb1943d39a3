package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.model.ContentList;

import java.lang.ref.WeakReference;

/**
 * The answers of MyMovieActivity's three lists (arg1 7): the last viewed title (ContentViewRunnable,
 * what 12), the bought titles of the play list (PurchasedContentRunnable, what 10) and the wish
 * list (WishListRunnable, what 11). The play list is shown once both the last viewed title and the
 * bought titles have come, and the wish list too; a failed call counts as an empty list.
 */
class MyMovieContentHandler extends Handler {
	private final WeakReference<MyMovieActivity> activityRef;

	MyMovieContentHandler(MyMovieActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MyMovieActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
		case 12:
			activity.lastViewContent = listOf(msg.obj);
			break;
		case 10:
			activity.playlistContent = listOf(msg.obj);
			break;
		case 11:
			activity.wishContent = listOf(msg.obj);
			MyMovieActivity.markWishLoaded(activity);
			MyMovieActivity.showWishList(activity);
			break;
		default:
			return;
		}
		if (activity.lastViewContent != null && activity.playlistContent != null) {
			MyMovieActivity.markPlaylistLoaded(activity);
		}
		MyMovieActivity.showPlaylist(activity);
	}

	/**
	 * The items of a list answer, from the current commands (ContentListResponse) or the older
	 * ones (ContentData); a failed or missing answer gives an empty list.
	 */
	static ContentList listOf(Object obj) {
		if (!(obj instanceof ServiceModel) || ((ServiceModel) obj).getErrorCode() != 0) {
			return new ContentList(null);
		}
		if (obj instanceof ContentData) {
			return new ContentList(((ContentData) obj).getContents());
		}
		return new ContentList(obj instanceof ContentListResponse ? ((ContentListResponse) obj).getContentItems() : null);
	}
}
