/*
 * A splash activity that runs startup checks in a fixed chain. onStart starts an IP check; on
 * success mainHandler requests bypass login, and vodHandler either opens the login screen (status
 * 1) or marks announced and calls requestWellcome. The wellcome reply on mainHandler sets
 * vodChecked and calls checkSimCard, which ends the activity with result 2 or opens login after a
 * SIM change. The flags ipChecked, announced and vodChecked record progress, so after a stop and
 * restart onStart resumes at the first unfinished step. Result 3 is set on network or IP failure.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.runnable.DeviceAppDetailRunnable;
import com.ixvinix.thread.PackRunnable;
import com.ixvinix.thread.PeriodicRunnable;
import com.ixvinix.thread.ServerTimestampRunnable;
import com.ixvinix.runnable.TWM_AnnounceRunnable;
import com.ixvinix.runnable.TWM_AnnounceSetterRunnable;
import com.ixvinix.runnable.TwIpCheckRunnable;
import com.ixvinix.util.AppInitializer;
import com.ixvinix.util.AppUtils;
import com.ixvinix.vod.activity.myVodLoginActivity;
import com.ixvinix.vod.run.ServiceCheckRunnable;
import com.solnonia.entity.api.data.LoginInfo;

public class WellcomeActivity extends Activity  {
	static String TAG = "WellcomeActivity";
	Context context = this;
	ServiceCheckRunnable vodRunnable;
	DeviceAppDetailRunnable  deviceDetailRunnable;
	LoginInfo loginInfo;
	ServerTimestampRunnable serverTimeRunnable;
	TWM_AnnounceRunnable announceRunnable;
	TWM_AnnounceSetterRunnable announceSetterRunnable;
	private TwIpCheckRunnable ipCheckRunnable;
	private PackRunnable packRunnable;
	private PeriodicRunnable periodicRunnable;
	boolean ipChecked = false;
	boolean announced = false;
	boolean vodChecked = false;
	/**
	 * announceType is set to "one" by requestAnnounce and to "two" by requestAnnounceById just
	 * before their requests start.
	 */
	String lastAccount = "", simAccount = "", announceType = "0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellcome);
		com.solnonia.agent.AgentLoader.init();
		com.solnonia.client.ClientLoader.init();
		com.solnonia.device.DeviceLoader.init();
		com.solnonia.bridge.BridgeLoader.init();
		com.solnonia.framework.FrameworkLoader.init();
		com.solnonia.client.ClientConfig.init();
		AppInitializer.init(this);
		
		// Every entry in the "service_passcode" preferences is removed on each creation; commit
		// writes the change synchronously.
		final SharedPreferences prefs = getSharedPreferences("service_passcode", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		
		
		((TwmApplication)getApplication()).setHasKeyword("no");
	}

	final void requestDeviceAppDetail(){
		if(!AppUtils.isNetworkAvailable(context)){
			DialogManager.getInstance().showNetworkError(context, true);
			// Each request method shares this shape: with no network it shows the error dialog and
			// records result 3 without finishing; otherwise it cancels any earlier runnable and
			// starts a new thread that posts to a handler.
			setResult(3);
		}else{
			if(deviceDetailRunnable != null)deviceDetailRunnable.cancel();
			deviceDetailRunnable = new DeviceAppDetailRunnable(mainHandler, getBaseContext(),
					AppUtils.getDeviceInfo(getBaseContext()),
					AppUtils.getSessionToken(getBaseContext()));
			new Thread(deviceDetailRunnable).start();
		}
	}
	
	final void requestBypassLogin(){
		if(!AppUtils.isNetworkAvailable(context)){			
			DialogManager.getInstance().showNetworkError(context,true);
			setResult(3);
		}else{			
    		// The id stored under "dmsId" is sent with the "bypass" check, and the reply goes to
    		// vodHandler.
    		final String phone = AppUtils.getPreference(context, "dmsId");
    		if(vodRunnable != null)vodRunnable = null;
			vodRunnable = new ServiceCheckRunnable(vodHandler, "bypass", phone);
			new Thread(vodRunnable).start();
		}
	}
	final void requestWellcome(){
		if(!AppUtils.isNetworkAvailable(context)){			
			DialogManager.getInstance().showNetworkError(context,true);
			setResult(3);
		}else{
			// The pack refresh posts to a fresh Handler with no handleMessage override, so its
			// replies have no effect here.
			if(AppUtils.isLoggedIn(context)){ // refresh the pack list
			if(packRunnable != null)packRunnable.cancel();
			packRunnable = new PackRunnable(new Handler(), context, 0,null);
			new Thread(packRunnable).start();
			}
			if(AppUtils.isLoggedIn(context)){
				if(periodicRunnable != null)periodicRunnable.cancel();
				// Pending keyword messages are removed before the periodic runnable is restarted,
				// so stale ones from the old run are not delivered.
				keywordHandler.removeCallbacksAndMessages(null);
				periodicRunnable = new PeriodicRunnable(this, keywordHandler);
				new Thread(periodicRunnable).start();
			}
    		if(vodRunnable != null)vodRunnable = null;
			// The reply reaches mainHandler, which sets vodChecked and moves on to checkSimCard
			// whatever status it carries.
			vodRunnable = new ServiceCheckRunnable(mainHandler,"wellcome");
			new Thread(vodRunnable).start();
		}
	}

	final void requestServerTimestamp(){
		if(!AppUtils.isNetworkAvailable(context)){
			DialogManager.getInstance().showNetworkError(context, true);
			setResult(3);
		}else{
			if(serverTimeRunnable != null)serverTimeRunnable.cancel();
			serverTimeRunnable = new ServerTimestampRunnable(mainHandler, this);
			new Thread(serverTimeRunnable).start();
		}
	}

	final void requestAnnounce(){
		if(!AppUtils.isNetworkAvailable(context)){
			DialogManager.getInstance().showNetworkError(context, true);
			setResult(3);
		}else{
			announceType = "one";
			if(announceRunnable != null)announceRunnable.cancel();
			announceRunnable = new TWM_AnnounceRunnable(mainHandler, this, "", false, "", "", "", "");
			new Thread(announceRunnable).start();
		}
	}

	final void requestAnnounceById(String announceId){
		if(!AppUtils.isNetworkAvailable(context)){
			DialogManager.getInstance().showNetworkError(context, true);
			setResult(3);
		}else{
			announceType = "two";
			if(announceRunnable != null)announceRunnable.cancel();
			announceRunnable = new TWM_AnnounceRunnable(mainHandler, this, announceId, true, "", "", "", "");
			new Thread(announceRunnable).start();
		}
	}

	final void requestKeyword(){
		if(!AppUtils.isNetworkAvailable(context)){
			DialogManager.getInstance().showNetworkError(context, true);
			setResult(3);
		}else{
			if(vodRunnable != null)vodRunnable = null;
			vodRunnable = new ServiceCheckRunnable(mainHandler, "keyword");
			new Thread(vodRunnable).start();
		}
	}

	final void showAnnounceDialog(String message){
		new AlertDialog.Builder(this).setTitle(R.string.vod_announces).setMessage(message)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	final void showLoginNotice(){
		// Dereferences loginInfo, so it must be set first; nothing is shown when the message is
		// null or empty. When the notice is forced, the second button finishes the activity
		// instead of just closing the dialog.
		if(loginInfo.getMessage() != null && loginInfo.getMessage().length() > 0){
			final boolean forced = loginInfo.isForced();
			DialogInterface.OnClickListener firstListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener secondListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(forced)finish();
					else dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener thirdListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			DialogManager.getInstance().showNoticeDialog(this, firstListener, secondListener, thirdListener, forced, loginInfo.getMessage());
		}
	}

	final void showAutoLoginFailure(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		DialogManager.getInstance().showAlertDialog(context, getString(R.string.auto_login_failure), listener);
	}

	// asks for a new login when the SIM card differs from the saved one
	final void checkSimCard(){
		// If the SIM is not ready, nothing changes. With no saved id, the current id is saved when
		// non-empty and no change is reported. With a saved id, a different non-empty current id
		// is saved and reported as a change. For example, saved "A" and current "B" save "B" and
		// report a change; an empty current id keeps "A" and reports none.
		boolean simChanged;
		if(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY){
			if(AppUtils.isEmpty(AppUtils.getSavedSimId(this))){
				if(!AppUtils.isEmpty(AppUtils.getCurrentSimId(this))){
					AppUtils.saveSimId(this, AppUtils.getCurrentSimId(this));
				}
				simChanged = false;
			}else{
				String savedSimId = AppUtils.getSavedSimId(this);
				String currentSimId = AppUtils.getCurrentSimId(this);
				if(!AppUtils.isEmpty(currentSimId) && !currentSimId.equals(savedSimId)){
					AppUtils.saveSimId(this, currentSimId);
					simChanged = true;
				}else{
					simChanged = false;
				}
			}
		}else{
			simChanged = false;
		}
		// A SIM change matters only when logged in; it opens login with isChangeSimCard as request
		// 1. Otherwise the splash ends with result 2.
		if(simChanged && AppUtils.isLoggedIn(this)){
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChangeSimCard", true);
			startActivityForResult(new Intent(this, myVodLoginActivity.class).putExtras(bundle), 1);
		}else{
			setResult(2);
			finish();
		}
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored, so both the bypass login (request 0) and the SIM login
		// (request 1) share this mapping. Results 0 and 1 give result 2, result 2 gives result 3,
		// and any other value leaves the activity open.
		switch (resultCode) {
		case 0:
		case 1:
			setResult(2);
			finish();
			break;
		case 2:
			setResult(3);
			finish();
			break;
		}
	}	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the splash cannot be left with back;
		// other keys return false without calling super.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	
	public void onDestroy() {
		Log.v(TAG, "onDestroy");
		// Cancels the running requests and drops every message already queued on the three
		// handlers, so queued replies do not reach the destroyed activity.
		if(ipCheckRunnable != null)ipCheckRunnable.cancel();
		if(deviceDetailRunnable != null)deviceDetailRunnable.cancel();
		if(serverTimeRunnable != null)serverTimeRunnable.cancel();
		if(announceRunnable != null)announceRunnable.cancel();
		if(packRunnable != null)packRunnable.cancel();
		if(periodicRunnable != null)periodicRunnable.cancel();
		vodHandler.removeCallbacksAndMessages(null);
		keywordHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void onStart() {
		super.onStart();
		Log.v(TAG, "onStart");
    	if(!ipChecked){ // check the user ip again
    		if(!AppUtils.isNetworkAvailable(context)){    			
    			DialogManager.getInstance().showNetworkError(context, true);
    			setResult(3);
    			finish();
    		}else{
    			if(ipCheckRunnable != null)ipCheckRunnable.cancel();
    			// The reply goes to mainHandler: status 1 moves on to bypass login and 0 ends with
    			// result 3.
    			ipCheckRunnable = new TwIpCheckRunnable(mainHandler, context, AppUtils.getSubscriberId(context), AppUtils.getDeviceId(context));
    			new Thread(ipCheckRunnable).start();
	    	}
    	}else if(!announced){ // call bypass login again
    		requestBypassLogin();
    	}else if(!vodChecked){ // request wellcome again
    		requestWellcome();
    	}
	}  
	public void onStop() {
		// reset so that bypass login runs again on the next start
		if(!vodChecked && announced)announced = false;
		// Dialogs and the loading indicator are dismissed whenever the activity stops.
		DialogManager.getInstance().dismissDialog();
		DialogManager.getInstance().dismissLoading();
		Log.v(TAG, "onStop");
		super.onStop();
	}
	public void onRestart() {	
		super.onRestart();
		Log.v(TAG, "onRestart");
	}
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
	}
	public void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
	}
	/**
	 * Status 1 opens the login screen as request 0, whose result onActivityResult maps to this
	 * activity's result. Statuses 0 and 5 mark announced and continue to the wellcome check. Any
	 * other status stops the chain until the next onStart.
	 */
	private Handler vodHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			Bundle bundle;
			switch (message.what) {
			case 0:
				bundle = message.getData();
				int h = bundle.getInt("handlerIndex");
				switch (h) {
				case ServiceCheckRunnable.HANDLER_INDEX:
					bundle = message.getData();
					switch (bundle.getInt("status")) {
					case 1:
						
						final Intent loginIntent = new Intent();
						loginIntent.setClass(context,
								myVodLoginActivity.class);
						startActivityForResult(loginIntent, 0);
						break;
					case 0:
					case 5:	
						announced = true;
						requestWellcome();
						break;
					}
					break;
				}
				break;
			}
		}
	};
	private Handler keywordHandler = new Handler() { // handle result of runnables
		@Override
		public void handleMessage(Message message) {
			Bundle bundle;
			switch (message.what) {
			case 0:	
				bundle = message.getData();
				final int h = bundle.getInt("handlerIndex");			
				switch (h) {				
					case PeriodicRunnable.HANDLER_INDEX:
						bundle = message.getData();
						final int statusCode = bundle.getInt("status");
						// Both status cases are empty, so periodic replies are consumed with no
						// effect.
						switch(statusCode){
							case 1:
								break;
							case 0:
								break;
						}						
					break;
				}
			break;
			}
		}
	};
Handler mainHandler = new Handler(){
	@Override
	public void handleMessage(Message message) {
		Bundle bundle;
		switch (message.what) {
		case 0:
			bundle = message.getData();
			final int h = bundle.getInt("handlerIndex");			
			switch (h) {
				case TwIpCheckRunnable.HANDLER_INDEX:
					bundle = message.getData();
					final int statusCode = bundle.getInt("status");
					switch(statusCode){
						case 1:
							// ipChecked is set once the bypass request has been issued, so a later
							// onStart skips the IP check.
							requestBypassLogin();
							ipChecked = true;
							break;
						case 0:
							setResult(3);
							finish();
							break;
					}						
				break;
				case ServiceCheckRunnable.HANDLER_INDEX:
					// Any reply from the service check counts as done, whatever its status.
					vodChecked = true;
					checkSimCard();
				break;
			}
		break;
		}
	}
};
}
