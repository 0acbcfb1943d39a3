package com.ixvinix.myVideo;

import android.view.View;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;

/**
 * The device screen's action button: with no device of this type registered it registers this
 * device, else this device takes the registered one's place.
 */
class DeviceActionClickListener implements View.OnClickListener {
	private final DeviceActivity activity;

	DeviceActionClickListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(activity)) {
			DialogManager.getInstance().showNetworkDialog(activity, false);
			return;
		}
		if (activity.regDevText.getText().toString().equals("")) {
			activity.deviceManager.registerDevice();
		} else {
			activity.deviceManager.replaceDevice(activity.getSelectedDevice());
		}
	}
}
