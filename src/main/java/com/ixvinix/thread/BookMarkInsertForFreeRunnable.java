/*
 * Stores a bookmark for the given user, content and chapter at an integer position, using the
 * inherited user token and session id. Unlike BookMarkInsertRunnable, it sends no page id or
 * device id. The ApiResult is checked and then posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ApiResult;

/**
 * com.ixvinix.thread.BookMarkInsertForFreeRunnable
 *
 */
@SuppressWarnings("unused")
public class BookMarkInsertForFreeRunnable extends BaseServiceRunnable {
	private String userId;
	private String contentId;
	private String chapterId;
	/**
	 * position is sent unchanged as an int; no range check is made here.
	 */
	private int position;
    
/*===========================================================================*/
    public BookMarkInsertForFreeRunnable(Handler handler, Context context, String userId, String contentId, String chapterId, int position) {
    	super(handler, context, 58);
        this.userId = userId;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.position = position;
    }
    
/*===========================================================================*/
    @Override
    public void run() {
        ApiResult apiResult = ServiceApi.insertFreeBookMark(userToken, userId, contentId, chapterId, position, sessionId, context, this);
        checkResult(apiResult);
        sendMessage(handler, 7, 0, apiResult);
    }
}
