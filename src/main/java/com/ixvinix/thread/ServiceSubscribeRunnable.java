/*
 * Subscribes to or unsubscribes from one service, choosing the call by the subscribe flag.
 * Whichever call runs, its BaseResponse is then stored and posted to the handler.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * 依 subscribe 決定訂閱或取消訂閱服務
 */
public class ServiceSubscribeRunnable extends BaseServiceRunnable {

    private String serviceId;
    private boolean subscribe;

    protected ServiceSubscribeRunnable() {
        super(null, null, 0);
    }

    @Override
    public void run() {
        BaseResponse response;

        // When subscribe is false, including its default value, the unsubscribe call is made.
        if (subscribe)
            response = serviceApi.subscribe(context, serviceId, session, config, this);
        else
            response = serviceApi.unsubscribe(context, serviceId, session, config, this);

        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
