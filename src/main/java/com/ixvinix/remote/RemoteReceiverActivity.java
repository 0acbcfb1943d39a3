/*
 * Abstract base for screens that receive remote commands from the local SocketService. The
 * activity registers as a listener in onResume and unregisters in onDestroy. onMessage queues each
 * message on commandHandler, and the handler classes call back through the static entry points.
 * Those entry points filter play commands by whether the screen is a CorePlayBack, and
 * handleCommand applies close and volume actions. reportDeviceStatus publishes this device's id,
 * address, port and Wi-Fi name on a background thread. Network changes either restart the socket
 * service or report "offline" and stop it.
 */
package com.ixvinix.remote;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.connection.listener.RemoteReceiverListener;
import com.ixvinix.connection.service.SocketService;
import com.ixvinix.launcher.ContentLauncher;
import com.ixvinix.player.CorePlayBack;
import com.ixvinix.myVideo.R;
import com.ixvinix.thread.RemoteControlDeviceUpdateRunnable;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.device.DeviceStatus;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

public abstract class RemoteReceiverActivity extends CommonActivity implements RemoteReceiverListener {
	private RemoteControlDeviceUpdateRunnable deviceUpdateTask;
	protected AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// audioManager is assigned before super.onCreate, so it is already set if anything runs
		// during the parent's onCreate.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// This pairs with the addListener in onResume, so the socket service stops calling this
		// activity once it is destroyed.
		SocketService.getInstance(this).removeListener(this);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketService.getInstance(this).addListener(this);
		// The pending command is read and cleared before it is opened, so it is launched at most
		// once even if the activity resumes again.
		RemoteCommand tmp = ((TwmApplication) this.getApplication()).getPendingCommand();
		((TwmApplication) this.getApplication()).setPendingCommand((RemoteCommand) null);
		if (tmp != null) {
			openContent(tmp);
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Entry point for the handler classes, which cannot reach the private method.
	static void updateDeviceStatus(RemoteReceiverActivity activity, String onlineStatus) {
		activity.reportDeviceStatus(onlineStatus);
	}

	/**
	 * onlineStatus must not be null, because equals is called on it. Any earlier report task is
	 * cancelled before a new one starts. The DeviceStatus always carries the stored device id and
	 * the status. Host, port and SSID are filled only when the status is not "offline"; for
	 * example, reportDeviceStatus("offline") sends just the id and "offline". The task runs on a
	 * new thread and reports back through deviceUpdateHandler.
	 */
	private void reportDeviceStatus(String onlineStatus) {
		if (deviceUpdateTask != null) {
			deviceUpdateTask.cancel();
		}
		DeviceStatus controlService = new DeviceStatus();
		controlService.setDeviceId(AppUtils.getPreference(this, "DxDeviceId"));
		if (!onlineStatus.equals("offline")) {
			controlService.setHost(AppUtils.getLocalIpAddress(this));
			controlService.setPort(SocketService.getInstance(this).getPort());
			System.out.println("========== check ssid "+AppUtils.getWifiSsid(this));
			controlService.setSsid(AppUtils.getWifiSsid(this));
		}
		controlService.setStatus(onlineStatus);
		deviceUpdateTask = new RemoteControlDeviceUpdateRunnable(deviceUpdateHandler, this, controlService);
		new Thread(deviceUpdateTask).start();
	}

	/**
	 * Type 0, action 1 restarts the socket service. Type 2 adjusts the music stream: action 0 sets
	 * mute, action 1 raises it one step and action 2 lowers it one step, each showing the volume
	 * UI and playing a sound. Other types and actions do nothing here. Subclasses can override
	 * this because it is protected.
	 */
	protected void handleCommand(RemoteCommand remoteCommand) {
		if (remoteCommand.getType() == 0) {
			if (remoteCommand.getAction() == 0) {
			} else if (remoteCommand.getAction() == 1) {
				System.out.println("===restartSocketService for getCommand COMMAND_CLOSE");
				SocketService.getInstance(this).restart();
			}
		} else if (remoteCommand.getType() == 1) {
		} else if (remoteCommand.getType() == 2) {
			int c = remoteCommand.getAction();
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int vibrateSetting = 0;
			
			System.out.println("maxVolume="+maxVolume+";currentVolume="+currentVolume+";"+vibrateSetting+";"+audioManager.getRingerMode());
			
			switch (c) {
			case 0:
				// Mute is requested only when the current volume is above zero. For example,
				// volume 5 gives setStreamMute(true), and volume 0 gives setStreamMute(false).
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, currentVolume>0?true:false);
				// ADJUST_SAME keeps the level as it is and only brings up the volume UI, with the
				// same flags as the raise and lower cases.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			case 1:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			case 2:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			default:
				break;
			}

		} else if (remoteCommand.getType() == 3) {
		} else if (remoteCommand.getType() == 4) {
		} else if (remoteCommand.getType() == 5) {
		}
	}

	// Entry point for the handler classes: play commands outside the player either open the content or are refused.
	static void onCommandReceived(RemoteReceiverActivity activity, RemoteCommand remoteCommand) {
		// Type 1, action 6 is dropped. Type 1, action 0 outside a CorePlayBack opens the command's
		// content. Any other type 1 action outside a CorePlayBack shows the toast and stops.
		// Everything else, including every type 1 command inside a CorePlayBack, goes to
		// handleCommand.
		if (remoteCommand.getType() == 1) {
			if (remoteCommand.getAction() == 6) {
				return;
			}
			if (remoteCommand.getAction() == 0) {
				if (!(activity instanceof CorePlayBack)) {
					activity.openContent(remoteCommand);
					return;
				}
			} else if (!(activity instanceof CorePlayBack)) {
				Toast.makeText(activity, activity.getString(R.string.choose_content_for_play), Toast.LENGTH_LONG).show();
				return;
			}
		}
		activity.handleCommand(remoteCommand);
	}

	private void openContent(RemoteCommand tmp) {
		// The parent activity is used when this one is embedded in another (getParent is not
		// null); otherwise this activity is used. Only the command's parameter is passed to the
		// launcher, with null as the third argument.
		ContentLauncher.getInstance().launch((getParent() != null ? getParent() : this), tmp.getParameter(), null);
	}

	@Override
	public final void onNetworkStateChanged(int code) {
		// Code 1 restarts the socket service. Any other code first reports "offline" and then
		// stops the service.
		if (code == 1) {
			System.out.println("===restartSocketService for network changed");
			SocketService.getInstance(this).restart();
		} else {
			reportDeviceStatus("offline");
			SocketService.getInstance(this).stop();
		}
	}

	/**
	 * Passed to each RemoteControlDeviceUpdateRunnable built in reportDeviceStatus, so the
	 * report's outcome comes back here.
	 */
	private Handler deviceUpdateHandler = new DeviceUpdateHandler(this);

	private Handler commandHandler = new CommandHandler(this);

	@Override
	public final void onMessage(int messageType, Object obj) {
		// Nothing is done inline: the message carries messageType as arg1 and the payload as obj,
		// and commandHandler processes it as message 10001.
		commandHandler.sendMessage(commandHandler.obtainMessage(10001, messageType, 0, obj));
	}

}
