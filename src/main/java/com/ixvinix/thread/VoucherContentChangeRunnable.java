/*
 * Changes which content a voucher is tied to by sending a voucherId and a contentId in one
 * request. It then stores the VoucherContentChangeResult and posts it to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.VoucherContentChangeResult;

/**
 * Class 為變更票券內容API呼叫 <br>
 */
public class VoucherContentChangeRunnable extends BaseServiceRunnable {

    private String voucherId;
    private String contentId;

    public VoucherContentChangeRunnable(Handler handler, Context context, String voucherId, String contentId) {

        super(handler, context, 24);
        this.voucherId = voucherId;
        this.contentId = contentId;
    }

    @Override
    public void run() {

        // Both IDs are forwarded as given; neither is checked for null or empty here.
        VoucherContentChangeResult response = serviceApi.changeVoucherContent(context, voucherId, contentId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
