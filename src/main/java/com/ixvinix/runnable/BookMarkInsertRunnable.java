/*
 * Sends a playback bookmark insert in the background. run skips the request when there is no view
 * id, fills in a default registry id, and chooses the multi-scene or single-scene facade call by
 * sceneIndex. The result goes to the handler through actionPerformed, with task id 17 as its what.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.solnonia.andromedo.core.model.ServiceModel;

public class BookMarkInsertRunnable extends HttpRequestRunnable{
    private String viewId;
    private String registryId;
    private String             start;
    private String stop;
    private int        bookMark;
    private String mode;
    private String play_right_type;

    private int sceneIndex; //multi-scene playing series index

    public BookMarkInsertRunnable(Handler handler, Context context, String viewId, String registryId, String start,
            String stop, int
            bookMark, String mode, String play_right_type, int sceneIndex) {
        // Task id 17 becomes the what of the handler message.
        super(handler, context, 17);
        this.viewId = viewId;
        this.registryId = registryId;
        this.start = start;
        this.stop = stop;
        this.bookMark = bookMark;
        this.mode = mode;
        this.play_right_type = play_right_type;
        this.sceneIndex = sceneIndex;
    }

    /** The older player's form: single-scene, with no play right type. */
    public BookMarkInsertRunnable(Handler handler, Context context, String viewId, String registryId, String start,
            String stop, int bookMark, String mode) {
        // A sceneIndex of -1 selects the single-scene call in run.
        this(handler, context, viewId, registryId, start, stop, bookMark, mode, null, -1);
    }

    /** The older full-screen player's form: single-scene, with its play right type. */
    public BookMarkInsertRunnable(Handler handler, Context context, String viewId, String registryId, String start,
            String stop, int bookMark, String mode, String play_right_type) {
        this(handler, context, viewId, registryId, start, stop, bookMark, mode, play_right_type, -1);
    }

    @Override
    public void run(){
        // Returning here skips actionPerformed entirely. isFinish stays false and the handler gets
        // no message.
        if (TextUtils.isEmpty(viewId)) {
            return;
        }
        if (TextUtils.isEmpty(registryId)) {
            // A missing registry id is replaced by a fixed placeholder id before the request. The
            // field is overwritten, so a second run sends the same placeholder.
            registryId = "00000000-0000-0000-0000-000000000000";
        }
        ServiceModel result = null;
        // Any index of 0 or more is a scene position. For example, 0 uses the multi-scene call,
        // while -1 from the shorter constructors uses insertBookMark.
        if(sceneIndex>-1) // multi-scene playing
            result = httpFacade.insertBookMarkForMultiScene(account, viewId, registryId, start, stop, bookMark, mode,
                deviceType, play_right_type, ua, this, sceneIndex);
        else
            result = httpFacade.insertBookMark(account, viewId, registryId, start, stop, bookMark, mode,
                    deviceType, play_right_type, ua, this);
        // arg1 7 records the result as finished; it stays null only if the facade returned null.
        actionPerformed(taskId, 7, 0, result);
    }
}
