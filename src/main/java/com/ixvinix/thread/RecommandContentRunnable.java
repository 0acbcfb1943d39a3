package com.ixvinix.thread;

import android.content.Context;
import android.os.Handler;

import com.solnonia.sdk.api.data.ContentData;

/**
 * <p>
 * {@link RecommandContentRunnable} 透過
 * <code>new Thread(runnable).start();</code> 執行，並於處理Message時取得 <code>ContentData</code>。
 * </p>
 * 預設<code>RecommandContentRunnable</code>僅下下來會取得五筆資料，不分頁。<br>
 * pageSize、includeFree、includeSeries、onlyNew與onlyPopular預設值如下所示：<br>
 *
 * <code>
 *       this.pageSize = 5; 頁數<br>
 *       this.includeFree = true; 是否包含免費內容<br>
 *       this.includeSeries = true; 是否包含多集或單集內容(電視) <br>
 *       this.onlyNew = false; 只需要最新的內容<br>
 *       this.onlyPopular = false; 只需要當前最熱門的內容<br>
 * </code>
 */
public class RecommandContentRunnable extends BaseServiceRunnable {

    private String contentId;
    private int count;
    private int pageSize;
    private boolean includeFree;
    private boolean includeSeries;
    private boolean onlyNew;
    private boolean onlyPopular;

    /**
     * <p>
     * 請依照個別功能所需要的參數進行設定，請參考 {@link RecommandContentRunnable}
     * </p>
     */
    public RecommandContentRunnable(Handler handler, Context context, String contentId, int count) {
        // Only contentId and count come from the caller. pageSize is fixed at 5, free and series
        // items are included, and the new and popular filters are off.
        super(handler, context, 5);

        this.contentId = contentId;
        this.count = count;
        this.pageSize = 5;
        this.includeFree = true;
        this.includeSeries = true;
        this.onlyNew = false;
        this.onlyPopular = false;
    }

    @Override
    public void run() {
        // 目時不分頁
        ContentData response = serviceApi.recommandContent(context, contentId, count, pageSize, includeFree, includeSeries, onlyNew, onlyPopular, session, config, this);
        setResult(response);
        sendMessage(handler, 7, 0, response);
    }

}
