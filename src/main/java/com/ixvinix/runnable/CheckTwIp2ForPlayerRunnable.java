/*
 * Calls httpFacade.checkTwIp2ForPlayer with only the user agent and no account, then refreshes the
 * account timestamp and reports the TwIpCheckResponse through actionPerformed under id 59.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.TwIpCheckResponse;

public class CheckTwIp2ForPlayerRunnable extends BaseRunnable {

    public CheckTwIp2ForPlayerRunnable(Handler handler, Context context) {
        super(handler, context, 59);
    }

    @Override
    public void run() {
        TwIpCheckResponse twIpCheckResponse = httpFacade.checkTwIp2ForPlayer(ua, this);
        refreshAccountTimeStamp(twIpCheckResponse);
        actionPerformed(taskId, 7, 0, twIpCheckResponse);
    }
}
