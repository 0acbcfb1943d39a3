/*
 * Pages through a content view from httpFacade.getContentView and merges the pages into one
 * ContentListResponse. The first page becomes the accumulator, and the items of each later page
 * are appended to it. After every page the merged response is reported through actionPerformed
 * with the running item count, and the next request starts at that count. The loop ends on the
 * stop flag, a null response, an empty later page, queryAll being off, or once the count reaches
 * getTotalCount.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.ContentListResponse;

import java.util.List;

public class ContentViewRunnable extends BaseRunnable {

    private int index;
    private int pageSize;
    private int no;
    private boolean onlyMeta;
    private boolean overDue;
    private boolean queryAll;
    private String tag;

    public ContentViewRunnable(Handler handler, Context context, int index, int pageSize, int no, boolean onlyMeta, boolean overDue,String tag, boolean queryAll) {
        super(handler, context, 12);

        this.index = index;
        this.pageSize = pageSize;
        this.no = no;
        this.onlyMeta = onlyMeta;
        this.overDue = overDue;
        this.queryAll = queryAll;
        this.tag = tag;

        // Paging must start at the first record, or the merged list would miss the records before
        // the given index.
        if (this.queryAll){ // 有抓全部 index 要修正為 0
            this.index = 0;
        }
    }

    /**
     * The older screens' form: the no newest records of the tag (null: all), all pages of 20;
     * overDue as given.
     */
    public ContentViewRunnable(Handler handler, Context context, int no, boolean overDue, String tag) {
        this(handler, context, 0, 20, no, false, overDue, tag, true);
    }

    @Override
    public void run() {
        // 輪詢抓取必要資料後才回傳
        ContentListResponse totalContentListResponse = null;
        while (!stop) { //根據停止值判斷是否要繼續搜尋
            ContentListResponse currentContentListResponse = httpFacade.getContentView(account, index, pageSize, no, onlyMeta, overDue, tag, deviceType, ua, this);
            // A null response ends the task with no further report, so the last report made stays
            // the final result.
            if (currentContentListResponse == null) {
                return;
            } else if (totalContentListResponse == null) {
                totalContentListResponse = currentContentListResponse;
            } else {
                // 若遇到搜尋不到資料 則不繼續執行
                List<ContentItem> list = currentContentListResponse.getContentItems();
                if (list == null || list.size() <= 0) {
                    return;
                } else {
                    for (ContentItem item : list) {
                        totalContentListResponse.addContentItem(item);
                    }
                    totalContentListResponse.setIndex(index);
                }
            }
            if (currentContentListResponse != null && currentContentListResponse.getUpdateInfo() != null) {
                totalContentListResponse.setUpdateInfo(currentContentListResponse.getUpdateInfo());
            }
            // The local index shadows the field and becomes the merged item count, which is the
            // next offset. For example, with the short form's page size of 20 and a total of 45,
            // requests go to 0, 20 and 40, and the third report of 45 ends the loop.
            int totalCount = 0;
            int index = 0;
            if (totalContentListResponse.getContentItems() == null) {
                totalCount = 0;
                index = 0;
            } else {
                totalCount = totalContentListResponse.getContentItems().size();
                index = totalCount;
            }
            int wholeNumber = totalContentListResponse.getTotalCount();
            this.index = index;
            refreshAccountTimeStamp(currentContentListResponse);
            actionPerformed(taskId, 7, totalCount, totalContentListResponse);
            // 若取消全取或資料量不大於目前筆數則結束回傳結果
            if (!queryAll || totalCount >= wholeNumber) {
                return;
            }
        }
    }
}
