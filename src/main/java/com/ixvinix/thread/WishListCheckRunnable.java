/*
 * Checks the wish-list state for a batch of content IDs and packing IDs in one request. It stores
 * the WishListCheckResult through setResult and posts it to the handler.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.WishListCheckResult;

import java.util.List;

/**
 * Class 為查詢許願清單View的集合的項目API呼叫
 * <p/>
 * <code>
 * 		WishListCheckRunnable runnable = new WishListCheckRunnable(handler, context, contentIds, packingIds);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>WishListCheckResult</code> 作相對應處理。
 */
public class WishListCheckRunnable extends BaseServiceRunnable {

    /**
     * These are raw Lists passed straight through to checkWishList; this class does not check
     * their element type.
     */
    private List contentIds;
    private List packingIds;

    public WishListCheckRunnable(Handler handler, Context context, List contentIds, List packIds) {

        super(handler, context, 7);
        this.contentIds = contentIds;
        this.packingIds = packIds;
    }

    @Override
    public void run() {

        // Both lists go out in one call, so results for contents and packings arrive together in a
        // single result object.
        WishListCheckResult response = serviceApi.checkWishList(context, contentIds, packingIds, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
