/*
 * Asks whether one content ID has a duplicate-view condition. It stores the
 * DuplicateContentViewResult through setResult and then posts that same object to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.DuplicateContentViewResult;

/**
 * Class 為查詢重複內容觀看<p/>
 * <code>
 *     <br>
 * </code>
 */
public class TWM_QueryDuplicateContentViewRunnable extends BaseServiceRunnable {

    private String contentId;

    public TWM_QueryDuplicateContentViewRunnable(Handler handler, Context context, String contentId) {

        super(handler, context, 57);
        this.contentId = contentId;
    }

    @Override
    public void run() {

        // Only the content ID is supplied by the caller; session and config come from the base
        // class fields.
        DuplicateContentViewResult response = serviceApi.queryDuplicateContentView(context, contentId, session, config, this);

        setResult(response);

        sendMessage(handler, 7, 0, response);

    }
}
