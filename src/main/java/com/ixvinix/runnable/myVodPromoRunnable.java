/*
 * Background thread for two promotion requests on the twmGwDaoImpl singleton. "promo_event"
 * fetches a result string and "zero" fetches a returnStatus, both posted to the Handler as what
 * 21. Failures post 24 with the exception message. When the network check fails, or the action
 * matches neither string, nothing is sent.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class myVodPromoRunnable extends Thread {
    public Context context;
    public Handler handler;
    public String action;
    public String contentId;
    public String categoryId;
    public String pageNo;
    public String isPaid;
    public String extra;

    public myVodPromoRunnable(Context context, Handler handler,
                              String action, String contentId, String categoryId, String pageNo, String isPaid, String extra) {
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.contentId = contentId;
        this.categoryId = categoryId;
        this.pageNo = pageNo;
        this.isPaid = isPaid;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (!VodUtility.isNetworkAvailable(context)) return;

        if (action.equals("promo_event")) {
            try {
                String distinctId = VodUtility.getDeviceId(context);
                String workspaceJson = SubAccountUtility.Companion.getWorkspaceJson();

                String result = null;
                // isPaid "0" sends false; any other value, such as "1" or "", sends true. A null
                // isPaid throws NullPointerException, which the catch below turns into what 24.
                if (isPaid.equals("0")) {
                    result = twmGwDaoImpl.getInstance().getPromoEvent(contentId, categoryId, pageNo, extra, false, distinctId, workspaceJson);
                } else {
                    result = twmGwDaoImpl.getInstance().getPromoEvent(contentId, categoryId, pageNo, extra, true, distinctId, workspaceJson);
                }

                handler.obtainMessage(21, result).sendToTarget();
            } catch (Exception exception) {
                String errorMsg = exception.getMessage();
                // The message may be null, so the handler can receive 24 with a null object.
                handler.obtainMessage(24, errorMsg).sendToTarget();
            }
        } else if (action.equals("zero")) {
            // Declared outside the try so the general catch can still post it.
            returnStatus status = null;
            try {
                // Same "0"-means-false rule as above. Here a null isPaid falls into the general
                // catch and posts 21, not 24.
                if (isPaid.equals("0")) {
                    status = twmGwDaoImpl.getInstance().getZeroStatus(contentId, pageNo, categoryId, false
                            , VodUtility.getDeviceId(context), extra);
                } else {
                    status = twmGwDaoImpl.getInstance().getZeroStatus(contentId, pageNo, categoryId, true
                            , VodUtility.getDeviceId(context), extra);
                }
                handler.obtainMessage(21, status).sendToTarget();
            } catch (returnException e) {
                String errorMsg = e.getMessage();
                handler.obtainMessage(24, errorMsg).sendToTarget();
            } catch (Exception exception) {
                // When the DAO call itself threw, status is still null, so the handler gets 21
                // with a null object and must handle that case.
                handler.obtainMessage(21, status).sendToTarget();
            }
        }
    }
}
