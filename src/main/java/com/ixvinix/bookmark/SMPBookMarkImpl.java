/*
 * Runs bookmark traffic for playback. requestBookMark fetches a bookmark on a worker thread, and
 * insertBookMark and insertFreeBookMark post positions on worker threads. Each worker reports
 * through one of three Handlers, and those Handlers pass results to the SMPBookMarkCallback. The
 * volatile stopped flag gates both insert methods: requestBookMark sets it, a successful get
 * response clears it, and cancelAll, suspend and resume set it directly. A successful get stores
 * viewId for later inserts and view reports, and a successful free insert stores bookmarkId for
 * the next free inserts.
 */
package com.ixvinix.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.ixvinix.runnable.BookMarkInsertRunnable;
import com.ixvinix.runnable.BookMarkRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.facade.impl.HttpFacadeImpl;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ServiceModel;

import java.lang.ref.WeakReference;

public class SMPBookMarkImpl {

    private Context context;
    /**
     * Counts failed get responses since the last requestBookMark; GetBookMarkHandler reads it to
     * choose between retrying and reporting failure.
     */
    private int retryCount;
    private String viewId;
    /**
     * Counts insertFreeBookMark calls that pass the stopped check; only calls that find it at a
     * multiple of 3 send anything.
     */
    private int freeInsertCounter;
    /**
     * Volatile, so a value written on the handler thread or by a caller is seen by the next insert
     * call on any thread.
     */
    private volatile boolean stopped = false;
    private BookMarkRunnable getRunnable;
    private SMPBookMarkCallback callback;
    private BookMarkInsertRunnable insertRunnable;
    private BookMarkInsertForFreeRunnable insertFreeRunnable;
    private GetBookMarkHandler getHandler;
    private InsertFreeBookMarkHandler insertFreeHandler;
    private InsertBookMarkHandler insertHandler;

    /**
     * Sent with each free insert; replaced when a free insert response succeeds, and reset by
     * clearBookmarkId.
     */
    private String bookmarkId = "";


    public SMPBookMarkImpl(Context context, SMPBookMarkCallback callback) {
        this.context = context;
        this.callback = callback;
        freeInsertCounter = 0;

        // The handlers use the no-argument Handler constructor, so they bind to the Looper of the
        // thread running this constructor. That thread must have a Looper, and every callback is
        // delivered on it.
        initHandlers();
    }

    private void initHandlers() {
        insertHandler = new InsertBookMarkHandler(this);
        insertFreeHandler = new InsertFreeBookMarkHandler(this);
        getHandler = new GetBookMarkHandler(this);
    }

    public void cancelAll() {
        // Reset so the first free insert after a cancel sends at once instead of waiting for the
        // counter to reach a multiple of 3.
        freeInsertCounter = 0;
        // Blocks any further bookmark inserts until resumed.
        stopped = true;

        if (insertRunnable != null) {
            insertRunnable.stop();
        }

        if (insertFreeRunnable != null) {
            insertFreeRunnable.stop();
        }

        if (getRunnable != null) {
            getRunnable.stop();
        }

        if (insertHandler != null) {
            // Passing null removes every pending message and posted runnable, including a get
            // retry that GetBookMarkHandler scheduled with a 5000 ms delay.
            insertHandler.removeCallbacksAndMessages(null);
        }

        if (insertFreeHandler != null) {
            insertFreeHandler.removeCallbacksAndMessages(null);
        }

        if (getHandler != null) {
            getHandler.removeCallbacksAndMessages(null);
        }

    }

    public void suspend() {
        stopped = true;
    }

    public void resume() {
        // A successful get response clears the flag in the same way, so inserts can restart
        // without calling this.
        stopped = false;
    }

    public void clearBookmarkId() {
        bookmarkId = "";
    }


