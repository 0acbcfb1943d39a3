package com.ixvinix.device;

import android.content.Context;

import com.ixvinix.util.AppUtils;

/**
 * The device state of the older screens.
 */
public class DeviceInfo {

	/** "rootedDevice" when the app's device check finds the device rooted, else "normalDevice". */
	public static String getRootState(Context context) {
		return AppUtils.isRooted(context) ? "rootedDevice" : "normalDevice";
	}
}
