/*
 * Handles package broadcasts. It acts only when the intent's data string, with its "package:"
 * prefix removed and trimmed, equals this app's own package name, and then selects by action among
 * added, replaced and removed.
 */
package com.ixvinix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 清除快取廣播接收器
 */
public class ClearCacheReceiver extends BroadcastReceiver {
	/**
	 * Holds the context of the most recent broadcast.
	 */
	public Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String packageName = context.getPackageName();
		if (intent != null && intent.getDataString() != null) {
			// For example, the data string "package:com.example.app" becomes "com.example.app"
			// before it is compared.
			if (intent.getDataString().replace("package:", "").trim().equals(packageName)) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

				}
			}
		}
	}
}
