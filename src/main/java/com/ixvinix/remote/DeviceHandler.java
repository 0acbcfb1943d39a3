package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.ServiceModel;

import java.lang.ref.WeakReference;

/**
 * The account's remote-control device list (RemoteControlDeviceRunnable, arg1 7), asked on each
 * resume: while the account still answers, every control is enabled and seeking is shown;
 * otherwise seeking is greyed out.
 */
class DeviceHandler extends Handler {
	private final WeakReference<ControlActivity> activityRef;

	DeviceHandler(ControlActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ControlActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		if (msg.obj instanceof ServiceModel && ((ServiceModel) msg.obj).getStatus() != null
				&& ((ServiceModel) msg.obj).getStatus().getCode() == 0) {
			ControlActivity.enableAllControls(activity);
			ControlActivity.showSeekControls(activity);
		} else {
			ControlActivity.greyOutSeekControls(activity);
		}
	}
}
