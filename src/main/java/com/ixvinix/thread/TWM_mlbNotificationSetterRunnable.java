/*
 * Sends a caller-built MlbNotification to the setter call to save notification settings. It then
 * stores the BaseResponse and posts it to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;
import com.solnonia.sdk.api.data.event.MlbNotification;

public class TWM_mlbNotificationSetterRunnable extends BaseServiceRunnable {

    private MlbNotification notification;

    public TWM_mlbNotificationSetterRunnable(Handler handler, Context context, MlbNotification notification) {

        super(handler, context, 50);
        this.notification = notification;
    }

    @Override
    public void run() {

        // The notification object is passed through unchanged, so the caller must fill in every
        // setting before this runs.
        BaseResponse response = serviceApi.setMlbNotification(context, notification, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
