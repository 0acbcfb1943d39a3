/*
 * Sends a bookmark insert for free content in the background. The constructors fill in defaults
 * for older callers. run passes this object to the facade as its HttpListener, then reports the
 * returned ServiceModel through the base class's actionPerformed, using task id 58 as the message
 * what.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.model.ServiceModel;

public class BookMarkInsertForFreeRunnable extends HttpRequestRunnable{
    private String     bookmarkId;
    private String     start;
    private String     stop;
    private int        bookMark;
    private String     dmsId;
    private String     contentSourceId;
    private String     mode;

    private String sub_account_uid;

    public BookMarkInsertForFreeRunnable(Handler handler, Context context, String bookmarkId, String start, String
            stop, int
            bookMark, String dmsId, String contentSourceId, String mode, String sub_account_uid) {
        // Task id 58 becomes the Message.what of the reply sent to the handler.
        super(handler, context, 58);
        this.bookmarkId = bookmarkId;
        this.start = start;
        this.stop = stop;
        this.bookMark = bookMark;
        this.dmsId = dmsId;
        this.contentSourceId = contentSourceId;
        this.mode = mode;
        this.sub_account_uid = sub_account_uid;
    }

    /**
     * The older player's form: the bookmark id the last insert returned ("" for a new session),
     * with the stored dmsId, and no content source or mode.
     */
    public BookMarkInsertForFreeRunnable(Handler handler, Context context, String bookmarkId, String start, String stop,
            int bookMark) {
        // dmsId is read from preferences on the caller's thread at construction time, not when run
        // executes.
        this(handler, context, bookmarkId, start, stop, bookMark, VodUtility.getPrefString(context, "dmsId"), null, "", null);
    }

    /** The older full-screen player's form: for the main account. */
    public BookMarkInsertForFreeRunnable(Handler handler, Context context, String bookmarkId, String start, String stop,
            int bookMark, String dmsId, String contentSourceId, String mode) {
        // A null sub-account uid stands for the main account, matching the constructor's doc
        // comment.
        this(handler, context, bookmarkId, start, stop, bookMark, dmsId, contentSourceId, mode, null);
    }

    @Override
    public void run(){
        // Passing this as the listener lets the facade report progress through the base class's
        // callbacks.
        ServiceModel result = httpFacade.insertBookMarkForFreeV3(account, bookmarkId, start, stop, bookMark,
                deviceType, ua, dmsId, contentSourceId, this, mode, sub_account_uid);
        // arg1 7 makes the base class record the result and mark the task finished before it sends
        // the message.
        actionPerformed(taskId, 7, 0, result);
    }
}
