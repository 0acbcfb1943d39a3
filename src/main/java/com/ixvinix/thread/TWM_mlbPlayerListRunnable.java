/*
 * Fetches the MlbPlayerList for one teamId, stores it and posts it. Its protected constructor
 * passes a null handler and context to the base class.
 */
package com.ixvinix.thread;

import com.solnonia.sdk.api.data.event.MlbPlayerList;

public class TWM_mlbPlayerListRunnable extends BaseServiceRunnable {

    private String teamId;

    protected TWM_mlbPlayerListRunnable() {

        super(null, null, 0);
    }

    @Override
    public void run() {
        MlbPlayerList response = serviceApi.mlbPlayerList(context, teamId, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
