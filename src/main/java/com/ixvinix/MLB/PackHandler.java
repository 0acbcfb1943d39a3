package com.ixvinix.MLB;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.PackByContentResponse;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The answer of the packages that hold the content (PackByContentRunnable, what 19, arg1 7; the
 * HTTP progress before it is ignored): the purchase options are offered, one row per package
 * (its title, "monthly", its packing id) and, when the content has a price, the single purchase
 * (its price truncated to an int, "event", the content's id), in the page's payment dialog. With
 * neither, the page says the content can't be bought.
 */
class PackHandler extends Handler {
	private final WeakReference<MLBMetaPageActivity> activityRef;

	PackHandler(MLBMetaPageActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MLBMetaPageActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		PackByContentResponse response = (PackByContentResponse) msg.obj;
		List<ContentItem> packs = response != null && response.getErrorCode() == 0 ? response.getContentItems() : null;
		int packCount = packs == null ? 0 : packs.size();
		boolean single = activity.price != null && activity.price >= 0;
		activity.dismissProgress();
		if (packCount == 0 && !single) {
			Toast.makeText(activity, activity.getString(R.string.mlb_no_buy), Toast.LENGTH_LONG).show();
			return;
		}
		String[][] options = new String[packCount + (single ? 1 : 0)][6];
		for (int i = 0; i < packCount; i++) {
			options[i][0] = packs.get(i).getTitle();
			options[i][1] = "monthly";
			options[i][2] = packs.get(i).getPackingId();
		}
		if (single) {
			options[packCount][0] = "單場$" + activity.price.intValue() + "元";
			options[packCount][1] = "event";
			options[packCount][2] = activity.contentId;
		}
		activity.payOptions = options;

		String[] items = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			items[i] = options[i][0];
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("收費方式\n詳情請見設定\\服務說明")
				.setItems(items, new SsoClickListener(activity, options)).create();
		dialog.show();
		dialog.setOnKeyListener(new FbClickListener(activity));
	}
}
