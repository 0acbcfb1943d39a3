package com.ixvinix.myVideo;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.ixvinix.gcm.GCMAbstractIntentService;

/**
 * Builds the notification tap action: the push payload is put under "gcm_bundle_key" and the Twm
 * activity is opened with it.
 */
public class GCMIntentService extends GCMAbstractIntentService {
	@Override
	public final PendingIntent createActivityIntent(String extraData) {
		String message = "Custom payload: " + extraData;
		Bundle bundle = new Bundle();
		bundle.putString("gcm_bundle_key", extraData);

		Intent i = new Intent(this, Twm.class);
		i.putExtras(bundle);
		// NEW_TASK is set because the intent is started from a service context rather than an
		// activity. UPDATE_CURRENT makes a later push replace the extras of the earlier pending
		// intent, since the request code is always 0.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
