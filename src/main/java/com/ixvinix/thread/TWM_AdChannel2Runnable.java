/*
 * Fetches channel data for one channelId in a single request, then stores the ChannelData and
 * posts it. Its protected constructor passes a null handler, a null context and 0 to the base
 * class.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.ChannelData;

/**
 * Class 為取得 開機廣告素材 API呼叫 <br>
 */
public class TWM_AdChannel2Runnable extends BaseServiceRunnable {

    private String channelId;

    protected TWM_AdChannel2Runnable() {

        super(null, null, 0);
    }

    @Override
    public void run() {
        ChannelData response = serviceApi.adChannel2(context, channelId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
