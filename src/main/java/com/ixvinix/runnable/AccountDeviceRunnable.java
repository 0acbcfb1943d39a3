/*
 * Loads the devices bound to the account, keyed by the token, dmsId and Device given at
 * construction, then refreshes the account timestamp and reports the DeviceListResponse through
 * actionPerformed under id 31.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.DeviceListResponse;

public class AccountDeviceRunnable extends BaseRunnable {

    private String token, dmsId;
    private Device deviceModel;
    private DeviceListResponse accountDevices;

    public AccountDeviceRunnable(Handler handler, Context context, String token, String dmsId, Device deviceModel) {
        super(handler, context, 31);
        this.token = token;
        this.dmsId = dmsId;
        this.deviceModel = deviceModel;
    }

    /**
     * Returns null until run() has assigned the response; after that it returns the same object
     * that was reported.
     */
    public DeviceListResponse getAccountDevices() {
        return accountDevices;
    }

    @Override
    public void run() {
        accountDevices = httpFacade.getAccountDevices(account, token, dmsId, deviceModel, deviceType, ua, this);
        refreshAccountTimeStamp(accountDevices);
        actionPerformed(taskId, 7, 0, accountDevices);
    }
}
