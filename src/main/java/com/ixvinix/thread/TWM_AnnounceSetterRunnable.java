package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.event.AnnounceData;

/**
 * Class 為設定輪詢 API 公告項目API呼叫
 * <p/>
 * <code>
 * 		TWM_AnnounceSetterRunnable runnable = new TWM_AnnounceSetterRunnable(handler, context, announce);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>AnnounceData</code> 作相對應處理。
 */
public class TWM_AnnounceSetterRunnable extends BaseServiceRunnable {

    private String announce;

    /**
     * announce is one string, sent as given without parsing or checks.
     */
    public TWM_AnnounceSetterRunnable(Handler handler, Context context, String announce) {

        super(handler, context, 55);
        this.announce = announce;
    }

    @Override
    public void run() {

        // Returns AnnounceData, the same type as the query. The response, even null, is stored and
        // then posted.
        AnnounceData response = serviceApi.setAnnounce(context, announce, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
