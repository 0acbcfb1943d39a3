/*
 * Loads a category's contents page by page on a background thread: 10 items per request, starting
 * at offset 0, with the new, hot, free, finished and recommended flags all set to true. Each later
 * page is merged into the first ContentData returned. After every page, the growing list is posted
 * to the handler with its size as arg1. The loop stops when the task is cancelled, when a request
 * returns null, when a later page is empty, or when the merged list reaches the reported total.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;

import java.util.List;

/**
 * com.ixvinix.thread.CatalogContentRunnable
 *
 */
@SuppressWarnings("unused")
public class CatalogContentRunnable extends BaseServiceRunnable {
    private String categoryId;
    private int offset;
    private int pageSize;
    private boolean isNew;
    private boolean isHot;
    private boolean isFree;
    private boolean isFinished;
    private boolean isRecommended;
    private boolean isPaging;
    
/*===========================================================================*/
    public CatalogContentRunnable(Handler handler, Context context, String categoryId) {
    	super(handler, context, 2);
        this.categoryId = categoryId;
        this.offset = 0;
        this.pageSize = 10;
        this.isNew = true;
        this.isHot = true;
        this.isFree = true;
        this.isFinished = true;
        this.isRecommended = true;
        this.isPaging = true;
        if (isPaging) {
            this.offset = 0;
        }
    }

/*===========================================================================*/
    @Override
    public void run() {

        ContentData dataSource = null;

        // Example with a total of 25: offset 0 returns 10, so 10 is posted and offset becomes 10.
        // The next page brings the list to 20. The third adds 5, reaching 25, so 25 is posted and
        // the loop ends. An empty later page breaks before posting, so the handler keeps the
        // previous list.
        while (!cancelled) {
            ContentData data =ServiceApi.getCatalogContents(userToken, categoryId, offset, pageSize, isNew, isHot, isFree, isFinished, isRecommended, sessionId, context, this);
            if(data == null){
            	break;
            }
            
            if (dataSource != null) {
                List<ContentItem> newList = data.getItems();
                if (newList != null && newList.size() > 0) {
                    for(ContentItem ci : newList) {
                        dataSource.addItem(ci);
                    }
                    // setOffset receives the offset this page was requested with; offset moves to
                    // the new list size only a few lines below.
                    dataSource.setOffset(offset);
                } else {
                	break;
                }
                
            } else {
                dataSource = data;
            }

            if(data != null && data.getResponseHeader() != null) {
                dataSource.setResponseHeader(data.getResponseHeader());
            }


            int currentSize = 0;
            if (dataSource.getItems() == null) {
                currentSize = 0;
            } else {
            	currentSize = dataSource.getItems().size();
            }
            // The total is read from the merged object, which is the first response, so it
            // reflects that response's count.
            int totalSize = dataSource.getTotalCount();
            offset = currentSize;

            // checkResult sees only the latest page, not the merged list.
            checkResult(data);
            sendMessage(handler, 7, currentSize, dataSource);


            if (!isPaging || currentSize >= totalSize)
                break;
        }
    }
}
