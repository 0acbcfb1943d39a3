/*
 * Runs one gateway lookup off the UI thread and always replies through the activity's
 * seriesHandler unless stopped. The message starts as the failure answer and is only upgraded when
 * a usable result arrives, so a thrown exception or a null answer still produces a reply. The
 * stopped flag is read once, after the call returns, so setting it does not cut the request short;
 * it only drops the reply.
 */
package com.ixvinix.vod.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.twmGwDaoImpl;

/**
 * Loads a series' own content (findSeriesType2Content) for VodFacebookActivity and hands it to
 * its seriesHandler as what 5000, or what 5001 when none came. Nothing is sent once stopped.
 */
class SeriesInfoThread extends Thread {
	/**
	 * Set by the owner to drop the reply; it is checked only after the gateway call has finished.
	 */
	boolean stopped = false;

	private final VodFacebookActivity activity;
	private final String contentId;

	SeriesInfoThread(VodFacebookActivity activity, String contentId) {
		this.activity = activity;
		this.contentId = contentId;
	}

	@Override
	public void run() {
		// Starts as 5001, so every path that does not reach the success branch, including a thrown
		// exception, sends the not-found answer.
		Message msg = new Message();
		msg.what = 5001;

		try {
			Context context = activity.getApplicationContext();
			// Without loaded properties the luxury flag is sent as "N".
			String luxuryServices = (TwmApplication.propertiesData != null) ? TwmApplication.propertiesData.luxuryService : "N";
			String userToken = VodUtility.getUid(context);
			String dmsId = VodUtility.getPrefString(context, "dmsId");
			String ipAddress = VodUtility.getToken(context);
			// A missing dmsId is sent as an empty string, not null.
			dmsId = TextUtils.isEmpty(dmsId) ? "" : dmsId;
			String deviceType = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";

			SeriesType2Info result = twmGwDaoImpl.getInstance().findSeriesType2Content(contentId, userToken, deviceType, luxuryServices, dmsId, ipAddress);

			// A result without seriesType2Content counts as a failure, because the handler reads
			// that field directly.
			if (result != null && result.seriesType2Content != null) {
				msg.what = 5000;
				msg.obj = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!stopped) {
			activity.seriesHandler.sendMessage(msg);
		}
	}
}
