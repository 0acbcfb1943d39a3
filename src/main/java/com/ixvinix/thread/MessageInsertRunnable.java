/*
 * Submits one feedback message, made from a title and a content string, with the shared session
 * and config. It then stores the BaseResponse and posts it to the handler, all in a single pass.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * Class 為新增回饋訊息
 * <p/>
 */
public class MessageInsertRunnable extends BaseServiceRunnable {

    // 回饋類型
    private String title;
    // 回饋內容
    private String content;

    public MessageInsertRunnable(Handler handler, Context context, String title, String content) {

        super(handler, context, 21);
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // Title and content go out exactly as the caller gave them; nothing here checks them for
        // null or empty text.
        BaseResponse response = serviceApi.insertMessage(context, title, content, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
