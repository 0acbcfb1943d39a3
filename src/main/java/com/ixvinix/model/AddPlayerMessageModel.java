/*
 * Sends one player-message record to a gateway off the calling thread and reports the outcome to a
 * caller's Handler. start stops any earlier run, stores the context and handler, reads the
 * connection type on the calling thread and launches AddPlayerMessageThread. That thread reads the
 * user id, token, device and app values through the stored context and calls addPlayerMessage. It
 * then posts a Message with what 5000 and the returnStatus, or 5001 otherwise. The worker reads
 * the context and handler from the outer fields, which later start calls overwrite.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class AddPlayerMessageModel {
    private Handler addPlayerMessageHandler;
    private AddPlayerMessageThread addPlayerMessageThread;
    private Context context;

    public void start(Context context, String msgTypeId, String contentSourceId, Handler addPlayerMessageHandler, boolean isTablet) {
        // With an empty or null id, start does nothing: an earlier thread keeps running and no
        // message is posted.
        if (!TextUtils.isEmpty(msgTypeId) && !TextUtils.isEmpty(contentSourceId)) {
            // Stopping before the fields are replaced means the old handler's queue is cleared,
            // not the new one's.
            stop();
            this.context = context;
            this.addPlayerMessageHandler = addPlayerMessageHandler;
            int connectType = VodUtility.getConnectType(context);
            this.addPlayerMessageThread = new AddPlayerMessageThread(msgTypeId, contentSourceId, connectType, isTablet);
            this.addPlayerMessageThread.start();
        }
    }

    public void stop() {
        if (this.addPlayerMessageThread != null) {
            this.addPlayerMessageThread.stop = true;
        }

        if (this.addPlayerMessageHandler != null) {
            this.addPlayerMessageHandler.removeCallbacksAndMessages(null);
        }
    }

    public class AddPlayerMessageThread extends Thread {
        private String msgTypeId;
        private String contentSourceId;
        private int connectType;
        private boolean isTablet;
        /**
         * Volatile, so the flag set by stop on the caller's thread is seen by the worker. The
         * worker checks it before the request and again before posting, so a request already sent
         * still completes but its result is dropped.
         */
        volatile boolean stop = false;

        public AddPlayerMessageThread(String msgTypeId, String contentSourceId,
                                      int connectType, boolean isTablet) {
            this.msgTypeId = msgTypeId;
            this.contentSourceId = contentSourceId;
            this.connectType = connectType;
            this.isTablet = isTablet;
        }

        @Override
        public void run() {
            // Failure is the default: a null returnStatus leaves what at 5001 with a null obj.
            Message message = new Message();
            message.what = 5001;

            try {
                if (stop) {
                    return;
                }

                String uId = VodUtility.getUid(AddPlayerMessageModel.this.context);
                String token = VodUtility.getToken(AddPlayerMessageModel.this.context);
                String visitType = isTablet ? "Tablet" : "Handset";
                String deviceId = VodUtility.getPrefString(AddPlayerMessageModel.this.context, "dmsId");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                String ua = VodUtility.getPrefString(AddPlayerMessageModel.this.context, "ua");
                String appVersion = VodUtility.getAppVersion(AddPlayerMessageModel.this.context);
                returnStatus s = twmGwDaoImpl.getInstance().addPlayerMessage(uId, token, msgTypeId, contentSourceId,
                        visitType, String.valueOf(connectType), deviceId, ua, appVersion, "Y");
                if (s != null) {
                    message.what = 5000;
                    message.obj = s;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }
            if (!stop && AddPlayerMessageModel.this.addPlayerMessageHandler != null) {
                AddPlayerMessageModel.this.addPlayerMessageHandler.sendMessage(message);
            }
        }
    }
}
