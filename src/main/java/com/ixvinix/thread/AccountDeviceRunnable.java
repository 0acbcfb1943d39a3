/*
 * Fetches the account's device list for the given account id, device token and DeviceInfo,
 * together with the inherited user token and session id. The DeviceList is kept in deviceResult,
 * checked, and posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.DeviceInfo;
import com.solnonia.sdk.api.data.DeviceList;

/**
 * com.ixvinix.thread.AccountDeviceRunnable
 *
 */
@SuppressWarnings("unused")
public class AccountDeviceRunnable extends BaseServiceRunnable {
	private DeviceList deviceResult;
	private String accountId;
	private String deviceToken;
	private DeviceInfo device;
    
/*===========================================================================*/
	public AccountDeviceRunnable(Handler handler, Context context, String accountId, String deviceToken, DeviceInfo device) {
        super(handler, context, 31);
        this.accountId = accountId;
		this.deviceToken = deviceToken;
	    this.device = device;
	}
    
/*===========================================================================*/
	@Override
	public void run() {
		// Both userToken and deviceToken are sent; userToken comes from the base class, while
		// deviceToken is the value given to the constructor.
		deviceResult = ServiceApi.getAccountDevices(userToken, accountId, deviceToken, device, sessionId, context, this);
		checkResult(deviceResult);
		sendMessage(handler, 7, 0, deviceResult);
	}
}
