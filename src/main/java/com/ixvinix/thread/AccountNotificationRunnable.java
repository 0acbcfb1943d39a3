/*
 * Fetches the account's notification settings with the inherited user token and session id. The
 * settings object goes through checkResult and is then posted to the handler with 7 and 0, the
 * same message shape the other service tasks use.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.AccountNotificationSettings;

/**
 * com.ixvinix.thread.AccountNotificationRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountNotificationRunnable extends BaseServiceRunnable {
    
/*===========================================================================*/
	public AccountNotificationRunnable(Handler handler, Context context) {
        super(handler, context, 27);
    }
    
/*===========================================================================*/
	@Override
	public void run() {
		AccountNotificationSettings accountNotificationSettings = ServiceApi.getAccountNotification(userToken, sessionId, context, this);
		checkResult(accountNotificationSettings);
		sendMessage(handler, 7, 0, accountNotificationSettings);
	}

}
