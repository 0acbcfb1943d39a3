package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.manager.SessionManager;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.OrderInfo;
import com.solnonia.Others_lib.domain.returnException;
import com.solnonia.Others_lib.orderCenterDaoImpl;

import java.util.List;

/**
 * One step of the prepaid page's request chain against the order center, for the account userId.
 * "getbalance": the balance totals (what 21, spBalance; null when the query fails).
 * "spbyuid": the prepaid orders as rows of order number, amount, time, pay type, order id, status
 * and cancel type (what 18), or what 4 with the failure. "show_balance": the balance records
 * (what 8, a List of OrderInfo), or what 24 with the failure. A failure that the gateway reports
 * (a return code other than "00") is sent as "Error". SessionManager.stopRequests stops the reply.
 */
public class ApiRequest implements Runnable {
    public final Handler handler;
    public final Context context;
    public final String action;
    public final String userId;
    public volatile boolean cancelled = false;

    public ApiRequest(Handler handler, Context context, String action, String userId) {
        this.handler = handler;
        this.context = context;
        this.action = action;
        this.userId = userId;
        SessionManager.getInstance().addRequest(this);
    }

    @Override
    public void run() {
        String ssoSession = VodUtility.getSsoSession(context);
        int what = 0;
        Object obj = null;
        if (action.equals("getbalance")) {
            what = 21;
            try {
                obj = orderCenterDaoImpl.getInstance().querySpBalance(userId, ssoSession, null);
            } catch (Exception e) {
            }
        } else if (action.equals("spbyuid")) {
            try {
                List orders = orderCenterDaoImpl.getInstance().queryOrderList(userId, ssoSession);
                String[][] rows = new String[orders == null ? 0 : orders.size()][7];
                for (int i = 0; i < rows.length; i++) {
                    OrderInfo order = (OrderInfo) orders.get(i);
                    rows[i] = new String[]{order.getOrderId(), order.getAmount(), order.getOrderTime(),
                            order.getPayType(), order.getOrderId(), order.getOrderStatus(), order.getCancelType()};
                }
                what = 18;
                obj = rows;
            } catch (Exception e) {
                what = 4;
                obj = failure(e);
            }
        } else if (action.equals("show_balance")) {
            try {
                what = 8;
                obj = orderCenterDaoImpl.getInstance().queryOrderListWithDays(userId, ssoSession, null, null, null);
            } catch (Exception e) {
                what = 24;
                obj = failure(e);
            }
        }
        SessionManager.getInstance().removeRequest(this);
        if (what != 0 && !cancelled) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private static String failure(Exception e) {
        return e instanceof returnException ? "Error" : String.valueOf(e.getMessage());
    }
}
