/*
 * Sends a client log entry, with the log text taken at construction and the fixed device label
 * "Handset". No session id is sent. The ApiResult is checked and then posted to the handler with 7
 * and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ApiResult;

/**
 * com.ixvinix.thread.InsertClientLogRunnable
 *
 */
@SuppressWarnings("unused")
public class InsertClientLogRunnable extends BaseServiceRunnable {
	private String logContent;
	
	public InsertClientLogRunnable(Handler handler, Context context, String logContent) {
		super(handler, context, 43);
		this.logContent = logContent;
	}
	
	@Override
	public void run() {
		ApiResult apiResult = ServiceApi.insertClientLog(userToken, logContent, "Handset", context, this);
		checkResult(apiResult);
        sendMessage(handler, 7, 0, apiResult);
	}

}
