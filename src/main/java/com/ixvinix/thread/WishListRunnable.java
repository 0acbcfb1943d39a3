/*
 * Loads the wish list ten items per request, starting at offset 0. Each later page's items are
 * appended to the first ContentData, and the merged data is posted to the handler after every
 * page. Paging ends on cancellation, a null response, an empty later page, or when the merged
 * count reaches the total count.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;

import java.util.List;

/**
 * Class 為查詢許願清單項目API呼叫
 * <p/>
 * <code>
 * 		WishListRunnable runnable = new WishListRunnable(handler, context);
 * 		new Thread(runnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>ContentData</code> 作相對應處理。<br>
 * offset、pageSize、hasMore、firstPage <br>
 * <code>
 * 		this.offset = 0; 起始索引 <br>
 *      this.pageSize = 10; <br>
 *      this.firstPage = true; 決定是否要從第頭開始要資料 <br>
 * </code>
 */
public class WishListRunnable extends BaseServiceRunnable {

    /**
     * 起始索引
     */
    private int offset;
    /**
     * 頁面項目數量
     */
    private int pageSize;
    /**
     * 判斷是否還有更多內容
     */
    private boolean hasMore;
    /**
     * 是否需要重新加載
     */
    private boolean firstPage;

    public WishListRunnable(Handler handler, Context context) {

        super(handler, context, 11);
        this.offset = 0;
        this.pageSize = 10;
        // hasMore starts false and is sent on every request. The loop's own stop test uses
        // firstPage, which stays true here, not hasMore.
        this.hasMore = false;
        this.firstPage = true;

        if (firstPage) {
            offset = 0;
        }
    }

    @Override
    public void run() {

        ContentData result = null;
        ContentData response = null;
        while (!cancelled) {
            // Each request sends the current offset and the fixed page size of 10, along with the
            // hasMore flag.
            response = serviceApi.wishList(context, offset, pageSize, hasMore, session, config, this);
            if (null == response)
                break;

            /**
             * 第一次吃到的資料
             */
            if (null == result) {
                // The first page becomes the accumulator that later items are appended into.
                result = response;
            }
            else {
                List<ContentItem> itemList = response.getContents();
                if (null != itemList && itemList.size() > 0) {
                    for (ContentItem item : itemList) {
                        result.addContent(item);
                    }

                    // The stored offset is the start of the page just appended.
                    result.setOffset(offset);
                }
                else {
                    break;
                }
            }

            // The newest page's paging replaces the old paging before totalCount is read from the
            // merged result.
            if (null != response && null != response.getPaging()) {
                result.setPaging(response.getPaging());
            }

            int size = (null == result.getContents() ? 0 : (result.getContents().size()));
            int totalCount = result.getTotalCount();

            // Offset moves to the merged item count. For a total of 15, requests run at 0 and 10,
            // and after the second page size reaches 15, which ends the loop.
            offset = size;
            setResult(response);
            // The handler receives the merged data with the merged size as its argument, while
            // setResult keeps only the latest page.
            sendMessage(handler, 7, size, result);

            // firstPage is true from the constructor, so only the count test ends the loop here.
            if (!firstPage || size >= totalCount)
                break;
        }
    }
}
