/*
 * Runs the no-pay purchase gateway call off the calling thread and reports back through the given
 * Handler. The message starts as code 5001 and becomes 5000, carrying the returned status, only
 * when the gateway returns a non-null result. A null context sends 5001 at once. An exception
 * stores its text but also sets stop, so nothing is delivered in that case. Setting stop from
 * outside before the send also suppresses delivery.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class NoPayPurchaseServiceZeroThread extends Thread {
	private Handler noPayPurchaseServiceZeroHandler;
	private String videoId;
	private String contentSourceId;
	private Context context;
	public boolean stop = false;

	public NoPayPurchaseServiceZeroThread(String videoId,
			String contentSourceId, Handler NoPayPurchaseServiceZeroHandler,
			Context con) {
		noPayPurchaseServiceZeroHandler = NoPayPurchaseServiceZeroHandler;
		this.contentSourceId = contentSourceId;
		this.videoId = videoId;
		this.context = con;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 5001;
		try {

			if (context == null) {
				noPayPurchaseServiceZeroHandler.sendMessage(msg);
				return;
			}
			returnStatus ret = null;
			String userToken = VodUtility.getToken(context);
			String deviceToken = VodUtility.getDeviceToken(context);
			ret = twmGwDaoImpl.getInstance().noPayPurchaseServiceZero(userToken, videoId,
					false, deviceToken, contentSourceId);
			if (ret != null) {
				// Waits 500 ms before marking success. A null result skips this and leaves the
				// message at 5001 with no object.
				sleep(500);
				msg.what = 5000;
				msg.obj = ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = e.getMessage();
			stop = true;
		}
		if (!stop) {
			noPayPurchaseServiceZeroHandler.sendMessage(msg);
		}
	}

}
