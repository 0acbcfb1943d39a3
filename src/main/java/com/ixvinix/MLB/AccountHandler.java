package com.ixvinix.MLB;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixvinix.image.ImageLoader;
import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.ContentDetailResponse;
import com.solnonia.service.api.model.ContentDetail;
import com.solnonia.service.api.model.ContentItem;

import java.lang.ref.WeakReference;

/**
 * The answer of the page's content info (ContentInfoRunnable, arg1 7; the HTTP progress before it
 * is ignored): the content, its detail and whether it is already bought fill the header, the
 * contents listed under it fill the list, and the page shows with the header, or the list alone
 * when the intent's "showpage" is not "y". The content's image (ImageLoader.IMAGE_LOADED) comes
 * here too and shows as its logo. A failed answer leaves the waiting view and says so.
 */
class AccountHandler extends Handler {
	private final WeakReference<MLBMetaPageActivity> activityRef;

	AccountHandler(MLBMetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MLBMetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (msg.what == ImageLoader.IMAGE_LOADED) {
			activity.logoImage1.setImageBitmap((Bitmap) msg.obj);
			return;
		}
		if (msg.arg1 != 7) {
			return;
		}
		ContentDetailResponse response = (ContentDetailResponse) msg.obj;
		ContentItem content = (ContentItem) msg.getData().getSerializable("content");
		if (content == null || response == null || response.getErrorCode() != 0
				|| response.getContentItems() == null || response.getContentItems().isEmpty()) {
			activity.loadingBar.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.error_msg_unknown, Toast.LENGTH_LONG).show();
			return;
		}
		activity.content = content;
		activity.contentDetail = new ContentDetail(response.getContentItems().get(0));
		activity.purchased = content.canPlay();
		activity.gameText1.setText(content.getTitle());
		activity.gameText2.setText(content.getSubtitle());
		activity.gameText3.setText(content.getOverview());
		activity.loadingBar.setVisibility(View.GONE);
		activity.purchaseHelper.load(content.getImageUrl(), this);

		activity.contentList.clear();
		activity.contentList.addAll(response.getContentItems().subList(1, response.getContentItems().size()));
		activity.total = response.getTotalCount();
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		if ("y".equals(activity.showPage)) {
			activity.setupListWithHeader();
			activity.showContent();
		} else {
			activity.setupList();
			activity.showListOnly();
		}
	}
}
