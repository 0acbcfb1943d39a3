/*
 * Loads purchased contents ten per request, starting at offset 0. Each later page's items are
 * appended to the first ContentData, and the merged object is posted after every page. Unlike the
 * other paged loaders here, it moves offset forward by a whole page instead of setting it to the
 * merged count. It stops on cancellation, a null response, an empty later page, or once offset
 * passes the total count.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentItem;

import java.util.List;

/**
 * <p>只需將 {@link PurchasedContentRunnable} 透過 <code>new Thread(runnable).start();</code> 執行，
 * 並於處理Message時取得 <code>ContentData</code>。</p><br/>
 * offset、pageSize、hasMore預設值如下所示：
 * <code>
 * 		this.offset = 0; 起始索引 <br/>
 *      this.pageSize = 10; <br/>
 *      this.hasMore = true; 判斷是否還有更多內容
 * </code>
 */
public class PurchasedContentRunnable extends BaseServiceRunnable {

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
    

    public PurchasedContentRunnable(Handler handler, Context context) {

        super(handler, context, 10);
        this.offset = 0;
        this.pageSize = 10;
        this.hasMore = true;
        

        if (hasMore) {
            offset = 0;
        }
    }

    @Override
    public void run() {

        ContentData result = null;
        ContentData response = null;
        while (!cancelled) {
            response = serviceApi.purchasedContent(context, offset, pageSize, session, config, this);
            if (null == response) {
                break;
            }

            /**
             * 第一次吃到的資料
             */
            if (null == result) {
                // The first page becomes the accumulator that later pages append into.
                result = response;
            }
            else {
                List<ContentItem> contentItems = response.getContents();
                if (null != contentItems && contentItems.size() > 0) {
                    for (ContentItem item : contentItems) {
                        result.addContent(item);
                    }

                    // The stored offset is where the page just appended began.
                    result.setOffset(offset);

                }
                else {
                    break;
                }
            }

            if (null != response && null != response.getPaging()) {
                result.setPaging(response.getPaging());
            }

            int size = (null == result.getContents() ? 0 : (result.getContents().size()));
            int totalCount = result.getTotalCount();

            // Offset advances by the requested page size, whatever number of items actually came
            // back.
            offset += pageSize;
            setResult(response);
            // The message argument is the merged item count, not the offset.
            sendMessage(handler, 7, size, result);

            // The loop stops only when offset is strictly greater than totalCount. For a total of
            // 25, requests run at 0, 10 and 20, then offset 30 exceeds 25 and the loop ends. For a
            // total of exactly 20, offset 20 is not greater, so one more request runs at 20 and
            // its empty page breaks the loop.
            if (!hasMore || offset > totalCount)
                break;
        }
    }
}
