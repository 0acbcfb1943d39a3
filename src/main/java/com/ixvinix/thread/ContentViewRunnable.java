/*
 * Loads content views for an integer contentId page by page, 20 items per request from offset 0.
 * isFree is fixed to false, while isNew and the sort string come from the caller. Each later page
 * is merged into the first response, and the running list is posted with its size as arg1. Loading
 * stops on cancel, on a null response, on an empty later page, or once the list reaches the
 * reported total.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;

import java.util.List;

/**
 * com.ixvinix.thread.ContentViewRunnable
 *
 */
@SuppressWarnings("unused")
public class ContentViewRunnable extends BaseServiceRunnable {
	private int offset = 0;
	private int pageSize = 20;
    private int contentId;
    private boolean isFree;
    private boolean isNew;
    private boolean isPaging;
    private String sort;

/*===========================================================================*/
    public ContentViewRunnable(Handler handler, Context context, int contentId, boolean isNew, String sort) {
    	super(handler, context, 12);
        this.contentId = contentId;
        this.isFree = false;
        this.isNew = isNew;
        this.isPaging = true;
        this.sort = sort;
        if (isPaging) {
            this.offset = 0;
        }
    }

/*===========================================================================*/
    @Override
    public void run() {
        ContentData dataSource = null;

        // Example with a total of 45: requests at offsets 0, 20 and 40 post list sizes 20, 40 and
        // 45, and then 45 >= 45 ends the loop. A null response at any point ends it without
        // posting.
        while (!cancelled) {
            ContentData data = ServiceApi.getContentViews(userToken, offset, pageSize, contentId, isFree, isNew, sort, sessionId, context, this);
            if (data == null) {
            	break;
            }
            if (dataSource != null) {
                List<ContentItem> newList = data.getItems();
                if ((newList != null) && (newList.size() > 0)) {
                    for(ContentItem ci : newList) {
                        dataSource.addItem(ci);
                    }
                    // This records the offset the page was requested at; offset becomes the merged
                    // list size only after the count below.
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
            	currentSize = dataSource.getItems().size();
            }
            // totalSize is read from the merged object, which is the first response, and it
            // decides when paging stops.
            int totalSize = dataSource.getTotalCount();
            offset = currentSize;           



            checkResult(data);
            sendMessage(handler, 7, currentSize, dataSource);
            if (!isPaging || currentSize >= totalSize) {
                break;
            }
        }
		
	}
}
