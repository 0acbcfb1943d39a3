/*
 * Pages through the contents of one packing through httpFacade.getPackingContent and merges them
 * into one PackingContentResponse. The first page is kept as the accumulator, and the items of
 * each later page are appended to it. After every page the merged response is reported through
 * actionPerformed with the running item count, and the next request starts at that count. The loop
 * ends on the stop flag, a null response, an empty later page, queryAll being off, or once the
 * count reaches getTotalCount.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.PackingContentResponse;

import java.util.List;

@Deprecated
public class PackingContentRunnable extends BaseRunnable {
    private String packingId;
    private int index;
    private int pageSize;
    private boolean queryAll;
    public PackingContentRunnable(Handler handler, Context context, String packingId, int index, int pageSize, boolean queryAll) {
        super(handler, context, 4);
        this.packingId = packingId;
        this.index = index;
        this.pageSize = pageSize;
        this.queryAll = queryAll;

        // Paging must start at the first item, or the merged list would lack the items before the
        // given index.
        if (this.queryAll) // 有抓全部 index 要修正為 0
            this.index = 0;
    }
    /** The older player's form: all of the packing's contents, in pages of pageSize. */
    public PackingContentRunnable(Handler handler, Context context, String packingId, int pageSize) {
        this(handler, context, packingId, 0, pageSize, true);
    }

    @Override
    public void run() {
        PackingContentResponse totalPackingContentResponse = null;
        while (!stop) {//根據停止值判斷是否要繼續搜尋
            PackingContentResponse currentPackingContentResponse = httpFacade.getPackingContent(account, packingId, index, pageSize, deviceType, ua, this);
            if (currentPackingContentResponse == null) {
                return;
            } else {
                if (totalPackingContentResponse == null) {
                    totalPackingContentResponse = currentPackingContentResponse;
                } else {
                    // 若遇到搜尋不到資料 則不繼續執行
                    List<ContentItem> list = currentPackingContentResponse.getContentPage().getItems();
                    if (list == null || list.size() <= 0) {
                        return;
                    } else {
                        for (ContentItem item : list) {
                            totalPackingContentResponse.addContentItem(item);
                        }
                        // Records on the merged response the offset this page was requested at.
                        totalPackingContentResponse.setIndex(index);
                    }
                }
                if (currentPackingContentResponse != null && currentPackingContentResponse.getUpdateInfo() != null) {
                    totalPackingContentResponse.setUpdateInfo(currentPackingContentResponse.getUpdateInfo());
                }
                // totalCount is the number of merged items and doubles as the next offset. For
                // example, with pageSize 50 and a total of 120, requests go to 0, 50 and 100, and
                // the loop stops once 120 >= 120.
                int totalCount = 0;
                int index = 0;
                if (totalPackingContentResponse.getContentPage().getItems() == null) {
                    totalCount = 0;
                    index = totalCount;
                } else {
                    totalCount = totalPackingContentResponse.getContentPage().getItems().size();
                    index = totalCount;
                }
                int wholeNumber = totalPackingContentResponse.getTotalCount();
                this.index = index;
                refreshAccountTimeStamp(currentPackingContentResponse);
                actionPerformed(taskId, 7, totalCount, totalPackingContentResponse);
                // 若沒有重取就回傳 或則資料量不大於目前筆數則回傳結果
                if (!queryAll || totalCount >= wholeNumber) {
                    return;
                }
            }
        }
    }
}
