/*
 * Shows a cancellable loading spinner while the player buffers: show builds the dialog once and
 * reuses it, hide dismisses it only when it is up, and backing out asks the callback to pause.
 */
package com.ixvinix.player;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ixvinix.myVideo.R;

/**
 * A spinner while the player buffers. Backing out of it pauses the playback.
 */
class BufferingIndicator implements DialogInterface.OnCancelListener {
	private final Context context;
	private final PlayerCallback callback;
	private ProgressDialog dialog;

	BufferingIndicator(Context context, PlayerCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	void show() {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(context.getString(R.string.loading));
			dialog.setCancelable(true);
			// The back key can cancel it but a touch outside cannot, so only the back key reaches
			// onCancel and pauses playback.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Log.d(callback.getName(), "buffering cancelled, pausing");
		callback.pauseIfPlaying();
	}
}
