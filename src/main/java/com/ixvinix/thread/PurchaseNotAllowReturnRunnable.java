package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * Class 為設定後不允許退貨項目API呼叫
 * <p/>
 * <code>
 * 		PurchaseNotAllowReturnRunnable runnable = new PurchaseNotAllowReturnRunnable(handler, context, purchaseId);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>BaseResponse</code> 作相對應處理。
 */
public class PurchaseNotAllowReturnRunnable extends BaseServiceRunnable {

    /**
     * 購買ID
     */
    private String purchaseId;

    /**
     * purchaseId is not checked here, so a null or empty id is sent as given.
     */
    public PurchaseNotAllowReturnRunnable(Handler handler, Context context, String purchaseId) {

        super(handler, context, 42);
        this.purchaseId = purchaseId;
    }

    @Override
    public void run() {

        // Makes one request for purchaseId. The response is stored and then posted to the handler,
        // null included.
        BaseResponse response = serviceApi.purchaseNotAllowReturn(context, purchaseId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
