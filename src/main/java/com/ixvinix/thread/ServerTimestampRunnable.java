package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * Class 為取得伺服器時間戳記項目API呼叫
 * <p/>
 * <code>
 * 		ServerTimestampRunnable runnable = new ServerTimestampRunnable(handler, context);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>BaseResponse</code> 作相對應處理。
 */
public class ServerTimestampRunnable extends BaseServiceRunnable {

    public ServerTimestampRunnable(Handler handler, Context context) {

        super(handler, context, 44);
    }

    @Override
    public void run() {

        // Unlike most calls, this sends no context or session, only config. The response, possibly
        // null, is stored and then posted.
        BaseResponse response = serviceApi.serverTimestamp(config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
