/*
 * Fetches the account's AccountAoc through httpFacade, refreshes the account timestamp from it and
 * reports it through actionPerformed under task id 38 with a count of 0.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.AccountAoc;

public class AccountAocRunnable extends BaseRunnable{
    private AccountAoc accountAoc;

    public AccountAocRunnable(Handler handler, Context context) {
        super(handler,context, 38);
    }

    @Override
    public void run() {
        accountAoc = httpFacade.getAccountAoc(account, deviceType, ua, this);
        refreshAccountTimeStamp(accountAoc);
        actionPerformed(taskId, 7, 0, accountAoc);
    }
}
