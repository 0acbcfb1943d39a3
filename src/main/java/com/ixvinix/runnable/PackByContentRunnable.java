/*
 * Looks up packs by the given content source ID for the account, then refreshes the account
 * timestamp and reports the PackByContentResponse through actionPerformed under id 19; the class
 * is marked @Deprecated.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.PackByContentResponse;

@Deprecated
public class PackByContentRunnable extends BaseRunnable {
    private String contentSourceID;
    public PackByContentRunnable(Handler handler, Context context, String contentSourceID) {
        super(handler,context, 19);
        this.contentSourceID = contentSourceID;
    }
    @Override
    public void run() {
        PackByContentResponse packByContentResponse = httpFacade.getPackByContent(account, contentSourceID, deviceType, ua, this);
        refreshAccountTimeStamp(packByContentResponse);
        actionPerformed(taskId, 7, 0, packByContentResponse);
    }
}
