/*
 * Runs the bookmark heartbeat for a live playback fragment. A Timer task starts a
 * BookMarkInsertForFreeRunnable on every third 10-second tick and notifies the delegate on every
 * sixth, while a static Handler applies the results. A success stores the bookmark id that later
 * inserts and the closing FINISHED insert reuse. Error code 480 passes a live-ended message to the
 * playback dialog's listener and dismisses the dialog. Callers pair startInsertBookMarkTimer with
 * stopInsertBookMarkTimer, which cancels the timer, drops pending results and sends FINISHED when
 * an id exists.
 */
package com.ixvinix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvinix.delegate.LiveBookMarkDelegate;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.BookMark;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LiveBookMarkModel {

    /**
     * Tick counter written by the timer thread. Inserts fire on multiples of 3, and a cycle
     * completes at 6. Start and stop leave it unchanged, so a restart continues from the old
     * count.
     */
    private int mCountTime = 0;
    private Fragment fragment = null;
    private Timer mTimer;
    private InserBookMarkTimerTask mInserBookMarkTimerTask;
    private BookMarkInsertForFreeRunnable mBookMarkInsertForFreeRunnable;
    private BookMarkInsertForFreeRunnable mBookMarkInsertForFreeRunnable2;
    private String mSourceId = "";
    /**
     * Empty until a successful result arrives. An empty value makes stop skip the FINISHED insert.
     */
    private String mBookmarkId = "";
    /**
     * Built in the constructor, so it binds to the Looper of the constructing thread. The model
     * must therefore be created on a thread with a Looper, such as the main thread.
     */
    private final InsertBookMarkForFreeHandler insertBookMarkForFreeHandler;


    public LiveBookMarkModel(Fragment fragment) {
        insertBookMarkForFreeHandler = new InsertBookMarkForFreeHandler(this);
        this.fragment = fragment;
    }

    // receives the results of BookMarkInsertForFreeRunnable
    public static class InsertBookMarkForFreeHandler extends Handler {
        /**
         * The weak reference lets the model be collected while result messages are still queued.
         * Messages that arrive after that are ignored entirely.
         */
        private WeakReference<LiveBookMarkModel> weakReference;

        public InsertBookMarkForFreeHandler(LiveBookMarkModel reference) {
            super();
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null && weakReference.get() != null) {

                LiveBookMarkModel reference = weakReference.get();

                // arg1 equal to 7 marks an insert result, and msg.obj must then be a BookMark or
                // the cast throws.
                if (msg.arg1 == 7) {

                    BookMark localBookMark = (BookMark) msg.obj;

                    if (localBookMark != null) {

                        if (localBookMark.getErrorCode() == 0) {
                            // stopInsertBookMarkTimer sets the runnable to null, so a success that
                            // arrives after stop cannot restore the id stop just cleared.
                            if (reference.mBookMarkInsertForFreeRunnable != null) {
                                reference.mBookmarkId = localBookMark.getBookmarkId();
                            }
                        } else {

                            if (localBookMark.getErrorCode() == 480) {
                                // A 480 result is acted on only while the fragment is not being
                                // removed, is not hidden, and its activity exists and is not
                                // finishing. Otherwise it is dropped.
                                if (!reference.fragment.isRemoving() && !reference.fragment.isHidden()) {
                                    if (reference.fragment.getActivity() != null && !reference.fragment.getActivity().isFinishing()) {

                                        String errMsg = reference.fragment.getString(R.string.live_book_mark_model_text);
                                        final Bundle bundle = new Bundle();
                                        // The server's status message is used when present,
                                        // otherwise the live_book_mark_model_text string. The
                                        // listener reads it under the key LiveWasEndMsg.
                                        bundle.putString("LiveWasEndMsg", localBookMark.getStatus() != null && !TextUtils.isEmpty(localBookMark.getStatus().getMessage()) ? localBookMark.getStatus().getMessage() : errMsg);

                                        if (reference.fragment instanceof LivePlaybackDialogFragment) {
                                            ((LivePlaybackDialogFragment) reference.fragment).getListener().onCategoryOpened(bundle);
                                        } else if (reference.fragment instanceof LivePlaybackPhoneDialogFragment) {
                                            ((LivePlaybackPhoneDialogFragment) reference.fragment).listener.onCategoryOpened(bundle);
                                        }

                                        // dismissAllowingStateLoss lets the dismissal go ahead
                                        // even after the activity's state has been saved.
                                        if (reference.fragment instanceof DialogFragment) {
                                            ((DialogFragment) reference.fragment).dismissAllowingStateLoss();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The base Handler.handleMessage has no effect, and it is reached only while the
                // model is alive.
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Local time to the second with a fixed .000 suffix. The same string is sent as both times of
     * an insert.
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

                // Trace from count 0: ticks at 0, 30 and 60 s insert. At 60 s the count hits 6,
                // onCycleCompleted fires and the count becomes 1. From then on, inserts come every
                // 30 s and cycles every 60 s.
                if (mCountTime % 3 == 0) {
                    String curreentTime = getCurrentTime();
                    if (mBookMarkInsertForFreeRunnable != null) {
                        // The running insert is stopped before its field is replaced, so only the
                        // newest periodic insert stays tracked.
                        mBookMarkInsertForFreeRunnable.stop();
                    }

                    // fragment.getContext() is read on the timer thread. If it or these calls
                    // throw, the catch below ends the tick without advancing the count.
                    String storedDmsId = VodUtility.getPrefString(fragment.getContext(), "dmsId");
                    String dmsId = TextUtils.isEmpty(storedDmsId) ? "" : storedDmsId;
                    String assignedOttWifiIp = VodUtility.getIpAddress(fragment.getContext());

                    // An empty status marks a periodic insert, and only stop sends FINISHED.
                    mBookMarkInsertForFreeRunnable = new BookMarkInsertForFreeRunnable(insertBookMarkForFreeHandler, fragment.getContext(), mBookmarkId, curreentTime, curreentTime, 0, dmsId, mSourceId, "", assignedOttWifiIp);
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
                // Because mCountTime++ is skipped after a failure, the next tick retries the same
                // count and its insert.
                e.printStackTrace();
            }
        }
    }

    public void startInsertBookMarkTimer(final LiveBookMarkDelegate liveBookMarkDelegate, String sourceId) {

        // Stopping first sends the FINISHED insert for the previous source, if it had an id,
        // before mSourceId is overwritten.
        stopInsertBookMarkTimer();
        mBookmarkId = ""; //clear bookmarkId
        mSourceId = sourceId;

        // A cancelled Timer cannot be rescheduled, so each start creates one. Delay 0 makes the
        // first insert immediate, and ticks repeat every 10000 ms.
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
            // cancel ends the timer thread after any running task, and purge clears cancelled
            // tasks from its queue.
            mTimer.purge();
        }

        if (mBookMarkInsertForFreeRunnable != null) {
            mBookMarkInsertForFreeRunnable.stop();
            // Setting this to null is what makes the handler ignore a success that arrives after
            // stop.
            mBookMarkInsertForFreeRunnable = null;
        }
        // Removing queued results keeps a 480 that arrived before stop from dismissing the dialog
        // afterwards.
        insertBookMarkForFreeHandler.removeCallbacksAndMessages(null);

        // FINISHED is sent only when both ids are known. The fresh plain Handler discards the
        // result and needs a Looper on the calling thread.
        if (fragment != null && !TextUtils.isEmpty(mBookmarkId) && !TextUtils.isEmpty(mSourceId)) {

            if (mBookMarkInsertForFreeRunnable2 != null) {
                mBookMarkInsertForFreeRunnable2.stop();
            }

            String curreentTime = getCurrentTime();

            String storedDmsId = VodUtility.getPrefString(fragment.getContext(), "dmsId");
            String dmsId = TextUtils.isEmpty(storedDmsId) ? "" : storedDmsId;
            String assignedOttWifiIp = VodUtility.getIpAddress(fragment.getContext());

            mBookMarkInsertForFreeRunnable2 = new BookMarkInsertForFreeRunnable(new Handler(), fragment.getContext(),
                    mBookmarkId, curreentTime, curreentTime, 0, dmsId, mSourceId, "FINISHED", assignedOttWifiIp);
            new Thread(mBookMarkInsertForFreeRunnable2).start();
        }

        // Clearing the id makes a second stop skip the FINISHED insert.
        mBookmarkId = "";
    }
}
