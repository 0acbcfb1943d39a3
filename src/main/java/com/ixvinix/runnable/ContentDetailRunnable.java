/*
 * Fetches the detail of one content item, optionally tied to a packing id, and reports the
 * ContentDetailResponse through actionPerformed under id 3. The two shorter constructors both
 * delegate to the six-argument one, which stores every value. run() forwards those values
 * unchanged to httpFacade.getContentDetail, together with the account, device type and ua.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.ContentDetailResponse;

@Deprecated
public class ContentDetailRunnable extends BaseRunnable {
    private String contentId;
    private String packingId;
    private boolean onlyMeta;
    private boolean monthlyMarkup;

    /**
     * Used when no packing applies: packingId stays null all the way into the getContentDetail
     * call.
     */
    public ContentDetailRunnable(Handler handler, Context context, String contentId, boolean onlyMeta, boolean monthlyMarkup) {
        this(handler, context, contentId, null, onlyMeta, monthlyMarkup);
    }

    /**
     * The older screens' form: the whole detail (not only the meta), with no monthly markup.
     */
    public ContentDetailRunnable(Handler handler, Context context, String contentId, String packingId) {
        this(handler, context, contentId, packingId, false, false);
    }

    public ContentDetailRunnable(Handler handler, Context context, String contentId, String packingId, boolean onlyMeta, boolean monthlyMarkup) {
        super(handler, context, 3);
        this.contentId = contentId;
        this.packingId = packingId;
        this.onlyMeta = onlyMeta;
        this.monthlyMarkup = monthlyMarkup;
    }
    @Override
    public void run() {
        ContentDetailResponse contentDetailResponse = httpFacade.getContentDetail(account, contentId, packingId, onlyMeta, monthlyMarkup, deviceType, ua, this);
        refreshAccountTimeStamp(contentDetailResponse);
        actionPerformed(taskId, 7, 0, contentDetailResponse);
    }
}
