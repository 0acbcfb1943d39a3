/*
 * Pages through a packing's contents. The first response becomes the merged result, and each later
 * page's items are appended to it. After every page, the growing merged ContentResponse is posted
 * to the handler, so listeners receive partial lists early. Paging ends when the runnable is
 * cancelled, a request returns null, a later page is empty, or the merged item count reaches the
 * total count.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentItem;
import com.solnonia.sdk.api.data.ContentResponse;

import java.util.List;

/**
 * get packed content
 * 
 */
public class PackingContentRunnable extends BaseServiceRunnable {

    private int offset;

    private int pageSize;

    private boolean hasMore;
    
    private String packingId;

    public PackingContentRunnable(Handler handler, Context context, String packingId, int pageSize) {

        super(handler, context, 4);

        this.packingId = packingId;
        this.offset = 0;
        this.pageSize = pageSize;
        this.hasMore = true;

        if (hasMore) {
            offset = 0;
        }
    }

    @Override
    public void run() {

        ContentResponse result = null;
        ContentResponse response = null;

        while (!cancelled) {
            response = serviceApi.packingContent(context, packingId, offset, pageSize, session, config, this);
            if (null == response)
                break;

            /**
             * 第一次吃到的資料
             */
            if (null == result) {
                // The first page is kept as the accumulator, so later pages add into that object
                // rather than into a fresh one.
                result = response;
            }
            else {
                List<ContentItem> items = response.getContentDetail().getItems();
                if (null != items && items.size() > 0) {
                    for (ContentItem item : items) {
                        result.addContent(item);
                    }

                    result.setOffset(offset);        

                }
                else {
                    break;
                }
            }

            // Paging is copied from the newest page, so the merged result reflects the latest
            // paging state before totalCount is read below.
            if (null != response && null != response.getPaging()) {
                result.setPaging(response.getPaging());
            }            

            int size = (null == result.getContentDetail().getItems() ? 0 : (result.getContentDetail().getItems().size()));
            int totalCount = result.getTotalCount();

            // Offset becomes the merged item count, so the next request starts after the items
            // already held. For example, with pageSize 10 and a total of 25, requests run at 0, 10
            // and 20, and the loop stops once size reaches 25.
            offset = size;
            // setResult receives only the latest page, while the message carries the merged result
            // with the merged size as its argument.
            setResult(response);
            sendMessage(handler, 7, size, result);

            if (!hasMore || size >= totalCount)
                break;
        }
    }

}
