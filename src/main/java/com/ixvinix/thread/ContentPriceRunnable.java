/*
 * Fetches the price of one content item. isVip is passed through so the service can price it for
 * that case. The ContentPriceResult is checked and then posted to the handler with 7 and 0.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentPriceResult;

/**
 * com.ixvinix.thread.ContentPriceRunnable
 *
 */
@SuppressWarnings("unused")
public class ContentPriceRunnable extends BaseServiceRunnable {
    private String contentId;
    private boolean isVip;
    
/*===========================================================================*/
    public ContentPriceRunnable(Handler handler, Context context, String contentId, boolean isVip) {
	    super(handler, context, 35);
        this.contentId = contentId;
        this.isVip =  isVip;
    }

/*===========================================================================*/
    @Override
    public void run() {
        ContentPriceResult priceResult = ServiceApi.getContentPrice(userToken, contentId, isVip, sessionId, context, this);
        checkResult(priceResult);
        sendMessage(handler, 7, 0, priceResult);
    }

}
