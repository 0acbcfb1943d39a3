package com.ixvinix.remote;

import android.content.DialogInterface;

import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * Confirming "stop remote" on the switch screen closes the session (type 0, action 1) and
 * leaves the screen.
 */
class SwitchStopConfirmListener implements DialogInterface.OnClickListener {
	private final ControlSwitchActivity activity;

	SwitchStopConfirmListener(ControlSwitchActivity activity) {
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
