package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.core.impl.HttpFacadeImpl;
import com.solnonia.VOD_lib.domain.twmADs;
import com.solnonia.ad.model.AdResponse;

/**
 * Loads the 4G ads of an ad category (HttpFacadeImpl.Find4GADs, handset ads)
 * and posts them as what 54, arg1 7, with the AdResponse, or null when none came back (also
 * when the call failed, so the page goes on without a banner). Once stop is called, nothing is
 * posted.
 */
public class myVodFourGADRunnable implements Runnable {
    public Context context;
    public Handler handler;
    public String categoryId;
    public String device;
    /** The most ads one answer holds. */
    public String maxRecord = "4";
    private volatile boolean stopped = false;

    public myVodFourGADRunnable(Context context, Handler handler, String categoryId, String device) {
        this.context = context;
        this.handler = handler;
        this.categoryId = categoryId;
        this.device = device;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        twmADs ads = new HttpFacadeImpl().Find4GADs(categoryId, maxRecord);
        if (!stopped) {
            handler.obtainMessage(54, 7, 0, ads == null ? null : new AdResponse(ads)).sendToTarget();
        }
    }
}
