package com.ixvinix.remote;

import android.content.DialogInterface;

/**
 * "Cancel" on the dialog that tells of a device on another Wi-Fi: no connection is made and the
 * list stays.
 */
class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(ControlListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
