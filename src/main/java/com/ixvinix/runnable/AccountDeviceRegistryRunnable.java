/*
 * Registers or unregisters one device of the account, as the isRegistry flag fixed at construction
 * says. The same flag picks the task id, 32 for registering and 33 for unregistering, so the two
 * results carry different ids. run() makes the one matching httpFacade call, refreshes the account
 * timestamp and reports the DeviceRegistryResponse through actionPerformed.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;

public class AccountDeviceRegistryRunnable extends BaseRunnable {

    private boolean isRegistry;
    private String token, dmsId;
    private Device deviceModel;

    public AccountDeviceRegistryRunnable(Handler handler, Context context, String token, String dmsId, Device deviceModel,boolean isRegistry) {
        super(handler, context, isRegistry? 32:33);
        this.token = token;
        this.dmsId = dmsId;
        this.deviceModel = deviceModel;
        this.isRegistry = isRegistry;
    }

    @Override
    public void run() {
        DeviceRegistryResponse deviceRegistryResponse;
        // Both branches pass the same arguments; only the httpFacade method differs.
        if (isRegistry) {
            deviceRegistryResponse = httpFacade.registerAccountDevice(account, token, dmsId, deviceModel, deviceType, ua, this);
        }else {
            deviceRegistryResponse = httpFacade.unregisterAccountDevice(account, token, dmsId, deviceModel, deviceType, ua, this);
        }
        refreshAccountTimeStamp(deviceRegistryResponse);
        actionPerformed(taskId, 7, 0, deviceRegistryResponse);
    }
}
