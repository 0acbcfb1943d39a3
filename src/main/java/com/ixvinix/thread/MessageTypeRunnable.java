/*
 * Fetches the feedback type list using only context, session and config, with no arguments of its
 * own. It then stores the FeedbackTypeList through setResult and posts the same object to the
 * handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.FeedbackTypeList;

/**
 * Class 為取得回饋類型清單
 * <p/>
 */
public class MessageTypeRunnable extends BaseServiceRunnable {

    public MessageTypeRunnable(Handler handler, Context context) {

        super(handler, context, 20);
    }

    @Override
    public void run() {
        FeedbackTypeList response = serviceApi.messageType(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
