package com.ixvinix.remote;

import android.content.DialogInterface;

import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * Confirming "stop remote" closes the session (type 0, action 1), which also clears the stored
 * content, and leaves the screen.
 */
class StopRemoteConfirmListener implements DialogInterface.OnClickListener {
	private final ControlActivity activity;

	StopRemoteConfirmListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RemoteCommand command = new RemoteCommand();
		command.setType(0);
		command.setAction(1);
		activity.dispatchCommand(command, false);
		activity.finish();
	}
}
