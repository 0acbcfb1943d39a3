package com.ixvinix.player;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.utility.VodUtility;

/**
 * The mobile-data warning's continue button: a ticked box stops the warning from showing again;
 * the dialog closes and the picked bitrate is applied. The dialog is the screen's own, not one of
 * DialogManager's, so it is closed here.
 */
class ContinueDialogListener implements View.OnClickListener {
	private final CheckBox checkBox;
	private final Context context;
	private final ControlListener listener;
	private final int index;
	private final String selection;
	private final AlertDialog dialog;

	ContinueDialogListener(DialogManager dialogManager, CheckBox checkBox, Context context, ControlListener listener,
			int index, String selection, AlertDialog dialog) {
		this.checkBox = checkBox;
		this.context = context;
		this.listener = listener;
		this.index = index;
		this.selection = selection;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (checkBox.isChecked()) {
			VodUtility.setMobileNetworkAlertFlag(context, false);
		}
		dialog.dismiss();
		listener.onBitrateChanged(index, selection, false);
	}
}
