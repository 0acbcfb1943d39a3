/*
 * Sends one announcement request carrying an ID, time window, title, content and push flag, then
 * stores the returned AnnounceData and posts it to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.event.AnnounceData;

/**
 * Class 為輪詢 API 公告項目API呼叫
 * <p/>
 * <code>
 * 		TWM_AnnounceRunnable runnable = new TWM_AnnounceRunnable(handler, context, announceId, pushEnabled, startTime, endTime, title, content);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>AnnounceData</code> 作相對應處理。
 */
public class TWM_AnnounceRunnable extends BaseServiceRunnable {

    private String announceId;
    private boolean enabled;
    private boolean pushEnabled;
    private String startTime;
    private String endTime;
    private String title;
    private String content;

    /**
     * startTime and endTime are plain strings forwarded unchanged, so they must already be in the
     * form the service expects.
     */
    public TWM_AnnounceRunnable(Handler handler, Context context, String announceId, boolean pushEnabled, String startTime, String endTime, String title, String content) {

        super(handler, context, 48);
        // There is no constructor parameter for enabled; it is fixed to true here, so every
        // request from this class sends enabled as true.
        this.enabled = true;
        this.announceId = announceId;
        this.pushEnabled = pushEnabled;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {

        // All seven announcement values, together with session and config, go out in a single
        // call.
        AnnounceData response = serviceApi.announce(context, announceId, enabled, pushEnabled, startTime, endTime, title, content, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
