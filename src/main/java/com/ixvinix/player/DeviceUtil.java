package com.ixvinix.player;

import android.content.Context;

import com.ixvinix.utility.VodUtility;

/**
 * Device facts for the player screen, read where the app reads them.
 */
public final class DeviceUtil {

	private DeviceUtil() {
	}

	/** "WIFI", "MOBILE" or "" when offline. */
	public static String getNetworkType(Context context) {
		return VodUtility.getNetworkType(context);
	}

	public static int getScreenWidth(Context context) {
		return VodUtility.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return VodUtility.getScreenHeight(context);
	}

	/** Plays a content as a portal link does: its preview ("pp:") or the content itself ("cp:"). */
	public static void play(Context context, String contentId, boolean preview) {
		VodUtility.openAction(context, preview ? "pp:" + contentId + "|0" : "cp:" + contentId);
	}
}
