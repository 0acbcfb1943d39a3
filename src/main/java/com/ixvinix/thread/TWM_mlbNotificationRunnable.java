/*
 * Fetches the current MlbNotification settings using context, session and config. It then stores
 * the result through setResult and posts the same object to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.event.MlbNotification;

public class TWM_mlbNotificationRunnable extends BaseServiceRunnable {

    public TWM_mlbNotificationRunnable(Handler handler, Context context) {

        super(handler, context, 49);
    }

    @Override
    public void run() {

        MlbNotification response = serviceApi.mlbNotification(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
