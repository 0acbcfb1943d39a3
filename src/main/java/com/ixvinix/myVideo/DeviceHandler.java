package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvinix.util.AppUtils;
import com.solnonia.andromedo.core.model.DeviceListResponse;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;
import com.solnonia.video.api.model.DeviceList;

import java.lang.ref.WeakReference;

/**
 * The answers of DeviceActivity's device calls (arg1 7): what 31 the account's devices, which the
 * screen then shows (a failed list shows as none registered); what 32 and 34, this device
 * registered or put in another's place, which keeps the registry id as the device list page does
 * and asks for the list again, or shows the server's message.
 */
class DeviceHandler extends Handler {
	private final WeakReference<DeviceActivity> activityRef;

	DeviceHandler(DeviceActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		DeviceActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7) {
			return;
		}
		switch (msg.what) {
			case 31:
				DeviceListResponse list = (DeviceListResponse) msg.obj;
				activity.deviceList = list != null && list.getErrorCode() == 0 ? new DeviceList(list.getDevices()) : null;
				activity.showDeviceList();
				break;
			case 32:
			case 34:
				DeviceRegistryResponse resp = (DeviceRegistryResponse) msg.obj;
				if (resp != null && resp.getErrorCode() == 0) {
					if (!TextUtils.isEmpty(resp.getRegistryId())) {
						AppUtils.putString(activity, "devRegistryId", resp.getRegistryId());
					} else {
						AppUtils.remove(activity, "devRegistryId");
					}
					AppUtils.putBoolean(activity, "deviceRegisted", !TextUtils.isEmpty(resp.getRegistryId()));
					activity.deviceManager.requestDeviceList();
				} else {
					if (resp != null && resp.getError() != null) {
						Toast.makeText(activity, resp.getError().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
}
