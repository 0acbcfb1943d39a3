/*
 * Asks the service to move the account's device registration from one device to another. The old
 * and new ids and DeviceInfo objects are taken at construction. run returns a
 * DeviceRegistryResult, which is checked and posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.DeviceInfo;
import com.solnonia.sdk.api.data.DeviceRegistryResult;

/**
 * com.ixvinix.thread.AccountDeviceChangeRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountDeviceChangeRunnable extends BaseServiceRunnable {
	private String oldDeviceId;
	private String newDeviceId;
	private DeviceInfo oldDevice;
	private DeviceInfo newDevice;
	
/*===========================================================================*/
	public AccountDeviceChangeRunnable(Handler handler, Context context, String oldDeviceId, String newDeviceId, DeviceInfo oldDevice, DeviceInfo newDevice) {
		super(handler, context, 34);
		this.oldDeviceId = oldDeviceId;
		this.newDeviceId = newDeviceId;
		this.oldDevice = oldDevice;
		this.newDevice = newDevice;
	}
    
/*===========================================================================*/
	@Override
	public void run() {
		// Arguments keep the constructor's order: old id, new id, old device, new device. Swapping
		// a pair here reverses the direction of the change.
		DeviceRegistryResult registryResult = ServiceApi.changeAccountDevice(userToken, oldDeviceId, newDeviceId, oldDevice, newDevice, sessionId, context, this);
		checkResult(registryResult);
		sendMessage(handler, 7, 0, registryResult);
	}
}
