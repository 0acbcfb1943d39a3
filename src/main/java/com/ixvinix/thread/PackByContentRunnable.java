/*
 * Queries the package list for one content ID in a single request. It then stores the PackageList
 * through setResult and posts that same object to the handler, with 0 as the message argument.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.PackageList;

/**
 * query pack info
 *
 */
public class PackByContentRunnable extends BaseServiceRunnable {

	private String contentId;

	public PackByContentRunnable(Handler handler, Context context, String contentId) {
		super(handler, context, 19);

		this.contentId = contentId;
	}

	@Override
	public void run() {
		PackageList response = serviceApi.packByContent(context, contentId, session, config, this);
		setResult(response);
		sendMessage(handler, 7, 0, response);
	}

}
