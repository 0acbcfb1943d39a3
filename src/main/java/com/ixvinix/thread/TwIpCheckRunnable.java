package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.IpCheckResult;

/**
 * Class 為回傳IP範圍API呼叫
 * <p/>
 * <code>
 * 		TwIpCheckRunnable runnable = new TwIpCheckRunnable(handler, context, ipAddress, netWork);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>IpCheckResult</code> 作相對應處理。
 */
public class TwIpCheckRunnable extends BaseServiceRunnable {

    private String ipAddress;
    private String netWork;

    public TwIpCheckRunnable(Handler handler, Context context, String ipAddress, String netWork) {

        super(handler, context, 25);
        this.ipAddress = ipAddress;
        this.netWork = netWork;
    }

    @Override
    public void run() {

        // Sends no context or session, only config, ipAddress and netWork. Neither string is
        // checked, so null or empty goes through.
        IpCheckResult response = serviceApi.ipCheck(config, ipAddress, netWork, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
