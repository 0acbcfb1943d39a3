package com.ixvinix.thread.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.PackByContentResponse;
import com.solnonia.entity.api.data.PackageDetail;
import com.solnonia.entity.api.data.PackageList;

/**
 * The current query of the packs that hold a content source (runnable.PackByContentRunnable),
 * answering as the older SDK's screens wait for it: what 0, the Bundle's "handlerIndex"
 * HANDLER_INDEX and "status" 1 when the server answered with success, 0 otherwise; getResult()
 * gives the packs as that SDK's PackageList (each pack's packing id and title).
 */
public class PackByContentRunnable extends com.ixvinix.runnable.PackByContentRunnable {

	public static final int HANDLER_INDEX = 19;

	private PackageList result;

	public PackByContentRunnable(Handler handler, Context context, String contentSourceId) {
		super(handler, context, contentSourceId);
	}

	public PackageList getResult() {
		return result;
	}

	/** Only the final answer (arg1 7) is handed on; the HTTP progress before it is not. */
	@Override
	public void actionPerformed(int what, int arg1, int arg2, Object obj) {
		if (arg1 != 7) return;
		PackByContentResponse response = (PackByContentResponse) obj;
		result = new PackageList();
		if (response != null) {
			result.setStatus(response.getStatus());
			result.setCallerInfo(response.getCallerInfo());
			if (response.getContentItems() != null) {
				for (ContentItem item : response.getContentItems()) {
					PackageDetail pack = new PackageDetail();
					pack.setPackId(item.getPackingId());
					pack.setName(item.getTitle());
					result.addItem(pack);
				}
			}
		}
		isFinish = true;
		if (stop) return;
		Bundle data = new Bundle();
		data.putInt("handlerIndex", HANDLER_INDEX);
		data.putInt("status", response != null && response.getErrorCode() == 0 ? 1 : 0);
		Message message = Message.obtain(handler, 0, result);
		message.setData(data);
		handler.sendMessage(message);
	}
}