    /**
     * Sends a view report for the given content.
     *
     * @param duration      playing duration
     * @param action        play/stop/pause etc.
     * @param contentId     VOD id
     * @param position      not used
     * @param isFavorite    not used
     * @param bookmarkId    bookmark id sent with the report
     */
    public void sendViewReport(final int duration, final String action, final String contentId, final
    int position, final boolean isFavorite, final String bookmarkId) {

        // Copied to a local before the thread starts, so the report uses the viewId current at
        // call time even if a later get response replaces it.
        final String viewId = this.viewId;
        final String devRegistryId = VodUtility.getPrefString(context, "devRegistryId");

        new Thread(new Runnable() {
            public void run() {
                // boolean resource telling whether the device uses the tablet layout
                boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet_layout);
                String deviceInfo = isTablet ? "Tablet" : "Handset";

                HttpFacadeImpl httpFacadeImpl = new HttpFacadeImpl();

                // The listener ignores the response, so a failed report is neither retried nor
                // passed to the callback.
                httpFacadeImpl.insertBookMark(VodUtility.getAccount(context), viewId, devRegistryId, contentId, contentId, duration, action, deviceInfo, bookmarkId, VodUtility.getPrefString(context, "ua"), new HttpListener() {
                    @Override
                    public void actionPerformed(int requestId, int responseId, int toState, Object resultObj) {

                    }
                });
            }
        }).start();
    }

    public void requestBookMark(String contentId, String viewId, int duration) {

        retryCount = 0;
        // Inserts are blocked while the bookmark is fetched. GetBookMarkHandler clears the flag
        // only on a response with error code 0, so after a failure inserts stay blocked until
        // resume is called.
        stopped = true;

        // The previous runnable is stopped before a new one replaces it in getRunnable, which the
        // retry path in GetBookMarkHandler also reads.
        if (getRunnable != null) {
            getRunnable.stop();
        }

        getRunnable = new BookMarkRunnable(getHandler, context, contentId, "", VodUtility
                .getPrefString(context, "devRegistryId"), VodUtility.getOperatorName(context), VodUtility.getNetworkType(context),
                true, viewId, VodUtility.getDeviceModel(context), duration, false);

        new Thread(getRunnable).start();
    }

    public void insertBookMark(int position, String totalDuration, String videoId, boolean
            sendAnalytics, String bookmarkPayload) {

        if (stopped) {
            return;
        }

        String devRegistryId = VodUtility.getPrefString(context, "devRegistryId");

        // With sendAnalytics true, a totalDuration of SEEK in any letter case skips the insert. In
        // that case totalDuration must be non-null, because equalsIgnoreCase is called on it.
        if (sendAnalytics && totalDuration.equalsIgnoreCase("SEEK")) {
            return;
        }

        if (insertRunnable != null) {
            insertRunnable.stop();
        }

        // Uses the viewId stored by the last successful get response; videoId fills two of the
        // arguments.
        insertRunnable = new BookMarkInsertRunnable(insertHandler, context, viewId, devRegistryId, videoId, videoId, position, totalDuration, bookmarkPayload, -1);
        new Thread(insertRunnable).start();
    }

    public void insertFreeBookMark(int position, String totalDuration, String videoId, String
            contentType) {

        if (stopped) {
            return;
        }

        // The previous free runnable is stopped on every call, even on calls that the counter
        // check below skips.
        if (insertFreeRunnable != null) {
            insertFreeRunnable.stop();
        }

        int interval = 3;
        String purchaseId;

        // Worked example: on the first call the counter is 0, so it sends, resets to 0 and then
        // increments to 1. Calls two and three see 1 and 2 and send nothing. Call four sees 3,
        // sends, and the cycle repeats, so one call in three sends.
        if (freeInsertCounter % interval == 0) {
            purchaseId = VodUtility.getPrefString(context, "dmsId");

            // A null or empty preference becomes an empty string, so the runnable never receives
            // null as purchaseId.
            if (TextUtils.isEmpty(purchaseId))
                purchaseId = "";

            String deviceInfo = VodUtility.getDeviceModel(context);
            insertFreeRunnable = new BookMarkInsertForFreeRunnable(insertFreeHandler, context,
                    bookmarkId, videoId,
                    videoId, position, purchaseId, contentType, totalDuration, deviceInfo);
            new Thread(insertFreeRunnable).start();

            freeInsertCounter = 0;
        }

        freeInsertCounter++;

    }

    /**
     * Acts only on messages whose arg1 is 7, and only while the impl is still alive. The impl is
     * held weakly, so a pending message does not keep it from being collected.
     */
    public static class GetBookMarkHandler extends Handler {
        WeakReference implRef;

        public GetBookMarkHandler(SMPBookMarkImpl impl) {
            implRef = new WeakReference(impl);
        }

        public void handleMessage(Message msg) {
            if ((implRef != null) && (implRef.get() != null) && (msg != null) && (msg.arg1 == 7)) {
                BookMark bookmark = (BookMark) msg.obj;

                // A null bookmark takes the failure branch, so onGetBookMarkFailed can receive
                // null.
                if ((bookmark != null) && (bookmark.getErrorCode() == 0)) {
                    ((SMPBookMarkImpl) implRef.get()).stopped = false;
                    ((SMPBookMarkImpl) implRef.get()).viewId = bookmark.getViewId();
                    ((SMPBookMarkImpl) implRef.get()).callback.onGetBookMarkSucceeded(bookmark);
                } else {
                    ((SMPBookMarkImpl) implRef.get()).retryCount += 1;

                    // The first failure retries after 5000 ms, and the second reports failure. The
                    // retry runs getRunnable on a new worker thread.
                    if (((SMPBookMarkImpl) implRef.get()).retryCount == 2)
                        ((SMPBookMarkImpl) implRef.get()).callback.onGetBookMarkFailed(bookmark);
                    else {
                        // The runnable is read when the failure arrives, not when the delayed post
                        // runs.
                        final Runnable retry = ((SMPBookMarkImpl) implRef.get()).getRunnable;
                        postDelayed(new Runnable() {
                            public void run() {
                                new Thread(retry).start();
                            }
                        }, 5000L);
                    }
                }
            }


        }
    }

    public static class InsertBookMarkHandler extends Handler {
        WeakReference implRef;

        public InsertBookMarkHandler(SMPBookMarkImpl impl) {
            implRef = new WeakReference(impl);
        }

        public void handleMessage(Message msg) {
            if ((implRef != null) && (implRef.get() != null) && (msg != null) && (msg.arg1 == 7)) {
                ServiceModel serviceModel = (ServiceModel) msg.obj;

                if (serviceModel == null) {
                    return;
                }

                // Only error codes 0 and 480 reach the callback; a null model or any other code is
                // dropped without notice.
                switch (serviceModel.getErrorCode()) {
                    case 0:
                        ((SMPBookMarkImpl) implRef.get()).callback.onInsertSucceeded();
                        break;
                    case 480:
                        ((SMPBookMarkImpl) implRef.get()).callback.onServiceError(serviceModel);

                        break;
                }
            }
        }
    }


    public static class InsertFreeBookMarkHandler extends Handler {
        WeakReference implRef;

        public InsertFreeBookMarkHandler(SMPBookMarkImpl impl) {
            implRef = new WeakReference<>(impl);
        }

        public void handleMessage(Message msg) {
            if ((implRef != null) && (implRef.get() != null) && (msg != null) && (msg.arg1 == 7)) {
                BookMark bookmark = (BookMark) msg.obj;

                if (bookmark == null) {
                    return;
                }

                // Non-zero error codes are ignored, so bookmarkId keeps its previous value.
                if (bookmark.getErrorCode() == 0) {
                    ((SMPBookMarkImpl) implRef.get()).callback.onBookMarkIdReceived(bookmark
                            .getBookmarkId());
                    ((SMPBookMarkImpl) implRef.get()).bookmarkId = bookmark.getBookmarkId();

                }
            }
        }
    }


}
