/*
 * Sends a device registration request for the account, built from the device id, name and
 * DeviceInfo given at construction. The DeviceRegistryResult is checked and then posted to the
 * handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.DeviceInfo;
import com.solnonia.sdk.api.data.DeviceRegistryResult;

/**
 * com.ixvinix.thread.AccountDeviceRegistryRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountDeviceRegistryRunnable extends BaseServiceRunnable {
	private String deviceId;
	private String deviceName;
	private DeviceInfo device;
	private boolean isRegister;
    
/*===========================================================================*/
	public AccountDeviceRegistryRunnable(Handler handler, Context context, String deviceId, String deviceName, DeviceInfo device) {
		super(handler, context, 32);
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.device = device;
		isRegister = true;
	}
    
/*===========================================================================*/
	@Override
	public void run() {
		DeviceRegistryResult registryResult;
		// isRegister chooses between the register and unregister calls. The constructor sets it to
		// true, and both branches take the same arguments and produce the same result type.
		if (isRegister) {
			registryResult = ServiceApi.registerAccountDevice(userToken, deviceId, deviceName, device, sessionId, context,this);
		} else {
			registryResult = ServiceApi.unregisterAccountDevice(userToken, deviceId, deviceName, device, sessionId, context, this);
		}
		checkResult(registryResult);
		sendMessage(handler, 7, 0, registryResult);
	}
}
