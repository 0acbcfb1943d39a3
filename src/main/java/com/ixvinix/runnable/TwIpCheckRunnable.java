/*
 * Runs the Tw IP check with the user agent plus the DxId and GcmTokenId given at construction,
 * passing no account, and reports the TwIpCheckResponse through actionPerformed under id 25.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.TwIpCheckResponse;

public class TwIpCheckRunnable extends BaseRunnable {
    /** Its task id, under the name the older screens switch on. */
    public static final int HANDLER_INDEX = 25;

    private String DxId, GcmTokenId;

    public TwIpCheckRunnable(Handler handler, Context context, String DxId, String GcmTokenId) {
        // Passes the literal 25 rather than HANDLER_INDEX, so the two values must be changed
        // together.
        super(handler, context, 25);
        this.DxId = DxId;
        this.GcmTokenId = GcmTokenId;
    }
    @Override
    public void run() {
        TwIpCheckResponse twIpCheckResponse=httpFacade.checkTwIp(ua,DxId,GcmTokenId,this);
        refreshAccountTimeStamp(twIpCheckResponse);
        actionPerformed(taskId, 7, 0, twIpCheckResponse);
    }
}
