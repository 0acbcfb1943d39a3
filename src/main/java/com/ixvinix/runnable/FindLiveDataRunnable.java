/*
 * Fetches live data with only the user agent and no account, then reports the InfoResponse under
 * id 47; the constructor's data value goes back as actionPerformed's count argument.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.InfoResponse;

public class FindLiveDataRunnable extends BaseRunnable{
    private int data;

    public FindLiveDataRunnable(Handler handler,Context context,int data) {
        super(handler,context,47);
        this.data = data;
    }

    @Override
    public void run() {
        InfoResponse infoResponse=httpFacade.findLiveData(ua,this);
        refreshAccountTimeStamp(infoResponse);
        actionPerformed(taskId, 7, data, infoResponse);
    }
}
