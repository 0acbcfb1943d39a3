/*
 * Sends purchaseNotAllowReturn for the account and the given viewid through httpFacade, then
 * refreshes the account timestamp and reports the ApiResponse through actionPerformed under id 42.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;

public class PurchaseNotAllowReturnRunnable extends BaseRunnable{
	private String viewid;
	
	public PurchaseNotAllowReturnRunnable(Handler handler, Context context, String viewid) {
		super(handler, context, 42);
		this.viewid=viewid;
	}
	@Override
	public void run() {
		ApiResponse serviceModel=httpFacade.purchaseNotAllowReturn(account, viewid, deviceType, ua,this);
		refreshAccountTimeStamp(serviceModel);
		actionPerformed(taskId, 7, 0, serviceModel);
	}
}
