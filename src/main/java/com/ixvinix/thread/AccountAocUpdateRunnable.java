/*
 * Sends an account AOC update request using the inherited user token and session id. The returned
 * ApiResult goes through checkResult and is then posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ApiResult;

/**
 * com.ixvinix.thread.AccountAocUpdateRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountAocUpdateRunnable extends BaseServiceRunnable {
    private ApiResult aocUpdateResult;
    
/*===========================================================================*/
    public AccountAocUpdateRunnable(Handler handler, Context context) {
	    super(handler, context, 39);
    }
    
/*===========================================================================*/
    @Override
    public void run() {
        // The result is stored in aocUpdateResult as well as posted, so it remains on this object
        // after run ends.
        aocUpdateResult = ServiceApi.updateAccountAoc(userToken, sessionId, context, this);
        checkResult(aocUpdateResult);
        sendMessage(handler, 7, 0, aocUpdateResult);
    }
}
