package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.vod.model.MetaListResult;

/**
 * Loads the metas of a service for the service summary page: for "list_subscrib", those of the
 * user's number (msisdn) in the service type with the given price types ("0|3", or "2" for the
 * monthly choice), from the gateway's FindSubscribList. The handler gets what 1 with the
 * MetaListResult (null when the answer had no data), or what 24 when the call failed.
 */
public class SubscribeListRunnable implements Runnable {
    public Context context;
    public Handler handler;
    public String action;
    public String msisdn;
    public String serviceType;
    public String priceType;
    public String extra;

    public SubscribeListRunnable(Context context, Handler handler, String action, String msisdn,
                                 String serviceType, String priceType, String extra) {
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.msisdn = msisdn;
        this.serviceType = serviceType;
        this.priceType = priceType;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (!action.equals("list_subscrib")) return;

        try {
            MetaListResult result = twmGwDaoImpl.getInstance().json(MetaListResult::fromJson, "FindSubscribList",
                    "uId", VodUtility.getUid(context), "ssoSession", VodUtility.getSsoSession(context),
                    "msisdn", msisdn, "serviceType", serviceType, "priceType", priceType, "extra", extra);
            handler.obtainMessage(1, result).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(24).sendToTarget();
        }
    }
}
