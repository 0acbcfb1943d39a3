package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.connection.service.SocketService;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import java.lang.ref.WeakReference;

/**
 * What RemoteReceiverActivity's SocketService listener posts (10001, the message type in arg1):
 * a command a phone sent goes to the screen; the service listening reports this device online
 * with its address and port.
 */
class CommandHandler extends Handler {
	private final WeakReference<RemoteReceiverActivity> activityRef;

	CommandHandler(RemoteReceiverActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		RemoteReceiverActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || msg.what != 10001) {
			return;
		}
		if (msg.arg1 == SocketService.MESSAGE_COMMAND) {
			RemoteReceiverActivity.onCommandReceived(activity, (RemoteCommand) msg.obj);
		} else if (msg.arg1 == SocketService.MESSAGE_STARTED) {
			RemoteReceiverActivity.updateDeviceStatus(activity, "online");
		}
	}
}
