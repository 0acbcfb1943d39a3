package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.CallerInfo;
import com.solnonia.andromedo.core.model.ServiceModel;

/**
 * Base of the runnables that make one HttpFacadeImpl call for the signed-in account and reply
 * through the caller's Handler (what = taskId, arg1 7 for the final result): the request and
 * reply plumbing of HttpRequestRunnable, plus the account time stamp the server returns.
 */
public abstract class BaseRunnable extends HttpRequestRunnable {

    public BaseRunnable(Handler handler, Context context, int taskId) {
        super(handler, context, taskId);
    }

    /**
     * Keeps the time stamp of the account's CallerInfo in the response as the account's last
     * server time ("accountTimeStamp"). A null response, or one without a time stamp, or one for
     * another account, changes nothing.
     */
    protected void refreshAccountTimeStamp(ServiceModel response) {
        if (response == null || context == null) return;
        CallerInfo callerInfo = response.getCallerInfo();
        if (callerInfo == null || TextUtils.isEmpty(callerInfo.getTimeStamp())) return;
        if (account != null && !TextUtils.isEmpty(callerInfo.getAid())
                && !callerInfo.getAid().equals(account.getAid())) return;
        VodUtility.setPrefString(context, "accountTimeStamp", callerInfo.getTimeStamp());
    }
}
