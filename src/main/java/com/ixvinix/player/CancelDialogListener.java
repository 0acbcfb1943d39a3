package com.ixvinix.player;

import android.app.AlertDialog;
import android.view.View;

import com.ixvinix.dialog.DialogManager;

/**
 * The mobile-data warning's cancel button: the dialog closes, the bitrate stays as it was and the
 * list is refreshed.
 */
class CancelDialogListener implements View.OnClickListener {
	private final ControlListener listener;
	private final int index;
	private final String selection;
	private final AlertDialog dialog;

	CancelDialogListener(DialogManager dialogManager, ControlListener listener, int index, String selection,
			AlertDialog dialog) {
		this.listener = listener;
		this.index = index;
		this.selection = selection;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onBitrateChanged(index, selection, true);
	}
}
