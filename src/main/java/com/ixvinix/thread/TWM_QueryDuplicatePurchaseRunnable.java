/*
 * Queries duplicate-purchase information for one purchaseId and posts the DuplicatePurchaseResult
 * to the handler. Its protected constructor hands a null handler, a null context and 0 to the base
 * class.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.DuplicatePurchaseResult;

/**
 * Class 為查詢重複購買<p/>
 * <code>
 *     <br>
 * </code>
 */
public class TWM_QueryDuplicatePurchaseRunnable extends BaseServiceRunnable {

    private String purchaseId;

    protected TWM_QueryDuplicatePurchaseRunnable() {

        super(null, null, 0);
    }

    @Override
    public void run() {

        DuplicatePurchaseResult response = serviceApi.queryDuplicatePurchase(context, purchaseId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }
}
