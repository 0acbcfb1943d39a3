/*
 * Abstract base for screens that send remote commands to another device. onCreate reads the
 * target's host and port holder from the application's DeviceStatus and takes the shared
 * RemoteService. onResume makes this activity the service's listener. dispatchCommand connects on
 * demand before each send. Incoming messages and disconnects are not handled inline: onMessage and
 * onDisconnected forward them to handler as messages 10002 and 10003. Subclasses read the playing
 * flag that updatePlayState maintains.
 */
package com.ixvinix.remote;

import android.os.Bundle;
import android.os.Handler;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.connection.listener.RemoteControlListener;
import com.ixvinix.connection.service.RemoteService;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.device.DeviceStatus;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import java.util.Date;

public abstract class RemoteControlActivity extends CommonActivity implements RemoteControlListener{
	protected DeviceStatus controlService;
	protected RemoteService remoteService;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controlService = ((TwmApplication) this.getApplication()).getDeviceStatus();
		remoteService = RemoteService.getInstance();

	}
	
	@Override
	protected void onResume() {
		// The listener is set again on every resume, so the activity most recently resumed
		// receives the service's callbacks.
		remoteService.setListener(this);
		
		super.onResume();
	}
	
	protected final void startRemoteControlService() {
		Date newdate = new Date();
		remoteService.connect(controlService.getHost(), controlService.getPort(), RemoteControlActivity.this);
		Date newdate2 = new Date();
		System.out.println("...startRemoteControlService cost=" + (newdate2.getTime() - newdate.getTime()));	
	}
	
	/**
	 * A fresh connection is opened only when isConnected reports false. clearRemoteContent runs
	 * before sendCommand, so a type 0, action 1 command clears the stored content state first.
	 * With needCount true, a progress dialog is shown on the parent activity and a
	 * CommandWaitThread is started for this command.
	 */
	protected final void dispatchCommand(RemoteCommand remoteCommand, boolean needCount) {
		
		if (!remoteService.isConnected()) {
			startRemoteControlService();
		}
		clearRemoteContent(remoteCommand);
		remoteService.sendCommand(remoteCommand);
		if (needCount) {
			DialogManager.getInstance().showProgressDialog(getParent());
			new CommandWaitThread(this, remoteCommand).start();
		}
	}
	@Override
	public final void onMessage(int messageType, Object obj) {
		// The cast requires obj to be a RemoteCommand or null; null passes through, because
		// clearRemoteContent checks for it.
		RemoteCommand tmp = (RemoteCommand)obj;
		this.clearRemoteContent(tmp);
		handler.sendMessage(handler.obtainMessage(10002, messageType, 0, obj));

	}
	
	/**
	 * Only a non-null command of type 0 with action 1 has an effect: it removes the
	 * remoteControlContentId preference and sets remote playing to false. Every other command
	 * leaves both untouched.
	 */
	private void clearRemoteContent(RemoteCommand remoteCommand) {
		if (remoteCommand!=null){
			if(remoteCommand.getType()==0){
				if(remoteCommand.getAction()!=0){
					if(remoteCommand.getAction()==1){
						AppUtils.removePreference(this.getApplicationContext(), "remoteControlContentId");
						((TwmApplication)this.getApplication()).setRemotePlaying(false);
					}
				}
			}
		}
		
	}
	
	
	
	@Override
	public final void onDisconnected() {
		handler.sendMessage(handler.obtainMessage(10003));

	}	

	/**
	 * Only type 1 changes playing: action 0 sets it true, actions 1 and 2 set it false, and action
	 * 6 or any other action leaves it unchanged.
	 */
	protected void updatePlayState(RemoteCommand remoteCommand) {
		if(remoteCommand.getType() == 1){
			if(remoteCommand.getAction()!=6){
				if(remoteCommand.getAction() == 2){
					playing = false;
				}else if(remoteCommand.getAction() == 0){
					playing = true;
				}else if(remoteCommand.getAction() == 1){
					playing = false;
				}
			}
		}
	}

	Handler handler = new RemoteControlHandler(this);

	protected boolean playing;

	
}
