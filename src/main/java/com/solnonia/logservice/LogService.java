/*
 * Deprecated timer-driven service that sends pending log items while a network is connected.
 * onCreate starts a Timer running LogTimer, and onDestroy cancels it. Each run sends every pending
 * item from LogItemDAO by POST or GET and deletes it after success or after a second failure.
 */
package com.solnonia.logservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.solnonia.MLB_lib.Utility;
import com.solnonia.db.Item;
import com.solnonia.db.LogItemDAO;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used create log service
 */
@Deprecated
public class LogService extends Service{

	public Timer timer = new Timer();

	
	  @Override  
	public void onCreate() {  
		super.onCreate();
		Log.d("tt-:", "log_start:");
		// The field initializer has already made a Timer, so that one is cancelled before being
		// replaced rather than left with its thread running.
		if (timer != null) timer.cancel();
		timer = new Timer();  
		// 30 minutes
		int minute = 1*30*60*1000;
	    // The first run comes 10,000 ms after creation, then every 1,800,000 ms.
	    timer.schedule(  
	    		new LogTimer(),
	            10*1000,
	            minute); 
	}  
	  
	 @Override  
	 public void onDestroy() {  
	        super.onDestroy();  
	        if (timer != null) timer.cancel();  
	  }  
  
	 @Override  
	 public void onStart(Intent intent, int startId) {  
	        super.onStart(intent, startId);  
	 }  
  
	 @Override  
	 public IBinder onBind(Intent intent) {  
	       return null;  
	 }  
   
	     
	 public class LogTimer extends TimerTask {  
		  
			@Override
			public void run() {
				try {
					Log.d("log send","send log");
					ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					if (connMgr != null) {
						NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
						// only send when a network is connected
						if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
							LogItemDAO db = new LogItemDAO(LogService.this.getApplicationContext());
							List<Item> list = db.getPendingItems();
							for(Item item: list){
								try {
									if(item.getPostfiled() != null && !item.getPostfiled().equals("")){
										Utility.fetchDocumentPost(item.getUrl(), item.getPostfiled());
									}else{
										Utility.fetchDocument(item.getUrl());
									}
								} catch (Exception e) {
									// Status 0 becomes 1 and the item is kept; an item already at
									// 1 falls through and is deleted, so each item gets two
									// attempts.
									if(item.getStatus() < 1 ){
										item.setStatus(item.getStatus()+1);
										db.updateItem(item);
										continue;
									}
								}
								db.deleteItem(item.getId());
							  }
						}
					}
				} catch (Exception e) {
					// Every exception is caught here because an uncaught one would end the Timer
					// thread and stop all later runs.
					e.printStackTrace();
				}
			}
		  
		 }  
}
