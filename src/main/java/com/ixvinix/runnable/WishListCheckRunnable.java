/*
 * Checks the wish-list status of the given content and packing id lists for the account in one
 * httpFacade.checkWishList call, then reports the WishListCheckResponse through actionPerformed
 * under id 7.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.WishListCheckResponse;

import java.util.List;

public class WishListCheckRunnable extends BaseRunnable {
	/**
	 * Both lists are held by reference, so any change the caller makes before run() reaches the
	 * request.
	 */
	private List<String> contentIds;
	private List<String> packingIds;
	public WishListCheckRunnable(Handler handler, Context context, List<String> contentIds, List<String> packingIds) {
		super(handler, context, 7);
		this.contentIds = contentIds;
		this.packingIds = packingIds;
	}
	@Override
	public void run() {
		WishListCheckResponse wishListCheckResponse = httpFacade.checkWishList(account, contentIds, packingIds, deviceType, ua, this);
		refreshAccountTimeStamp(wishListCheckResponse);
		actionPerformed(taskId, 7, 0, wishListCheckResponse);
	}
}
