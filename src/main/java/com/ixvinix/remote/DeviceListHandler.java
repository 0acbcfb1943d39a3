package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.adapter.DeviceListAdapter;
import com.solnonia.sdk.api.data.remote.RemoteControlDeviceResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The account's remote-control devices (RemoteControlDeviceRunnable, arg1 7), asked on each
 * resume: they fill ControlListActivity's list, whose taps the screen takes. A failed call
 * leaves the list empty.
 */
class DeviceListHandler extends Handler {
	private final WeakReference<ControlListActivity> activityRef;

	DeviceListHandler(ControlListActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ControlListActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		RemoteControlDeviceResult result = (RemoteControlDeviceResult) msg.obj;
		boolean listed = result != null && result.getErrorCode() == 0;
		activity.deviceAdapter = new DeviceListAdapter(activity, listed ? result.getDevices() : new ArrayList<>());
		activity.deviceList.setAdapter(activity.deviceAdapter);
		activity.deviceList.setOnItemClickListener(activity);
	}
}
