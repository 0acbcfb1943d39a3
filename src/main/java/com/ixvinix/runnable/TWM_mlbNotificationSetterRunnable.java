/*
 * Writes an MlbSettingResponse back as the account's MLB notification setting, the counterpart of
 * the id-49 reader. run() sends the object given at construction and reports the ApiResponse
 * through actionPerformed under id 50.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;

//MLB
public class TWM_mlbNotificationSetterRunnable extends BaseRunnable{

	private MlbSettingResponse mlbNotification;
	
	public TWM_mlbNotificationSetterRunnable(Handler handler, Context context, MlbSettingResponse mlbNotification) {
		super(handler, context, 50);
		this.mlbNotification=mlbNotification;
	}
	@Override
	public void run() {
		ApiResponse serviceModel = httpFacade.setMlbNotification(account, mlbNotification, deviceType, ua, this);
		refreshAccountTimeStamp(serviceModel);
		actionPerformed(taskId, 7, 0, serviceModel);
	}
}
