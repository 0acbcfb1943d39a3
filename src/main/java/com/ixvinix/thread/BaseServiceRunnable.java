package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.ServiceModel;

/**
 * Base of the older-version commands: one ServiceApi call for the signed-in account, answered
 * through the caller's Handler (what = requestCode, arg1 7 for the result). The signed-in account
 * is read once, at construction: session is the account, userToken and sessionId its token and
 * id, config the user agent the calls send.
 */
public abstract class BaseServiceRunnable implements Runnable, HttpListener {
    protected Handler handler;
    protected Context context;
    protected int requestCode;
    protected Account session;
    protected String userToken;
    protected String sessionId;
    protected String config;
    protected ServiceApi serviceApi;
    protected volatile boolean cancelled = false;
    private ServiceModel result;

    public BaseServiceRunnable(Handler handler, Context context, int requestCode) {
        this.handler = handler;
        this.context = context;
        this.requestCode = requestCode;
        this.serviceApi = new ServiceApi();
        if (context != null) {
            this.session = VodUtility.getAccount(context);
            this.config = VodUtility.getPrefString(context, "ua");
        }
        if (session != null) {
            this.userToken = session.getToken();
            this.sessionId = session.getAid();
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public ServiceModel getResult() {
        return result;
    }

    protected void setResult(ServiceModel result) {
        this.result = result;
    }

    /**
     * Keeps the result; a result of the signed-in account that carries the server's time stamp
     * leaves it as the account's last server time ("accountTimeStamp"), as the current commands do.
     */
    protected void checkResult(ServiceModel result) {
        setResult(result);
        if (result == null || context == null || result.getCallerInfo() == null) return;
        String timeStamp = result.getCallerInfo().getTimeStamp();
        String aid = result.getCallerInfo().getAid();
        if (timeStamp == null || timeStamp.isEmpty()) return;
        if (sessionId != null && aid != null && !aid.isEmpty() && !aid.equals(sessionId)) return;
        VodUtility.setPrefString(context, "accountTimeStamp", timeStamp);
    }

    /**
     * Posts the message to the handler unless the command was cancelled.
     */
    protected void sendMessage(Handler handler, int arg1, int arg2, Object obj) {
        if (cancelled) return;
        handler.sendMessage(Message.obtain(handler, requestCode, arg1, arg2, obj));
    }

    /**
     * Progress of the HTTP call (HttpRequestUtility), handed on to the handler as it comes.
     */
    @Override
    public void actionPerformed(int what, int arg1, int arg2, Object obj) {
        sendMessage(handler, arg1, arg2, obj);
    }
}
