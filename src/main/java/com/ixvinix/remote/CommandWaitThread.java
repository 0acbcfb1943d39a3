package com.ixvinix.remote;

import com.ixvinix.dialog.DialogManager;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * Waits for the reply to a command sent with a progress dialog. When the dialog is still up
 * after the wait, the reply is taken as lost: the command is handed back with an error, as
 * message 10002, which closes the dialog and disables the controls.
 */
class CommandWaitThread extends Thread {
	private static final long WAIT_MILLIS = 10000;

	private final RemoteControlActivity activity;
	private final RemoteCommand command;

	CommandWaitThread(RemoteControlActivity activity, RemoteCommand command) {
		this.activity = activity;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(WAIT_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		if (DialogManager.getInstance().isProgressShowing()) {
			RemoteCommand timeout = new RemoteCommand();
			timeout.setType(command.getType());
			timeout.setAction(command.getAction());
			timeout.setError("timeout");
			activity.handler.sendMessage(activity.handler.obtainMessage(10002, timeout));
		}
	}
}
