/*
 * Runs queryDuplicateContentView for the given contentID on the account, then refreshes the
 * account timestamp and reports the DuplicateContentResponse through actionPerformed under id 57;
 * the class is marked @Deprecated.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.DuplicateContentResponse;

@Deprecated
public class TWM_QueryDuplicateContentViewRunnable extends BaseRunnable {
    private String contentID;

    public TWM_QueryDuplicateContentViewRunnable(Handler handler, Context context, String contentID) {
        super(handler, context, 57);
        this.contentID = contentID;
    }

    @Override
    public void run() {
        DuplicateContentResponse duplicateContentResponse = httpFacade.queryDuplicateContentView(account, contentID, deviceType, ua, this);
        refreshAccountTimeStamp(duplicateContentResponse);
        actionPerformed(taskId, 7, 0, duplicateContentResponse);
    }
}
