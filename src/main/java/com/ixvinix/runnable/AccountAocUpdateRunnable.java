/*
 * Sends an AccountAoc update for the current account through httpFacade, then refreshes the
 * account timestamp from the resulting ApiResponse and reports it through actionPerformed under id
 * 39.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;

public class AccountAocUpdateRunnable extends BaseRunnable{
    private ApiResponse serviceModel;

    public AccountAocUpdateRunnable(Handler handler, Context context) {
        super(handler,context, 39);
    }

    @Override
    public void run() {
        serviceModel = httpFacade.updateAccountAoc(account, deviceType, ua, this);
        refreshAccountTimeStamp(serviceModel);
        actionPerformed(taskId, 7, 0, serviceModel);
    }
}
