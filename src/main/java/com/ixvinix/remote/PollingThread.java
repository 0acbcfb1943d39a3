package com.ixvinix.remote;

import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * Asks the device for its progress (type 1, action 6) every pollingTime seconds until the
 * screen is destroyed.
 */
class PollingThread extends Thread {
	private final ControlActivity activity;

	PollingThread(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				Thread.sleep(activity.pollingTime * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			RemoteCommand command = new RemoteCommand();
			command.setType(1);
			command.setAction(6);
			activity.dispatchCommand(command, false);
		}
	}
}
