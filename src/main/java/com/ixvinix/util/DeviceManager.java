package com.ixvinix.util;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.AccountDeviceChangeRunnable;
import com.ixvinix.runnable.AccountDeviceRegistryRunnable;
import com.ixvinix.runnable.AccountDeviceRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.Device;
import com.solnonia.video.api.model.DeviceInfo;

/**
 * This device and the account's device calls of the older device screen: the list
 * (AccountDeviceRunnable, what 31), registering this device (what 32) and letting it replace a
 * registered one (what 34), each answered on the screen's handler.
 */
public class DeviceManager {

    private final Context context;
    private final Handler handler;

    public DeviceManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** This device: its vendor, model, type, id and the name it was registered under. */
    public DeviceInfo getCurrentDevice() {
        Device device = new Device();
        device.setId(VodUtility.getDeviceId(context));
        device.setType(getDeviceType());
        device.setVendor(VodUtility.getDeviceVendor());
        device.setModel(VodUtility.getDeviceModel());
        device.setName(VodUtility.getPrefString(context, "devName"));
        return new DeviceInfo(device);
    }

    public String getDeviceType() {
        return VodUtility.getDeviceType(context);
    }

    public void requestDeviceList() {
        new Thread(new AccountDeviceRunnable(handler, context, fcmToken(), dmsId(), getCurrentDevice().getDevice())).start();
    }

    public void registerDevice() {
        new Thread(new AccountDeviceRegistryRunnable(handler, context, fcmToken(), dmsId(), getCurrentDevice().getDevice(), true)).start();
    }

    /** This device takes the place of the registered one. */
    public void replaceDevice(DeviceInfo registered) {
        new Thread(new AccountDeviceChangeRunnable(handler, context, fcmToken(), dmsId(), getCurrentDevice().getDevice(), registered.getDevice())).start();
    }

    private String fcmToken() {
        return VodUtility.getPrefString(context, "Fcm_token");
    }

    private String dmsId() {
        return VodUtility.getPrefString(context, "dmsId");
    }
}
