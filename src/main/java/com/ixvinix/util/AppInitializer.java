package com.ixvinix.util;

import android.content.Context;

import com.ixvinix.constant.Constant;
import com.ixvinix.utility.VodUtility;

/**
 * The start-up preparation of the older splash and web-launch screens, as the current splash
 * makes it: the device info that the requests send, and the folder the app saves its objects in.
 */
public class AppInitializer {

	public static void init(Context context) {
		VodUtility.initDeviceInfo(context);
		VodUtility.createDir(Constant.saveObjectDir);
	}
}
