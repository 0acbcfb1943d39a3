/*
 * Sends one RemoteControlDevice to the update call so the device's name is changed on the service
 * side. It then stores the BaseResponse and posts it to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;
import com.solnonia.sdk.api.data.remote.RemoteControlDevice;

/**
 * 更新遠端控制設備名稱
 */
public class RemoteControlDeviceUpdateRunnable extends BaseServiceRunnable {

    private RemoteControlDevice device;

    public RemoteControlDeviceUpdateRunnable(Handler handler, Context context, RemoteControlDevice device) {

        super(handler, context, 37);
        this.device = device;
    }

    @Override
    public void run() {

        // The device object is forwarded as the caller supplied it, so it should already carry the
        // new name before this runs.
        BaseResponse response = serviceApi.updateRemoteControlDevice(context, device, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
