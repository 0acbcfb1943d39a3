/*
 * Fetches the details for one app on one device by appId and deviceId. Unlike the other tasks, it
 * sends no user token or session id. The returned LoginInfo is checked and then posted to the
 * handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.LoginInfo;

/**
 * com.ixvinix.thread.DeviceAppDetailRunnable
 *
 */
@SuppressWarnings("unused")
public class DeviceAppDetailRunnable extends BaseServiceRunnable {
    private String appId;
    private String deviceId;
    
/*===========================================================================*/
    public DeviceAppDetailRunnable(Handler handler, Context context, String appId, String deviceId) {
    	super(handler, context, 0);
        this.appId = appId;
        this.deviceId = deviceId;
    }
    
/*===========================================================================*/
    @Override
    public void run() {
        LoginInfo loginInfo = ServiceApi.getDeviceAppDetail(appId, deviceId, context, this);
        checkResult(loginInfo);
        sendMessage(handler, 7, 0, loginInfo);
    }
}
