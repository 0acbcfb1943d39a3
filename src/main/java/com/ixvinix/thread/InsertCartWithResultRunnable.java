/*
 * Runs two cart calls in sequence. insertCart adds the items for userId. Only if it succeeds with
 * result code 0 is confirmCart called, with both the returned cart id and the cartId given at
 * construction. The handler gets one message: the confirmation result, or the insertCart result,
 * which may be null, when the insert fails.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentPurchaseResult;

import java.util.ArrayList;

/**
 * com.ixvinix.thread.InsertCartWithResultRunnable
 *
 */
@SuppressWarnings("unused")
public class InsertCartWithResultRunnable extends BaseServiceRunnable {
    private String userId;
    private ArrayList items;
    private String cartId;
    
/*===========================================================================*/
    public InsertCartWithResultRunnable(Handler handler, Context context, String userId, ArrayList items, String cartId) {
	    super(handler, context, 13);
        this.userId = userId;
        this.items = items;
        this.cartId = cartId;
    }
    
/*===========================================================================*/
    @Override
    public void run() {
        ContentPurchaseResult result = ServiceApi.insertCart(userToken, userId, items, sessionId, context, this);
        checkResult(result);
        if (result != null && result.getResultCode() == 0) {
            // The request code changes from 13 to 14 for the confirm step and stays 14 afterwards.
            setRequestCode(14);
            ContentPurchaseResult cartResult = ServiceApi.confirmCart(userToken, result.getCartId(), cartId, sessionId, context, this);
            checkResult(cartResult);
            sendMessage(handler, 7, 0, cartResult);
        } else {
            sendMessage(handler, 7, 0, result);
        }
    }
}
