/*
 * Fetches all ads for the channel id given at construction. The ChannelData result is checked and
 * then posted to the handler with 7 and 0, the same shape AllAdChannelRunnable uses.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ChannelData;

/**
 * com.ixvinix.thread.AllAdRunnable
 *
 */
@SuppressWarnings("unused")
public class AllAdRunnable extends BaseServiceRunnable {
	private String channelId;
	
	public AllAdRunnable(Handler handler, Context context, String channelId) {
		super(handler, context, 23);
		this.channelId = channelId;
	}

	@Override
	public void run() {
		ChannelData channelData = ServiceApi.getAllAds(userToken, channelId, sessionId, context, this);
	    checkResult(channelData);
	    sendMessage(handler, 7, 0, channelData);	
	}

}
