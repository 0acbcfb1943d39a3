/*
 * Stores a bookmark with user, content, chapter, page, position and device ids. A tracking event
 * is recorded before the request. The ApiResult is checked and then posted to the handler with 7
 * and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.tracking.Tracker;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.ApiResult;

/**
 * com.ixvinix.thread.BookMarkInsertRunnable
 *
 */
@SuppressWarnings("unused")
public class BookMarkInsertRunnable extends BaseServiceRunnable {
	private String userId;
	private String contentId;
	private String chapterId;
	private String pageId;
	private int position;
	private String deviceId;
    
/*===========================================================================*/
	public BookMarkInsertRunnable(Handler handler, Context context, String userId, String contentId, String chapterId, String pageId, int position, String deviceId) {
		super(handler, context, 17);
		this.userId = userId;
		this.contentId = contentId;
		this.chapterId = chapterId;
		this.pageId = pageId;
		this.position = position;
		this.deviceId = deviceId;
	}

/*===========================================================================*/
	@Override
	public void run() {
		Tracker.getInstance().trackEvent("BookMarkInsertRunnable");
		// When AppUtils.isEmpty reports contentId empty, the field is overwritten with the fixed
		// all-zero id before the request. Because the field itself changes, a later run on the
		// same object sends that fixed id too.
		if (AppUtils.isEmpty(contentId)) {
			contentId = "00000000-0000-0000-0000-000000000000";
		}
		ApiResult apiResult = ServiceApi.insertBookMark(userToken, userId, contentId, chapterId, pageId, position, deviceId, sessionId, context, this);
		checkResult(apiResult);
		sendMessage(handler, 7, 0, apiResult);
	}
}
