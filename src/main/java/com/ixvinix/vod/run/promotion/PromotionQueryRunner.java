/*
 * setQueryParams stores the filter, and execute copies it into locals before starting a thread, so
 * a later setQueryParams does not change a query already running. The worker pages through
 * findActAnnounceQueue, filters each announcement by type and period overlap, and posts the list,
 * or null on any failure, with runOnUiThread. release clears the listener, which the posted
 * runnable checks, so a result delivered after release is dropped. Each execute starts its own
 * thread; nothing cancels one.
 */
package com.ixvinix.vod.run.promotion;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.vod.listener.PromotionAreaListener;
import com.solnonia.VOD_lib.domain.ActAnnounce;
import com.solnonia.VOD_lib.domain.ActAnnounceList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.domain.model.PromotionItem;
import com.solnonia.domain.model.PromotionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the promotions of a period on a worker thread: it reads the gateway's announcement
 * queue page by page and keeps those of the given type (any, when empty) whose period meets the
 * queried one; the list goes to the listener on the UI thread.
 */
public class PromotionQueryRunner {

    /**
     * The size asked for each page; the paging below advances by the items actually returned, not
     * by this number.
     */
    private static final String PAGE_SIZE = "10";

    private PromotionAreaListener listener;
    private String typeId = "";
    private String fromDate = "";
    private String toDate = "";

    private PromotionQueryRunner(PromotionAreaListener listener) {
        this.listener = listener;
    }

    public static PromotionQueryRunner newInstance(PromotionAreaListener listener) {
        return new PromotionQueryRunner(listener);
    }

    /** Dates as yyyy/MM/dd HH:mm:ss. */
    public void setQueryParams(String typeId, String fromDate, String toDate) {
        this.typeId = typeId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public void execute(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Snapshot of the parameters for the worker thread.
        final String type = typeId;
        final String from = fromDate;
        final String to = toDate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PromotionList result = null;
                try {
                    // A thrown exception and a null page both end as a null list, which the
                    // listener takes as a failed query.
                    result = query(type, from, to);
                } catch (Exception e) {
                    Log.e("PromotionQueryRunner", Log.getStackTraceString(e));
                }
                final PromotionList list = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read when the posted runnable runs, so a release() between the query and
                        // the delivery suppresses it.
                        if (listener != null) {
                            listener.onPromotionListLoaded(list);
                        }
                    }
                });
            }
        }).start();
    }

    private static PromotionList query(String type, String from, String to) throws Exception {
        List<PromotionItem> items = new ArrayList<PromotionItem>();
        int read = 0;
        while (true) {
            // The start argument is the number of items already read plus one: "1" first, then
            // "11" after a full first page of 10.
            ActAnnounceList page = twmGwDaoImpl.getInstance().findActAnnounceQueue("Handset",
                    String.valueOf(read + 1), PAGE_SIZE, "Android Phone");
            // A null page, even after earlier pages were read, discards everything gathered and
            // answers null.
            if (page == null) {
                return null;
            }
            ActAnnounce[] announces = page.getItems();
            // An empty page ends the loop even if the reported count promises more, so the loop
            // cannot spin forever.
            if (announces == null || announces.length == 0) {
                break;
            }
            for (ActAnnounce announce : announces) {
                // An empty type accepts every announcement.
                if ((TextUtils.isEmpty(type) || type.equals(announce.typeId)) && meets(announce, from, to)) {
                    items.add(new PromotionItem(announce));
                }
            }
            read += announces.length;
            // getCount is the total the gateway reports; with 23 the reads go 10, 20, 23 and stop
            // there.
            if (read >= page.getCount()) {
                break;
            }
        }
        return new PromotionList(items);
    }

    /** An announcement with no start (or end) has been running (or runs on) without limit. */
    private static boolean meets(ActAnnounce announce, String from, String to) {
        // Turning '-' into '/' lets the announcement's dates compare as strings with the
        // yyyy/MM/dd HH:mm:ss bounds; a null from or to throws here, which ends the whole query as
        // null.
        String start = announce.from.replace('-', '/');
        String end = announce.to.replace('-', '/');
        // Overlap test: the announcement starts no later than the queried end and ends no earlier
        // than the queried start, so one ending exactly at the queried start still counts.
        return (TextUtils.isEmpty(start) || start.compareTo(to) <= 0)
                && (TextUtils.isEmpty(end) || end.compareTo(from) >= 0);
    }

    public void release() {
        // Only the listener is cleared; a query already running still finishes, but its result is
        // not delivered.
        listener = null;
    }
}
