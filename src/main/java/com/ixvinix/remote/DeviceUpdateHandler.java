package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnonia.andromedo.core.model.ServiceModel;

import java.lang.ref.WeakReference;

/**
 * The answer of RemoteReceiverActivity's device status report (RemoteControlDeviceUpdateRunnable,
 * arg1 7). Nothing on screen depends on it; a refused report is logged.
 */
class DeviceUpdateHandler extends Handler {
	private final WeakReference<RemoteReceiverActivity> activityRef;

	DeviceUpdateHandler(RemoteReceiverActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activityRef.get() == null || msg.arg1 != 7) {
			return;
		}
		if (!(msg.obj instanceof ServiceModel) || ((ServiceModel) msg.obj).getErrorCode() != 0) {
			Log.w("DeviceUpdateHandler", "device status not updated");
		}
	}
}
