/*
 * Queries channel data for an ad identified by adId and adType in a single request. It stores the
 * ChannelData and posts it, and its protected constructor passes null handler and context.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.ChannelData;

/**
 * Class 為查詢開機廣告頻道資訊API呼叫 <br>
 */
public class TWM_Ad2Runnable extends BaseServiceRunnable {

    private String adId;
    private String adType;

    protected TWM_Ad2Runnable() {

        super(null, null, 0);
    }

    @Override
    public void run() {
        ChannelData response = serviceApi.ad2(context, adId, adType, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
