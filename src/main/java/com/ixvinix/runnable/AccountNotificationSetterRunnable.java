/*
 * Writes a PreferenceSetting back as the account's notification preference, the counterpart of the
 * id-27 reader. run() sends the setting given at construction as it stands, refreshes the account
 * timestamp and reports the ApiResponse through actionPerformed under id 28.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;
import com.solnonia.andromedo.core.model.PreferenceSetting;

public class AccountNotificationSetterRunnable extends BaseRunnable {

    private PreferenceSetting accountNotification;

    public AccountNotificationSetterRunnable(Handler handler, Context context, PreferenceSetting accountNotification) {
        super(handler, context, 28);
        this.accountNotification = accountNotification;
    }
    @Override
    public void run() {
        ApiResponse serviceModel = httpFacade.setAccountNotification(account, accountNotification, deviceType, ua, this);
        refreshAccountTimeStamp(serviceModel);
        actionPerformed(taskId, 7, 0, serviceModel);
    }
}
