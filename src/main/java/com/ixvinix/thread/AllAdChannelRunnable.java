/*
 * Fetches every ad channel with the inherited user token and session id. The ChannelData result is
 * checked and then posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ChannelData;

/**
 * com.ixvinix.thread.AllAdChannelRunnable
 *
 */
@SuppressWarnings("unused")
public class AllAdChannelRunnable extends BaseServiceRunnable {
	public AllAdChannelRunnable(Handler handler, Context context) {
		super(handler, context, 22);
	}

	@Override
	public void run() {
		ChannelData channelData = ServiceApi.getAllAdChannels(userToken, sessionId, context, this);
	    checkResult(channelData);
	    sendMessage(handler, 7, 0, channelData);	
	}
}
