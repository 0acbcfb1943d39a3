package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvinix.delegate.FindInboxUnreadCountDelegate;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.InboxMessage;
import com.solnonia.VOD_lib.domain.InboxMessageList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

/**
 * Counts the unread inbox messages on a worker thread (a message is unread until its isRead is
 * "Y"). Only a successful count reaches the delegate; failures are dropped by the handler.
 */
public class FindInboxUnreadCountModel {

    private final FindInboxUnreadCountHandler findInboxUnreadCountHandler = new FindInboxUnreadCountHandler(this);

    private FindInboxUnreadCountThread findInboxUnreadCountThread = null;

    private Context context = null;

    private FindInboxUnreadCountDelegate delegate = null;

    public void start(Context context, FindInboxUnreadCountDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        // At most the latest count reports.
        stop();
        findInboxUnreadCountThread = new FindInboxUnreadCountThread();
        findInboxUnreadCountThread.start();
    }

    public void stop() {
        if (findInboxUnreadCountThread != null) {
            findInboxUnreadCountThread.stop = true;
        }
        findInboxUnreadCountHandler.removeCallbacksAndMessages(null);
    }

    public class FindInboxUnreadCountThread extends Thread {

        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            // 5001 = failed, 5000 = counted
            msg.what = 5001;
            try {
                String uid = VodUtility.getUid(context);
                String ssoSession = VodUtility.getSsoSession(context);
                InboxMessageList list = twmGwDaoImpl.getInstance().getInboxMessages(uid, ssoSession, "", "");
                if (list != null) {
                    int unread = 0;
                    if (list.getMessages() != null) {
                        for (InboxMessage message : list.getMessages()) {
                            // fromNode keeps the isRead tag in title, where the mailbox list reads it too.
                            if (message != null && !"Y".equalsIgnoreCase(message.getTitle())) {
                                unread++;
                            }
                        }
                    }
                    msg.what = 5000;
                    msg.obj = String.valueOf(unread);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!stop) {
                findInboxUnreadCountHandler.sendMessage(msg);
            }
        }
    }

    /** Static and weakly referenced so queued messages do not keep the model alive. */
    public static class FindInboxUnreadCountHandler extends Handler {

        private final WeakReference<FindInboxUnreadCountModel> weakReference;

        public FindInboxUnreadCountHandler(FindInboxUnreadCountModel model) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            FindInboxUnreadCountModel model = weakReference.get();
            if (model == null) {
                return;
            }
            // Results for a finishing activity are dropped.
            if (model.context == null || (model.context instanceof Activity && ((Activity) model.context).isFinishing())) {
                return;
            }
            if (msg.what == 5000 && model.delegate != null) {
                model.delegate.onFindInboxUnreadCountComplete((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    }
}
