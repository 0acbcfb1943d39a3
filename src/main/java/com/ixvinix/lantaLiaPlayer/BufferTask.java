/*
 * Watchdog for video buffering. start launches a thread that counts seconds; if 30 pass before
 * stop is called, it sends message 447 to a Handler. The handler holds the task only weakly and
 * gives up if the fragment is gone, hidden or removing, or its activity is finishing. Otherwise it
 * stops the task, sends an error log with the content, position and bitrate on a new thread, shows
 * a non-cancelable alert naming the timeout and calls the listener's onStopThread. Calling start
 * again restarts the count.
 */
package com.ixvinix.lantaLiaPlayer;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.listener.BufferTaskListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;

import java.lang.ref.WeakReference;

public class BufferTask {

    public final int timeoutSeconds = 30;
    public final Fragment fragment;
    public final String contentId;
    public final String videoPosition;
    public final String bitrate;
    public final DialogInterface.OnClickListener dialogListener;
    public BufferTaskListener listener;
    public String from;
    public String fun;
    public BufferThread bufferThread;
    /**
     * It is built with the no-argument Handler constructor, so it is bound to the looper of the
     * thread that creates the task, and timeout handling runs there.
     */
    public final BufferHandler handler = new BufferHandler(this);

    public BufferTask(Fragment fragment, BufferTaskListener listener, String contentId, String videoPosition, CharSequence bitrate) {
        this(fragment, listener, contentId, videoPosition, bitrate, null);
    }

    public BufferTask(Fragment fragment, BufferTaskListener listener, String contentId, String videoPosition, CharSequence bitrate, DialogInterface.OnClickListener dialogListener) {
        this.fragment = fragment;
        this.listener = listener;
        this.contentId = contentId;
        this.videoPosition = videoPosition;
        // The cast requires callers to pass a String as the bitrate.
        this.bitrate = (String) bitrate;
        this.dialogListener = dialogListener;
        this.from = "";
        this.fun = "";
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public void start() {
        // Stopping any running thread first restarts the count. For example, starting at 0 s and
        // again at 20 s fires the timeout at 50 s.
        this.stop();
        this.bufferThread = new BufferThread();
        this.bufferThread.start();
    }

    public void stop() {
        if (this.bufferThread != null) {
            this.bufferThread.stopped = true;
            // Interrupting wakes the thread from its sleep, and it then logs the exception and
            // returns without waiting out the second.
            this.bufferThread.interrupt();
            this.bufferThread = null;
        }
    }

    public static class BufferHandler extends Handler {
        public final WeakReference taskRef;

        public BufferHandler(BufferTask task) {
            this.taskRef = new WeakReference(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The task may already be collected, because only a weak reference points to it.
            if (this.taskRef == null || this.taskRef.get() == null) {
                return;
            }

            BufferTask task = (BufferTask) this.taskRef.get();

            if (task.fragment == null ||
                    task.fragment.getActivity() == null ||
                    task.fragment.getActivity().isFinishing() ||
                    task.fragment.isRemoving() ||
                    task.fragment.isHidden() ||
                    task.fragment.isDetached())
            {
                return;
            }

            // Buffering timed out
            if (msg.what == 447){
                // Stopping here nulls bufferThread, whose loop has already returned, so a later
                // stop does nothing.
                task.stop();

                // For example, content c1 at position 120 with bitrate 800 and from set to list
                // gives contentID=c1&videoPosition=120&bitrate=800&From=list&Player=ExoPlayer. An
                // empty from or fun is left out.
                String log = String.format("contentID=%s&videoPosition=%s&bitrate=%s", task.contentId, task.videoPosition, task.bitrate);

                if (!TextUtils.isEmpty(task.from)) {
                    log += "&From=" + task.from;
                }

                if (!TextUtils.isEmpty(task.fun)) {
                    log += "&fun=" + task.fun;
                }

                log += "&Player=ExoPlayer";

                // This runs on a new thread, off the handler's looper.
                new Thread(new InsertClientErrorLogRunnable(task.fragment.getContext(),
                                                            null,
                                                            task.fragment.getString(R.string.ERROR_TYPE_6000),
                                                            log)).start();

                // The message is formatted with timeoutSeconds, so it states 30.
                VodAlert.getInstance().showNonCancelableMessage(task.fragment.getContext(), task.fragment.getString(R.string.ERROR_MESSAGE_6000, task.timeoutSeconds), task.dialogListener);

                task.listener.onStopThread();
            }
        }
    }

    public class BufferThread extends Thread {
        public boolean stopped = false;
        public int elapsedSeconds = 0;

        @Override
        public void run() {
            while (!this.stopped) {
                try {
                    // Because the thread counts in one-second sleeps, the timeout fires about 30 s
                    // after start.
                    Thread.sleep(1000);
                    this.elapsedSeconds++;
                } catch (Exception exception) {
                    Log.e("BufferTask", Log.getStackTraceString(exception));
                    return;
                }

                // Equality is reached on the 30th tick. The count is cleared and the thread ends
                // right after sending.
                if (this.elapsedSeconds == BufferTask.this.timeoutSeconds) {
                    BufferTask.this.handler.sendEmptyMessage(447);
                    this.elapsedSeconds = 0;
                    return;
                }

                if (this.elapsedSeconds > BufferTask.this.timeoutSeconds) {
                    this.elapsedSeconds = 0;
                    return;
                }
            }
        }
    }
}
