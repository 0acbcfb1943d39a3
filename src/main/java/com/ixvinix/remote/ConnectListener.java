package com.ixvinix.remote;

import android.content.DialogInterface;

import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * "Connect" on the dialog that tells of a device on another Wi-Fi: the handshake (type 0,
 * action 0) goes to the tapped device all the same, as for a device on the phone's network.
 */
class ConnectListener implements DialogInterface.OnClickListener {
	private final ControlListActivity activity;

	ConnectListener(ControlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startRemoteControlService();
		RemoteCommand command = new RemoteCommand();
		command.setType(0);
		command.setAction(0);
		activity.dispatchCommand(command, true);
	}
}
