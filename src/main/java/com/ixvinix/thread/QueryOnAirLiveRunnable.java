/*
 * Requests current on-air live information as a ContentDetail, stores it and posts it to the
 * handler. The only constructor is protected and passes a null handler, a null context and 0 to
 * the base class.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.ContentDetail;

/**
 * Class為線上觀看廣播電視資訊API呼叫 <br/>
 * 處理 <code>MESSAGE_RESPONSE</code>，取得 <code>ContentDetail</code> 作相對應處理。
 */
public class QueryOnAirLiveRunnable extends BaseServiceRunnable {

    protected QueryOnAirLiveRunnable() {

        super(null, null, 0);
    }

    @Override
    public void run() {

        ContentDetail response = serviceApi.queryOnAirLive(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
