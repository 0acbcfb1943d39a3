/*
 * Adds or removes one wish-list entry. The entry is either a content or a packing, chosen by
 * isContent, and qState selects adding or removing. After the call, the response is posted
 * together with a Bundle that names the affected ID and state, so the receiver knows which entry
 * changed.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * Class 為變更許願清單項目API呼叫
 * <p/>
 * <code>
 * 		WishListChangeRunnable runnable = new WishListChangeRunnable(handler, context, isContent, wishId, wishState);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>BaseResponse</code> 作相對應處理。
 */
public class WishListChangeRunnable extends BaseServiceRunnable {
    private boolean isContent;
    private String wishId;
    private boolean wishState;

    public WishListChangeRunnable(Handler handler, Context context, boolean isContent, String wishId, boolean qState) {

        // The base class receives 8 when qState is true and 9 when it is false, so the two
        // directions carry different values.
        super(handler, context, qState ? 8 : 9);
        this.isContent = isContent;
        this.wishId = wishId;
        this.wishState = qState;
    }

    @Override
    public void run() {

        BaseResponse response = serviceApi.changeWishList(context, isContent, wishId, wishState, session, config, this);
        setResult(response);
        Bundle data = new Bundle();
        // The ID goes under "contentId" for content and under "packingId" for a packing. For
        // example, isContent false with ID p1 yields packingId=p1 and qState.
        if(isContent)
        	data.putString("contentId", wishId);
        else
        	data.putString("packingId", wishId);
        data.putBoolean("qState", wishState);
        // This uses the sendMessage overload that takes the response and the Bundle, instead of
        // the fixed-argument form used elsewhere.
        sendMessage(handler, response, data);
    }

}
