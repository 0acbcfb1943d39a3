/*
 * Requests a return of the purchase with the given order id, using the current user's uid and
 * token. It then reports back through the inherited actionNewPerformed callback.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.twmGwDaoImpl;

/**
 * 退貨功能
 */
public class PurchaseReturnsRunnable extends HttpRequestRunnable {
    private String orderId;
    public PurchaseReturnsRunnable(Handler uiHandler, Context context, String orderId) {
        super(uiHandler, context, 41);
        this.orderId = orderId;
    }

    @Override
    public void run() {
        String s = "";
        String abc_id1 = VodUtility.getUid(context);
        String tokenID1 = VodUtility.getToken(context);
        try {
            twmGwDaoImpl.getInstance().returnPurchase(abc_id1, tokenID1, orderId);
        } catch (returnException e) {
            s = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status is 7 on every path; the last argument holds the returnException message, or an
        // empty string on success or any other exception.
        actionNewPerformed(taskId, 7, 0, s);
    }
}
