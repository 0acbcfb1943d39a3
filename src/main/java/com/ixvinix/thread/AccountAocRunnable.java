/*
 * Fetches the account's AOC result on a background thread, using the user token and session id
 * inherited from the base class. The result goes through checkResult and is then posted to the
 * handler with 7 and 0 as the leading message values.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.AocResult;

/**
 * com.ixvinix.thread.AccountAocRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountAocRunnable extends BaseServiceRunnable {
    private AocResult aocResult;
    
/*===========================================================================*/

    public AccountAocRunnable(Handler handler, Context context) {
	    super(handler, context, 38);
    }

/*===========================================================================*/
    @Override
    public void run() {
        // The result is also kept in aocResult, so it stays on this object after run returns.
        aocResult = ServiceApi.getAccountAoc(userToken, sessionId, context, this);
        checkResult(aocResult);
        sendMessage(handler, 7, 0, aocResult);
    }
}
