package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.runnable.PackingContentRunnable;
import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.sdk.api.model.ContentDetail;
import com.solnonia.sdk.api.model.ContentItem;
import com.solnonia.sdk.api.model.MovieItem;
import com.solnonia.sdk.api.model.PackingContentItem;
import com.solnonia.sdk.api.model.PackingDetail;

import java.lang.ref.WeakReference;

/**
 * The answers of MetaDataLoader for MetaPageActivity (arg1 7; the HTTP progress before it is
 * ignored). What 3, the detail: an element with a packing id and no content id is a package,
 * whose contents are asked for next; type 1 is a movie, anything else a series. The page then
 * shows the detail and the purchase state. What 4, each page of the package's contents: the list
 * of the package.
 */
class MetaDataHandler extends Handler {
	private final WeakReference<MetaPageActivity> activityRef;

	MetaDataHandler(MetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7 || !isSuccess(msg.obj)) {
			return;
		}
		switch (msg.what) {
			case 3:
				ContentListResponse detail = (ContentListResponse) msg.obj;
				if (detail.getContentItems() == null || detail.getContentItems().isEmpty()) {
					return;
				}
				com.solnonia.andromedo.core.model.ContentItem item = detail.getContentItems().get(0);
				if (TextUtils.isEmpty(item.getContentId()) && !TextUtils.isEmpty(item.getPackingId())) {
					PackingContentItem packing = new PackingContentItem(item);
					activity.product = packing;
					activity.packProduct = new PackingDetail(packing);
					new Thread(new PackingContentRunnable(this, activity, packing.getPackingId(), 0, 10, true)).start();
				} else {
					activity.product = item.getContentType() == 1 ? new MovieItem(item) : new ContentItem(item);
					activity.serialProduct = new ContentDetail(activity.product);
				}
				MetaPageActivity.showContentDetail(activity);
				MetaPageActivity.showPurchaseState(activity);
				break;
			case 4:
				if (activity.packProduct != null) {
					activity.packProduct.setItems(((PackingContentResponse) msg.obj).getContentPage().getItems());
					MetaPageActivity.showSerialList(activity);
				}
				break;
		}
	}

	private static boolean isSuccess(Object obj) {
		return obj instanceof ServiceModel && ((ServiceModel) obj).getErrorCode() == 0;
	}
}
