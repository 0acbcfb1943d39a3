/*
 * Loads the user's purchase records ten at a time, starting from offset 0. Each later page's
 * records are appended to the first response, and the merged PurchaseRecordResponse is posted to
 * the handler after every page. The loop ends on cancellation, a null response, an empty later
 * page, or once the merged record count reaches the total count.
 */
package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.PurchaseRecord;
import com.solnonia.sdk.api.data.PurchaseRecordResponse;

import java.util.List;

/**
 * Class 為查詢消費紀錄項目API呼叫
 * <p/>
 * <code>
 * 		PurchaseRecordRunnable recordRunnable = new PurchaseRecordRunnable(handler, context);
 * 		new Thread(recordRunnable).start();
 * </code>
 * ，並處理 <code>MESSAGE_RESPONSE</code>，取得 <code>PurchaseRecordResponse</code> 作相對應處理。
 */
public class PurchaseRecordRunnable extends BaseServiceRunnable {

	/**
     * 起始索引
     */
    private int offset;
    /**
     * 頁面項目數量
     */
    private int pageSize;
    /**
     * 判斷是否還有更多消費紀錄
     */
    private boolean hasMore;

    public PurchaseRecordRunnable(Handler handler, Context context) {

        super(handler, context, 40);
        this.offset = 0;
        // The page size is fixed at 10. hasMore is set true and no line in this class changes it,
        // so only the count check ends paging normally.
        this.pageSize = 10;
        this.hasMore = true;

        if (hasMore) {
            offset = 0;
        }
    }

    @Override
    public void run() {

        PurchaseRecordResponse result = null;
        PurchaseRecordResponse response = null;
        while (!cancelled) {
            response = serviceApi.purchaseRecord(context, offset, pageSize, session, config, this);
            if (null == response)
                break;

            /**
             * 第一次吃到的資料
             */
            if (null == result) {
                // The first response is the accumulator; every later page only contributes its
                // records, plus the paging copied below.
                result = response;
            }
            else {
                List<PurchaseRecord> records = response.getRecords();
                if (null != records && records.size() > 0) {
                    for (PurchaseRecord record : records) {
                        result.addRecord(record);
                    }

                    // The stored offset is the starting index of the page just merged, not the
                    // index of the next request.
                    result.setOffset(offset);
                }
                else {
                    break;
                }
            }

            if (null != response && null != response.getPaging()) {
                result.setPaging(response.getPaging());
            }

            int size = (null == result.getRecords() ? 0 : (result.getRecords().size()));
            int totalCount = result.getTotalCount();

            // Offset jumps to the merged count. For a total of 23, requests run at 0, 10 and 20,
            // and after the third page size is 23, which is not below 23, so the loop stops. If
            // fewer records arrive than the total promised, the next page comes back empty and the
            // else branch ends the loop.
            offset = size;
            setResult(response);
            // The handler gets the merged result with its record count as the argument, while
            // setResult keeps only the newest page.
            sendMessage(handler, 7, size, result);

            if (!hasMore || size >= totalCount)
                break;
        }
    }
}
