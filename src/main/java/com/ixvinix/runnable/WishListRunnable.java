/*
 * Pages through the account's wish list from httpFacade.getWishList and merges the pages into one
 * ContentListResponse. The first page is the accumulator, and the items of each later page are
 * appended to it. After every page the merged result goes to actionPerformed with the running
 * count, and the next request starts at that count. The loop ends on the stop flag, a null
 * response, an empty later page, queryAll being off, or once the count reaches getTotalCount.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.ContentListResponse;

import java.util.List;

@Deprecated
public class WishListRunnable extends BaseRunnable {

    private int index;
    private int pageSize;
    private boolean onlyMeta;
    private boolean queryAll;
    public WishListRunnable(Handler handler, Context context, int index, int pageSize, boolean onlyMeta, boolean queryAll) {
        super(handler, context, 11);
        this.index=index;
        this.pageSize=pageSize;
        this.onlyMeta=onlyMeta;
        this.queryAll=queryAll;

        // Paging must start at the first entry; without queryAll, index is the offset of the only
        // page fetched.
        if(this.queryAll)
            this.index=0;
    }
    /** The older screens' form: the whole wish list, in pages of 10. */
    public WishListRunnable(Handler handler, Context context) {
        this(handler, context, 0, 10, false, true);
    }

    @Override
    public void run() {
        ContentListResponse totalContentListResponse = null;
        while (!stop) {//根據停止值判斷是否要繼續搜尋
            ContentListResponse currentContentListResponse = httpFacade.getWishList(account, index, pageSize, onlyMeta, deviceType, ua, this);
            if (currentContentListResponse == null) {
                return;
            } else {
                if (totalContentListResponse == null) {
                    totalContentListResponse = currentContentListResponse;
                } else {
                    // 若遇到搜尋不到資料 則不繼續執行
                    List<ContentItem> list = currentContentListResponse.getContentItems();
                    // An empty later page ends the task with no further report, so the last report
                    // already holds everything merged so far.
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
                // The next offset is the merged count. With the short form's page size of 10 and
                // 23 entries, requests go to 0, 10 and 20, and the third report, of 23, ends the
                // loop.
                int totalCount = 0;
                int index = 0;
                if (totalContentListResponse.getContentItems() == null) {
                    totalCount = 0;
                    index = totalCount;
                } else {
                    totalCount = totalContentListResponse.getContentItems().size();
                    index = totalCount;
                }
                int wholeNumber = totalContentListResponse.getTotalCount();

                this.index = index;
                refreshAccountTimeStamp(currentContentListResponse);
                actionPerformed(taskId, 7, totalCount, totalContentListResponse);
                // 若沒有重取就回傳 或則資料量不大於目前筆數則回傳結果
                if (!queryAll || totalCount >= wholeNumber) {
                    return;
                }
            }
        }
    }
}
