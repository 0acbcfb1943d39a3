package com.ixvinix.player;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.thread.BaseServiceRunnable;
import com.solnonia.service.api.model.PanelAction;

/**
 * 取Live Data.
 *
 */
public class FindLiveDataRunnable extends BaseServiceRunnable {
    /**
     * Returned unchanged with the result, so the handler can tell which request this was.
     */
    private int dataIndex;

    /**
     * Instantiates a new find live data runnable.
     *
     * @param mHandler Handler
     * @param context Context
     * @param data index
     */
    public FindLiveDataRunnable(final Handler mHandler, final Context context, final int data) {
        super(mHandler, context, 47);
        this.dataIndex = data;
    }

    /**
     * 取Live Data.
     */
    @Override
    public void run() {
        PanelAction panelAction = PlaybackController.findLiveData(context, this);
        handleResult(panelAction);
        // The result is sent even when it is null. The handler receives the original index
        // together with the result.
        sendMessage(handler, 7, dataIndex, panelAction);
    }

}
