package com.ixvinix.remote;

import android.widget.SeekBar;

import com.solnonia.sdk.api.data.remote.RemoteCommand;

/**
 * Dragging the seek bar sends the distance moved as one forward (action 3) or backward (action
 * 4) command, in seconds of the content's duration. Not in local mode, as the buttons.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final ControlActivity activity;
	private int startProgress;

	SeekBarListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		startProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int seconds = (seekBar.getProgress() - startProgress) * activity.contentDuration / seekBar.getMax();
		if (activity.localMode || seconds == 0) {
			return;
		}
		RemoteCommand command = new RemoteCommand();
		command.setType(1);
		command.setAction(seconds > 0 ? 3 : 4);
		command.setParameter(String.valueOf(Math.abs(seconds)));
		activity.dispatchCommand(command, false);
	}
}
