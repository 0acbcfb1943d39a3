/*
 * Reads the account's notification preference as a PreferenceSetting through httpFacade, refreshes
 * the account timestamp from it and reports it through actionPerformed under id 27; the class is
 * marked @Deprecated.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.PreferenceSetting;

@Deprecated
public class AccountNotificationRunnable extends BaseRunnable {

    public AccountNotificationRunnable(Handler handler, Context context) {
        super(handler, context, 27);
    }
    @Override
    public void run() {
        PreferenceSetting accountNotification = httpFacade.getAccountNotification(account, deviceType, ua, this);
        refreshAccountTimeStamp(accountNotification);
        actionPerformed(taskId, 7, 0, accountNotification);
    }
}
