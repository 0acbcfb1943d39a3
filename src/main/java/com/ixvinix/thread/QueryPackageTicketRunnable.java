package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.PackageTicket;

/**
 * Class 為自行查詢橘標票卷的資訊
 * <p/>
 * <code>
 * 		QueryPackageTicketRunnable runnable = new QueryPackageTicketRunnable(handler, context);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>PackageTicket</code> 作相對應處理。
 */
public class QueryPackageTicketRunnable extends BaseServiceRunnable {

    public QueryPackageTicketRunnable(Handler handler, Context context) {

        super(handler, context, 45);
    }

    @Override
    public void run() {

        // Only the session is sent. A null response is still stored and then posted to the
        // handler.
        PackageTicket response = serviceApi.queryPackageTicket(context, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
