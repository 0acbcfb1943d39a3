/*
 * Changes the wish-list state of one content or packing id, and state also picks the task id: 8
 * when true, 9 when false. Unlike most of these runnables, it reports through sendBackData and
 * attaches a Bundle that echoes the id and the state.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ApiResponse;

public class WishListChangeRunnable extends BaseRunnable {

    private boolean isContent;
    private boolean  state;
    private String id;

    public WishListChangeRunnable(Handler handler, Context context, boolean isContent, String id, boolean state) {
        super(handler, context, (state ? 8 : 9));
        this.isContent = isContent;
        this.id = id;
        this.state = state;
    }

    @Override
    public void run() {
        ApiResponse apiResponse = httpFacade.changeWishList(account, isContent, id, state, deviceType, ua, this);
        refreshAccountTimeStamp(apiResponse);
        // The id goes under "contentId" or "packingId" according to isContent, and state goes
        // under "qState", so each response carries what it was made for.
        Bundle data = new Bundle();
        if (isContent)
            data.putString("contentId", id);
        else
            data.putString("packingId", id);
        data.putBoolean("qState", state);

        sendBackData(taskId, 7, 0, apiResponse, data);
    }
}
