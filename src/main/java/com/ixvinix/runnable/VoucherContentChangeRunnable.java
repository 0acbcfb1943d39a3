/*
 * Sends a voucher content change for the encoded code and registry id through the inherited
 * httpFacade. It then passes the returned Voucher to actionPerformed with status 7.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.Voucher;

public class VoucherContentChangeRunnable extends HttpRequestRunnable {
    private String code;
    private String registryId;

    public VoucherContentChangeRunnable(Handler uiHandler, Context context, String code, String registryId) {
        super(uiHandler, context, 24);
        this.code = code;
        this.registryId = registryId;
    }

    @Override
    public void run() {
        // The raw code is encoded before it is sent.
        String encodeCode = VodUtility.encodeText(code);
        Voucher result = httpFacade.changeVoucherContent(account, encodeCode, registryId, deviceType, ua, this);
        actionPerformed(taskId, 7, 0, result);
    }
}
