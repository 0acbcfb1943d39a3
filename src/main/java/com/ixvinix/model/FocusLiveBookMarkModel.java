/*
 * Keeps a live bookmark going for one list item. A background timer starts bookmark inserts, and a
 * Handler acts on their results. startInsertBookMarkTimer records the source id and schedules
 * InserBookMarkTimerTask, which on every third tick starts a BookMarkInsertForFreeRunnable
 * carrying the last bookmark id. The Handler saves the id returned on success so that later
 * inserts reuse it. stopInsertBookMarkTimer cancels the timer, drops pending results and, once an
 * id exists, sends one last insert marked FINISHED. Error code 480 collapses the item view and
 * stops the cycle.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.ixvinix.delegate.LiveBookMarkDelegate;
import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.BookMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FocusLiveBookMarkModel {

    /**
     * Tick counter shared by every timer run. An insert fires when it is a multiple of 3, and a
     * cycle completes at 6. Neither start nor stop resets it, so a restarted timer continues from
     * the count left behind.
     */
    private int mCountTime = 0;
    private Context mContext = null;
    private Timer mTimer;
    private InserBookMarkTimerTask mInserBookMarkTimerTask;
    private BookMarkInsertForFreeRunnable mBookMarkInsertForFreeRunnable;
    private BookMarkInsertForFreeRunnable mBookMarkInsertForFreeRunnable2;
    private String mSourceId = "";
    /**
     * Id from the last successful insert. Empty means none yet, and that also suppresses the
     * FINISHED insert in stopInsertBookMarkTimer.
     */
    private String mBookmarkId = "";

    private View itemView;


    public FocusLiveBookMarkModel(Context mContext, View itemView) {
        this.mContext = mContext;
        this.itemView = itemView;
    }

    // receives the results of BookMarkInsertForFreeRunnable
    private Handler mHandlerForInsertBookMarkForFree = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 equal to 7 are treated as insert results, and msg.obj must
            // then be a BookMark or the cast throws.
            if (msg.arg1 == 7) {

                BookMark localBookMark = (BookMark) msg.obj;

                if (localBookMark != null) {

                    if (localBookMark.getErrorCode() == 0) {
                        // The saved id goes into every following periodic insert and into the
                        // FINISHED insert sent on stop.
                        mBookmarkId = localBookMark.getBookmarkId();
                    } else {

                        if (localBookMark.getErrorCode() == 480) {

                            // The cast requires the Context to be an Activity. Nothing is changed
                            // once that Activity is finishing.
                            if (mContext != null && !((Activity) mContext).isFinishing()) {

                                // hide the item and stop inserting bookmarks
                                itemView.setVisibility(View.GONE);
                                // Width 0 and height 1 shrink the row to almost nothing inside its
                                // AbsListView parent, which expects AbsListView layout params.
                                AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 1);
                                itemView.setLayoutParams(params);

                                // Because mBookmarkId may already hold an id here, this stop can
                                // also send the FINISHED insert.
                                stopInsertBookMarkTimer();
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Returns local time to the second with a fixed .000 millisecond suffix, using
     * SimpleDateFormat's default time zone. The same value is passed as both times of each insert.
     */
    private String getCurrentTime() {
        String BookmarkTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        BookmarkTime = date + ".000";
        return BookmarkTime;
    }

    public class InserBookMarkTimerTask extends TimerTask {
        private LiveBookMarkDelegate liveBookMarkDelegate;

        public InserBookMarkTimerTask(LiveBookMarkDelegate liveBookMarkDelegate) {
            this.liveBookMarkDelegate = liveBookMarkDelegate;
        }

        @Override
        public void run() {
            try {

                // With ticks every 10 s from count 0, inserts fire at counts 0, 3 and 6 (seconds
                // 0, 30 and 60). At 6 the delegate is also told the cycle completed and the count
                // restarts at 1. From then on, inserts come every 30 s and cycles every 60 s.
                if (mCountTime % 3 == 0) {
                    String curreentTime = getCurrentTime();
                    if (mBookMarkInsertForFreeRunnable != null) {
                        // The previous periodic insert is stopped before a new one replaces it, so
                        // only the latest one is tracked.
                        mBookMarkInsertForFreeRunnable.stop();
                    }

                    String storedDmsId = VodUtility.getPrefString(mContext, "dmsId");
                    String dmsId = TextUtils.isEmpty(storedDmsId) ? "" : storedDmsId;
                    String assignedOttWifiIp = VodUtility.getIpAddress(mContext);

                    // The empty status marks a periodic insert, as opposed to the FINISHED one
                    // sent on stop.
                    mBookMarkInsertForFreeRunnable = new BookMarkInsertForFreeRunnable(mHandlerForInsertBookMarkForFree, mContext, mBookmarkId, curreentTime, curreentTime, 0, dmsId, mSourceId, "", assignedOttWifiIp);
                    new Thread(mBookMarkInsertForFreeRunnable).start();

                }

                if (mCountTime >= 6) {

                    if (this.liveBookMarkDelegate != null) {

                        this.liveBookMarkDelegate.onCycleCompleted();
                    }

                    mCountTime = 0;
                }

                mCountTime++;

            } catch (Exception e) {
                // A failure ends the tick before mCountTime++, so the next tick repeats the same
                // count, including its insert.
                e.printStackTrace();
            }
        }
    }

    public void startInsertBookMarkTimer(final LiveBookMarkDelegate liveBookMarkDelegate, String sourceId) {

        // Stopping first cancels any earlier timer and sends the earlier session's FINISHED insert
        // while mSourceId still holds the old source.
        stopInsertBookMarkTimer();
        mBookmarkId = ""; //clear bookmarkId
        mSourceId = sourceId;

        // A cancelled Timer cannot be scheduled again, so each start makes a new one. Delay 0
        // makes the first insert immediate, and the period is 10 s.
        mTimer = new Timer();
        mInserBookMarkTimerTask = new InserBookMarkTimerTask(liveBookMarkDelegate);
        mTimer.schedule(mInserBookMarkTimerTask, 0, 10000);
    }


    public void stopInsertBookMarkTimer() {

        if (mTimer != null) {

            if (mInserBookMarkTimerTask != null) {
                mInserBookMarkTimerTask.cancel();
            }

            mTimer.cancel();
            // cancel lets a running task finish and then ends the timer thread. purge removes the
            // cancelled tasks from its queue.
            mTimer.purge();
        }

        if (mBookMarkInsertForFreeRunnable != null) {
            mBookMarkInsertForFreeRunnable.stop();
        }
        // Dropping queued messages stops a result posted before this point from saving an id or
        // hiding the item after the stop.
        mHandlerForInsertBookMarkForFree.removeCallbacksAndMessages(null);

        // FINISHED is sent only when both ids are known. Its plain Handler ignores the result and
        // must be created on a thread with a Looper.
        if (mContext != null && !TextUtils.isEmpty(mBookmarkId) && !TextUtils.isEmpty(mSourceId)) {

            if (mBookMarkInsertForFreeRunnable2 != null) {
                mBookMarkInsertForFreeRunnable2.stop();
            }

            String curreentTime = getCurrentTime();

            String storedDmsId = VodUtility.getPrefString(mContext, "dmsId");
            String dmsId = TextUtils.isEmpty(storedDmsId) ? "" : storedDmsId;
            String assignedOttWifiIp = VodUtility.getIpAddress(mContext);

            mBookMarkInsertForFreeRunnable2 = new BookMarkInsertForFreeRunnable(new Handler(), mContext,
                    mBookmarkId, curreentTime, curreentTime, 0, dmsId, mSourceId, "FINISHED", assignedOttWifiIp);
            new Thread(mBookMarkInsertForFreeRunnable2).start();
        }

        // Clearing the id makes a repeated stop skip the FINISHED insert.
        mBookmarkId = "";
    }
}
