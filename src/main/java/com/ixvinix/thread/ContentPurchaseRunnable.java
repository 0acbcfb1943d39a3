/*
 * Buys content in two calls on one thread. insertCart adds the items for contentId. Only if that
 * result is non-null with result code 0 is the returned cart id passed to purchaseCart. The
 * handler receives exactly one message either way: the purchase ApiResult on success, or the
 * insertCart result, which may be null, on failure.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ApiResult;
import com.solnonia.sdk.api.data.ContentPurchaseResult;

import java.util.ArrayList;

/**
 * com.ixvinix.thread.ContentPurchaseRunnable
 *
 */
@SuppressWarnings("unused")
public class ContentPurchaseRunnable extends BaseServiceRunnable {
    private String contentId;
    private ArrayList items;
    
/*===========================================================================*/
    public ContentPurchaseRunnable(Handler handler, Context context, String contentId, ArrayList items) {
        super(handler, context, 13);
        this.contentId = contentId;
        this.items = items;
    }

/*===========================================================================*/
    @Override
    public void run() {
    	ContentPurchaseResult dataSource =  ServiceApi.insertCart(userToken, contentId, items, sessionId, context, this);
    	checkResult(dataSource);
        if (dataSource != null && dataSource.getResultCode() == 0) {
        	// The request code changes from the constructor's 13 to 15 before the second call and
        	// is not set back afterwards.
        	setRequestCode(15);
            ApiResult apiResult = ServiceApi.purchaseCart(userToken, dataSource.getCartId(), sessionId, context, this);
            checkResult(apiResult);
            sendMessage(handler, 7, 0, apiResult);
        } else {
        	sendMessage(handler, 7, 0, dataSource);
        }
    	
    }
}
