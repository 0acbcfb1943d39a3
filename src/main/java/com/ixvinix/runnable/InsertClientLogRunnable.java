/*
 * Uploads one client log string for the account through httpFacade.insertClientLog, then refreshes
 * the account timestamp and reports the ApiResponse under id 43.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;

public class InsertClientLogRunnable extends BaseRunnable {
    private String log;

    public InsertClientLogRunnable(Handler handler, Context context, String log) {
        super(handler, context, 43);
        this.log = log;
    }
    @Override
    public void run() {
        // The device-type argument is the literal "Handset", not the inherited deviceType.
        ApiResponse apiResponse = httpFacade.insertClientLog(account, log, "Handset", ua, this);
        refreshAccountTimeStamp(apiResponse);
        actionPerformed(taskId, 7, 0, apiResponse);
    }
}
