/*
 * Loads a content ranking for rankType and categoryId page by page, 10 items per request starting
 * at offset 0. Each later page is merged into the first ContentData returned, and the list is
 * posted to the handler after every page with its size as arg1. The loop ends on cancel, on a null
 * response, on an empty later page, or when the list holds at least the reported total.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;

import java.util.List;

/**
 * com.ixvinix.thread.ContentRankRunnable
 *
 */
@SuppressWarnings("unused")
public class ContentRankRunnable extends BaseServiceRunnable {
    private String rankType;
    private String categoryId;
    private int offset;
    private int pageSize;
    private boolean isPaging;
    
/*===========================================================================*/
    public ContentRankRunnable(Handler handler, Context context, String rankType, String categoryId) {
    	super(handler, context, 6);
        this.rankType = rankType;
        this.categoryId = categoryId;
        this.offset = 0;
        this.pageSize = 10;
        this.isPaging = true;
        if (isPaging) {
            this.offset = 0;
        }
    }

/*===========================================================================*/
    @Override
    public void run() {

        ContentData dataSource = null;

        // Example with a total of 10: the first request returns 10 items, 10 is posted, and 10 >=
        // 10 ends the loop after one call. With a total of 30 and an empty second page, the loop
        // breaks before posting, so the handler's last list has 10 items.
        while (!cancelled) {
            ContentData data = ServiceApi.getContentRank(userToken, rankType, categoryId, offset, pageSize, sessionId, context, this);
            if (data == null) {
            	break;
            }
            
            if (dataSource != null) {
                List<ContentItem> newList = data.getItems();
                if (newList != null && newList.size() > 0) {
                    for (ContentItem ci : newList) {
                        dataSource.addItem(ci);
                    }
                    // The offset recorded is the one this page was fetched with; the next request
                    // uses the list size set below.
                    dataSource.setOffset(offset);
                } else {
                	break;
                }
            } else {
                dataSource = data;
            }

            if (data != null && data.getResponseHeader() != null) {
                dataSource.setResponseHeader(data.getResponseHeader());
            }

            int currentSize = 0;
            if (dataSource.getItems() == null) {
                currentSize = 0;
            } else {
            	currentSize  = dataSource.getItems().size();
            }
            // The total comes from the first response, because that object holds the merged list.
            int totalSize = dataSource.getTotalCount();
            offset = currentSize;

            checkResult(data);
            sendMessage(handler, 7, currentSize, dataSource);

            if (!isPaging || currentSize >= totalSize)
                break;
        }
    }
}
