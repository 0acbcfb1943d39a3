/*
 * Loads the package list for one packing type. If a keyword was supplied, it drops classify items
 * that do not match the keyword, filtering the list in place, and then posts the list to the
 * handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ClassifyItem;
import com.solnonia.sdk.api.data.PackageList;

/**
 * query pack info
 *
 */
public class PackRunnable extends BaseServiceRunnable {

	private int packingType;

	private String keyword;

	public PackRunnable(Handler handler, Context context, int packingType,String keyword) {
		super(handler, context, 18);

		this.packingType = packingType;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		// Only packingType goes to the server; the keyword is used solely for the local filtering
		// below.
		PackageList response = serviceApi.pack(context, packingType, session, config, this);
		setResult(response);

		// 搜尋
		if (null != response && null != keyword) {
			for (int i = 0; i < response.getClassifyItems().size(); i++) {
				ClassifyItem classifyItem = (ClassifyItem) response.getClassifyItems().get(i);
				if (!classifyItem.matchesKeyword(keyword)) {
					// Removing an item shifts the later items left, so i is stepped back to
					// recheck the same index. For example, with [A, B, C] and B not matching, B is
					// removed at i=1 and C is tested next at i=1.
					response.getClassifyItems().remove(i);
					i--;
				}
			}
		}

		sendMessage(handler, 7, 0, response);
	}

}
