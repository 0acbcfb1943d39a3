/*
 * Asks httpFacade for the app detail of a given current version and device type, then refreshes
 * the account timestamp and reports the DeviceAppDetail through actionPerformed under id 0.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.DeviceAppDetail;

@Deprecated
public class DeviceAppDetailRunnable extends BaseRunnable {
    private String currentVersion;
    /**
     * Hides the inherited deviceType, so run() sends the value passed to this constructor, not the
     * base class's.
     */
    private String deviceType;

    public DeviceAppDetailRunnable(Handler handler, Context context, String currentVersion, String deviceType) {
        super(handler, context, 0);
        this.currentVersion = currentVersion;
        this.deviceType = deviceType;
    }
    @Override
    public void run() {
        DeviceAppDetail appDetailResponse = httpFacade.getDeviceAppDetail(currentVersion, deviceType, ua, this);
        refreshAccountTimeStamp(appDetailResponse);
        actionPerformed(taskId, 7, 0, appDetailResponse);
    }
}
