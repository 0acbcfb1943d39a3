/*
 * Loads the player message type list on a background thread and posts the outcome straight to the
 * caller's handler, with no internal handler in between. On success the message is 5000 with the
 * list in obj; otherwise it is 5001, and obj holds the exception message after a failure. start
 * stops any earlier run before storing the new context and handler.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solnonia.VOD_lib.domain.msgTypeList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class FindPlayerMessageTypeModel {

    private Context context;

    private FindPlayerMessageTypeThread findPlayerMessageTypeThread;

    private Handler findPlayerMessageTypeHandler;

    public void start(Context context, Handler findPlayerMessageTypeHandler) {

        // Stopping first means removeCallbacksAndMessages clears the previous handler's queue
        // before that field is replaced.
        stop();

        this.context = context;
        this.findPlayerMessageTypeHandler = findPlayerMessageTypeHandler;

        findPlayerMessageTypeThread = new FindPlayerMessageTypeThread();
        findPlayerMessageTypeThread.start();
    }

    public void stop() {

        if (findPlayerMessageTypeThread != null) {

            findPlayerMessageTypeThread.stop = true;
        }

        if (findPlayerMessageTypeHandler != null) {

            findPlayerMessageTypeHandler.removeCallbacksAndMessages(null);
        }
    }

    public class FindPlayerMessageTypeThread extends Thread {

        boolean stop = false;

        /**
         * This captures the handler that start stored just before constructing the thread.
         */
        private final Handler handler = getFindPlayerMessageTypeHandler(FindPlayerMessageTypeModel.this);

        @Override
        public void run() {

            Message msg = new Message();
            // 5001 = failed, 5000 = message types loaded
            msg.what = 5001;

            try {

                // If the thread is stopped before run begins, the fetch is skipped but a 5001
                // message is still sent to the captured handler.
                if (stop && handler != null) {
                    handler.sendMessage(msg);
                    return;
                }

                msgTypeList msgTypeListXML = twmGwDaoImpl.getInstance().findPlayerMessageType();

                if (msgTypeListXML != null) {

                    msg.what = 5000;
                    msg.obj = msgTypeListXML;
                }

            } catch (Exception e) {

                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            // After a normal fetch, the message is sent only when not stopped. A null list with no
            // exception arrives as 5001 with a null obj.
            if (!stop && getFindPlayerMessageTypeHandler(FindPlayerMessageTypeModel.this) != null) {
                getFindPlayerMessageTypeHandler(FindPlayerMessageTypeModel.this).sendMessage(msg);
            }
        }
    }

    public static Handler getFindPlayerMessageTypeHandler(FindPlayerMessageTypeModel findPlayerMessageTypeModel) {
        return findPlayerMessageTypeModel.findPlayerMessageTypeHandler;
    }
}
