package com.ixvinix.MLB;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixvinix.MLB.common.MLBState;

/**
 * Back on the page's payment dialog: the dialog closes and the purchase the page was waiting for
 * is dropped, so the next resume does nothing.
 */
class FbClickListener implements DialogInterface.OnKeyListener {
	private final MLBMetaPageActivity activity;

	FbClickListener(MLBMetaPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		dialog.dismiss();
		MLBState.nextAction = "";
		activity.dismissProgress();
		return true;
	}
}
