/*
 * Performs one redeem request on a worker thread and sends the result to a Handler. The request
 * either checks a redeem record's status or exchanges a voucher code. Context comes in the
 * constructor; handler, redeemId, code and queryType are set through setters before run.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.redeemDao;
import com.solnonia.Others_lib.redeemDaoImpl;

public class RedeemVoucherRunnable implements Runnable {
    public Context context;
    public Handler handler;
    public String code;
    public String redeemId;
    public RedeemQueryType queryType;

    public RedeemVoucherRunnable(Context context) {
        this.context = context;
    }

    public void setQueryType(RedeemQueryType type) {
        queryType = type;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCode(String text) {
        code = text;
    }

    public void setRedeemId(String id) {
        redeemId = id;
    }

    @Override
    public void run() {
        // The code is encoded before the network check and even for CHECK_STATUS, which never uses
        // it.
        String encodeCode = VodUtility.encodeText(code);
        // Without a network no message is sent, so the handler hears nothing.
        if (VodUtility.isNetworkAvailable(context)) {
            redeemDao dao = redeemDaoImpl.getInstance();
            Object data = null;
            // what stays 24 if the call throws; success sets 1 for a status check and 3 for an
            // exchange.
            int msgWhat = 24;
            if (queryType == RedeemQueryType.CHECK_STATUS) {
                try {
                    String token6 = VodUtility.getToken(context);
                    data = dao.checkRedeemStatus(redeemId, token6);
                    msgWhat = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String token5 = VodUtility.getToken(context);
                    data = dao.exchangeVoucher(redeemId, encodeCode, token5);
                    msgWhat = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.obtainMessage(msgWhat, data).sendToTarget();
        }
    }
}
