package com.ixvinix.remote;

import android.os.Handler;
import android.os.Message;

import com.ixvinix.dialog.DialogManager;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import java.lang.ref.WeakReference;

/**
 * What RemoteControlActivity's socket listener posts: 10002 a reply (the command in obj), 10003
 * the socket closed. Either ends the wait for a reply. A closed socket is handed on as a reply
 * carrying an error, which disables the controls.
 */
class RemoteControlHandler extends Handler {
	private final WeakReference<RemoteControlActivity> activityRef;

	RemoteControlHandler(RemoteControlActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		RemoteControlActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		RemoteCommand command = null;
		if (msg.what == 10002) {
			command = (RemoteCommand) msg.obj;
		} else if (msg.what == 10003) {
			command = new RemoteCommand();
			command.setType(-1);
			command.setError("disconnected");
		}
		if (command != null) {
			DialogManager.getInstance().dismissProgressDialog();
			activity.updatePlayState(command);
		}
	}
}
