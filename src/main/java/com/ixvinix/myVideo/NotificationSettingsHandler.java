package com.ixvinix.myVideo;

import android.os.Handler;
import android.os.Message;

import com.solnonia.andromedo.core.model.PreferenceSetting;

import java.lang.ref.WeakReference;

/**
 * The answers of ServiceSetActivity's commands (arg1 7): what 27 the account's notification
 * settings (AccountNotificationRunnable), which the switches then show; a failed read leaves the
 * waiting view. What 28, the saved settings, needs nothing more.
 */
class NotificationSettingsHandler extends Handler {
	private final WeakReference<ServiceSetActivity> activityRef;

	NotificationSettingsHandler(ServiceSetActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ServiceSetActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.arg1 != 7 || msg.what != 27) {
			return;
		}
		PreferenceSetting settings = (PreferenceSetting) msg.obj;
		if (settings != null && settings.getErrorCode() == 0) {
			activity.notificationSettings = settings;
			ServiceSetActivity.applyNotificationSettings(activity);
		}
	}
}
