/*
 * Asks httpFacade to change one of the account's devices from oldDeviceModel to newDeviceModel,
 * using the token and dmsId given at construction. It then refreshes the account timestamp and
 * reports the DeviceRegistryResponse through actionPerformed under id 34.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;

public class AccountDeviceChangeRunnable extends BaseRunnable {

    private String token, dmsId;
    private Device newDeviceModel,oldDeviceModel;

    /**
     * Every argument is stored as given and only read in run(); changeAccountDevice receives the
     * new model before the old one.
     */
    public AccountDeviceChangeRunnable(Handler handler, Context context, String token, String dmsId, Device newDeviceModel, Device oldDeviceModel) {
        super(handler, context, 34);
        this.token = token;
        this.dmsId = dmsId;
        this.newDeviceModel = newDeviceModel;
        this.oldDeviceModel = oldDeviceModel;
    }
    @Override
    public void run() {
        DeviceRegistryResponse deviceRegistryResponse = httpFacade.changeAccountDevice(account, token, dmsId, newDeviceModel, oldDeviceModel, deviceType, ua, this);
        refreshAccountTimeStamp(deviceRegistryResponse);
        actionPerformed(taskId, 7, 0, deviceRegistryResponse);
    }
}
