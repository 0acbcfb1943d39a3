/*
 * Saves the notification settings given at construction to the account. The settings object is
 * sent as it is, and the handler receives the ApiResult of the call, not the settings. That result
 * is checked first and then posted with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.AccountNotificationSettings;
import com.solnonia.sdk.api.data.ApiResult;

/**
 * com.ixvinix.thread.AccountNotificationSetterRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountNotificationSetterRunnable extends BaseServiceRunnable {
    private AccountNotificationSettings notificationSettings;
    
/*===========================================================================*/
    public AccountNotificationSetterRunnable(Handler handler, Context context, AccountNotificationSettings notificationSettings) {
        super(handler, context, 28);
        this.notificationSettings = notificationSettings;
    }
    
/*===========================================================================*/
    @Override
    public void run() {
        // The settings reference is read only when run executes, so changes made to that object
        // before the thread starts are what get sent.
        ApiResult result = ServiceApi.setAccountNotification(userToken, notificationSettings, sessionId, context, this);
        checkResult(result);
        sendMessage(handler, 7, 0, result);
    }
}
