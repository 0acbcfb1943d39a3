/*
 * Fetches the list of remote-control devices using context, session and config. It stores the
 * RemoteControlDeviceResult through setResult and then posts the same object to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.remote.RemoteControlDeviceResult;

/**
 * 取得遠端控制功能裝置列表
 */
public class RemoteControlDeviceRunnable extends BaseServiceRunnable {

    public RemoteControlDeviceRunnable(Handler handler, Context context) {

        super(handler, context, 36);
    }

    @Override
    public void run() {

        RemoteControlDeviceResult response = serviceApi.remoteControlDevice(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
