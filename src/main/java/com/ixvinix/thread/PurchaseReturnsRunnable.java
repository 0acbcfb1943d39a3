package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * Class 為購買退貨項目API呼叫
 * <p/>
 * <code>
 * 		PurchaseReturnsRunnable runnable = new PurchaseReturnsRunnable(handler, context, purchaseId);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>BaseResponse</code> 作相對應處理。
 */
public class PurchaseReturnsRunnable extends BaseServiceRunnable {

    /**
     * 欲退貨的ID
     */
    private String purchaseId;

    public PurchaseReturnsRunnable(Handler handler, Context context, String purchaseId) {

        super(handler, context, 41);
        // purchaseId is held as given without checks.
        this.purchaseId = purchaseId;
    }

    @Override
    public void run() {

        // Makes one request for purchaseId. The response, even null, is stored before it is posted
        // to the handler.
        BaseResponse response = serviceApi.purchaseReturns(context, purchaseId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
