/*
 * Fetches a bookmark for the given user, content, chapter, page and device, with the inherited
 * user token and session id. The BookMarkResult is checked and then posted to the handler with 7
 * and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BookMarkResult;

/**
 * com.ixvinix.thread.BookMarkRunnable
 *
 */
@SuppressWarnings("unused")
public class BookMarkRunnable extends BaseServiceRunnable {
    private String userId;
    private String contentId;
    private String chapterId;
    private String pageId;
    private String deviceId;
    private boolean isFree;

/*===========================================================================*/
    public BookMarkRunnable(Handler handler, Context context, String userId, String contentId, String chapterId, String pageId, String deviceId) {
    	super(handler, context, 16);
        this.userId = userId;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.pageId = pageId;
        this.deviceId = deviceId;
        // The constructor fixes isFree to true, and there is no other way to set it. Every request
        // from this class therefore passes true for it.
        isFree = true;
    }
	
/*===========================================================================*/
    @Override
    public void run() {
        BookMarkResult bookMarkResult = ServiceApi.getBookMark(userToken, userId, contentId, chapterId, pageId, deviceId, isFree, sessionId, context, this);
        checkResult(bookMarkResult);
        sendMessage(handler, 7, 0, bookMarkResult);
    }

}
