/*
 * Screen shown after connecting when the device reports no content id: it shows an icon for the
 * device type and offers going to the rental page or stopping remote control. A RESULT_OK from the
 * player list opens ControlActivity with the chosen id and finishes this screen.
 */
package com.ixvinix.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvinix.util.AppConfig;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;

public class ControlSwitchActivity extends RemoteControlActivity {
	private ImageView deviceTypeImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_switch);
		deviceTypeImage = (ImageView) findViewById(R.id.remoteDeviceTypeImage);
		// controlService must already be set when this screen is created; types other than these
		// three, matched ignoring case, keep the layout's default image.
		if ("Tablet".equalsIgnoreCase(controlService.getDeviceType())) {
			deviceTypeImage.setImageResource(R.drawable.remote_tablet);
		} else if ("PC".equalsIgnoreCase(controlService.getDeviceType())) {
			deviceTypeImage.setImageResource(R.drawable.remote_pc);
		} else if ("Handset".equalsIgnoreCase(controlService.getDeviceType())) {
			deviceTypeImage.setImageResource(R.drawable.remote_handset);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void clickForCommand(View v) {
		// Other ids do nothing; no RemoteCommand is sent from this screen.
		switch (v.getId()) {
			case R.id.myVideoButton:
				Twm.currentInstance.clearActivityStack();
				// The entry mode is set after the stack is cleared and before openMyRentPage runs.
				AppConfig.entryMode = 1;
				Twm.currentInstance.openMyRentPage();
				break;
			case R.id.stopRemoteButton:
				new AlertDialog.Builder(getParent()).setTitle(getString(R.string.remote_stop_remote)).setMessage(getString(R.string.remote_stop_remote_confirm))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(R.string.ok, new SwitchStopConfirmListener(this))
						.setNegativeButton(R.string.cancel, null).show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case R.layout.player_list:
				// The break sits inside the if, so a non-OK player-list result falls through to
				// default and reaches super; an OK result passes contentId as an intent extra and
				// skips super.
				if (resultCode == Activity.RESULT_OK) {
					String cid = data.getStringExtra("contentId");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("contentId", cid);
					intent.putExtras(bundle);
					intent.setClass(this, ControlActivity.class);
					this.startActivity(intent);
					this.finish();
					break;
				}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
