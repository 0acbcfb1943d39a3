/*
 * Reads the account's MLB notification setting as an MlbSettingResponse through httpFacade, then
 * reports it under id 49 after refreshing the account timestamp.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;

//MLB
public class TWM_mlbNotificationRunnable extends BaseRunnable{

	public TWM_mlbNotificationRunnable(Handler handler, Context context) {
		super(handler, context, 49);
	}
	@Override
	public void run() {
		MlbSettingResponse mlbNotification = httpFacade.getMlbNotification(account, deviceType, ua, this);
		refreshAccountTimeStamp(mlbNotification);
		actionPerformed(taskId, 7, 0, mlbNotification);
	}
}
