/*
 * Switches the app between normal use and an offline mode kept in the static VodUtility flags
 * isRestrictedMode and isMobileNetworkMode. When Wi-Fi is up and either flag is set, it reopens
 * WelcomePageActivity, clears both flags and unlocks the drawer. With no Wi-Fi and no restricted
 * mode, it either shows the finish dialog when mobile data is unavailable, or sets
 * isMobileNetworkMode, clears the page stack, opens the offline page and locks the drawer.
 */
package com.ixvinix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvinix.activity.WelcomePageActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

/**
 * 網路狀態變化廣播接收器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// This branch also runs when restricted mode is set but Wi-Fi is down; in that case the
		// inner test fails and nothing happens.
		if (VodUtility.isWifiConnected(context) || VodUtility.isRestrictedMode) {
			// A Wi-Fi broadcast while neither flag is set does nothing, so the app does not
			// relaunch when it is already in normal mode.
			if (VodUtility.isWifiConnected(context) && (VodUtility.isRestrictedMode || VodUtility.isMobileNetworkMode)) {
				// Casting the context to Activity throws ClassCastException for a non-Activity
				// context. The catch below then swallows it before the flags are cleared, so the
				// app stays in offline mode.
				try {
					VodUtility.showToast(context,R.string.network_change_receiver_toast);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isHideBackground", true);
					Intent intent2Activity = new Intent(context, WelcomePageActivity.class);
					intent2Activity.putExtras(bundle);
					((Activity) context).startActivityForResult(intent2Activity, 1001);
                    // The flags are cleared only after the launch succeeds, so a later Wi-Fi
                    // broadcast relaunches only if the app has gone offline again.
                    VodUtility.isRestrictedMode = false;
                    VodUtility.isMobileNetworkMode = false;
                    if (context instanceof Twm) {
                        ((Twm) context).setDrawerLocked(false);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// 檢查網路狀態
			boolean is4GAvailable = VodUtility.isMobileNetworkAvailable(context);
			// With neither Wi-Fi nor mobile data there is no mode to switch to. The dialog is
			// shown, and the return skips the offline setup.
			if (!is4GAvailable) {
				// 網路狀態不正確，顯示結束對話框
				VodAlert.getInstance().showTitledFinishDialog(context);
				return;
			}

            // Setting this flag lets the next Wi-Fi broadcast pass the inner test above and
            // restore normal mode.
            VodUtility.isMobileNetworkMode = true;

			// 1. 重置頁面堆疊
			CanvasMgr.getInstance().resetCanvases();

			// 2. 以 Bundle 進入 CheckoutCanvas
			Bundle intent2CheckoutCanvas = new Bundle();
			// The page key "MyRent:" chooses which offline page CanvasMgr opens.
			intent2CheckoutCanvas.putString(VodUtility.pageKey, "MyRent:");
			CanvasMgr.getInstance().openOfflinePage(intent2CheckoutCanvas);

			// 3. 鎖定 Drawer
			if (context instanceof Twm) {
				((Twm) context).setDrawerLocked(true);
			}
		}
	}
}
