/*
 * Lists remote devices and connects to one: a RemoteControlDeviceRunnable, started in onResume
 * when the network is up, reports to DeviceListHandler. Tapping an online device on the same Wi-Fi
 * SSID starts the control service and sends a connect command (type 0, action 0); a different SSID
 * raises a connect prompt instead. updatePlayState chains the connect reply into a progress query
 * (type 1, action 6), and that reply stores the session in the application and opens
 * ControlActivity or ControlSwitchActivity.
 */
package com.ixvinix.remote;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.adapter.DeviceListAdapter;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.GaTracker;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.thread.RemoteControlDeviceRunnable;
import com.solnonia.service.api.model.device.RemoteSession;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

public class ControlListActivity extends RemoteControlActivity implements AdapterView.OnItemClickListener {
	private RemoteControlDeviceRunnable deviceTask;

	RemoteSession remoteSession;

	ListView deviceList;

	DeviceListAdapter deviceAdapter;

	TextView noteText;

	private Handler deviceHandler = new DeviceListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_list);
		deviceList = (ListView) findViewById(android.R.id.list);
		noteText = (TextView) findViewById(R.id.remoteDeviceNote);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a network only the error dialog appears and no device runnable starts.
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogManager.getInstance().showNetworkErrorDialog(getParent(), false);
		} else {
			if (deviceTask != null) {
				deviceTask.cancel();
			}
			deviceTask = new RemoteControlDeviceRunnable(deviceHandler, this);
			new Thread(deviceTask).start();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// controlService is replaced on every tap, even when the device turns out to be null or
		// offline ("offline" is compared ignoring case).
		controlService = deviceAdapter.getDevice(position);
		if (controlService != null && !"offline".equalsIgnoreCase(controlService.getStatus())) {
			System.out.println("RemoteControlDevices===" + AppUtils.getWifiSsid(this) + "------accountRemoteControlDevices===" + controlService.getSsid());
			GaTracker.trackEvent(R.string.ga_fixed_connect_remote_control_menu);
			// SSIDs are compared ignoring case; a null device SSID goes to the prompt.
			if (controlService.getSsid() != null && controlService.getSsid().equalsIgnoreCase(AppUtils.getWifiSsid(this))) {
				startRemoteControlService();
				RemoteCommand command = new RemoteCommand();
				command.setType(0);
				command.setAction(0);
				dispatchCommand(command, true);
			} else {
				// The prompt shows the phone's SSID and the device's, each replaced by the
				// ssid_not_available_for_3g text when missing, and cannot be dismissed without
				// choosing a button.
				new AlertDialog.Builder(getParent()).setMessage(getString(R.string.network_status, AppUtils.getWifiSsid(this) == null ? getString(R.string.ssid_not_available_for_3g) : AppUtils.getWifiSsid(this), AppUtils.isEmpty(controlService.getSsid()) ? getString(R.string.ssid_not_available_for_3g) : controlService.getSsid())).setCancelable(false).setTitle(R.string.tip).setPositiveButton(getString(R.string.connect),
						new ConnectListener(this)).setNegativeButton(getString(R.string.cancel), new CancelListener(this)).show();

			}
		}
	}

	@Override
	protected final void updatePlayState(RemoteCommand command) {
		super.updatePlayState(command);
		if ((AppUtils.isEmpty(command.getError()))) {
			// A connect reply is answered at once with a progress query.
			if (command.getType() == 0 && command.getAction() == 0) {
				RemoteCommand command1 = new RemoteCommand();
				command1.setType(1);
				command1.setAction(6);
				dispatchCommand(command1, true);

			} else if (command.getType() == 1 && command.getAction() == 6) {
				System.out.println("socketCommand===" + command);
				String cId = command.getContentId();
				// The stack is cleared and the session and remote mode are stored in the
				// application before the next screen opens.
				Twm.currentInstance.clearActivityStack();
				((TwmApplication) getApplication()).setRemoteSession(controlService);
				((TwmApplication) getApplication()).setRemoteMode(true);
				// An empty content id opens the switch screen; otherwise the id goes both into the
				// preference ControlActivity reads and into the bundle.
				if (AppUtils.isEmpty(cId)) {
					Twm.currentInstance.showActivity(ControlSwitchActivity.class);
				} else {
					AppUtils.putPreference(getApplicationContext(),"remoteControlContentId", cId);
					Bundle bundle = new Bundle();
					bundle.putString("contentId", cId);
					Twm.currentInstance.startActivityIfLoggedIn(ControlActivity.class, bundle);
				}
			}
		}
	}
}
