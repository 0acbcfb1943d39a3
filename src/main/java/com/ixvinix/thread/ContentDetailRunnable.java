/*
 * Fetches the detail of one content item, and optionally of one chapter of it, with the inherited
 * user token and session id. The ContentDetail is checked and then posted to the handler with 7
 * and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentDetail;

/**
 * com.ixvinix.thread.ContentDetailRunnable
 *
 */
@SuppressWarnings("unused")
public class ContentDetailRunnable extends BaseServiceRunnable {
    private String contentId;
    private String chapterId;
    private boolean isPreview;
    private boolean isRefresh;
    
/*===========================================================================*/
    public ContentDetailRunnable(Handler handler, Context context, String contentId) {
	    // The shorter constructor delegates with a null chapterId, so only the content itself is
	    // requested.
	    this(handler, context, contentId, null);
    }

/*===========================================================================*/
    public ContentDetailRunnable(Handler handler, Context context, String contentId, String chapterId) {
    	super(handler, context, 3);
        this.contentId = contentId;
        this.chapterId = chapterId;
        // Both flags are fixed to false by the constructor, so every request from this class sends
        // false for preview and refresh.
        this.isPreview = false;
        this.isRefresh = false;
    }

/*===========================================================================*/
    @Override
    public void run() {
        ContentDetail contentDetail = ServiceApi.getContentDetail(userToken, contentId, chapterId, isPreview, isRefresh, sessionId, context, this);
        checkResult(contentDetail);
        sendMessage(handler, 7, 0, contentDetail);
    }
}
