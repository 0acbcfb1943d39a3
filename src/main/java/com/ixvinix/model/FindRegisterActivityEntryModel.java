/*
 * Fetches the register-activity entry for the current user on a background thread and hands it to
 * a delegate on the internal handler's thread. start stores the context and delegate, stops any
 * earlier run and starts a new worker. The worker posts 5000 with the entry, or 5001, to the
 * handler. The handler calls the delegate only for 5000, and only while the Activity context is
 * still active. stop and the worker's send share the model's lock.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.delegate.FindRegisterActivityEntryDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.RegisterActivityEntry;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

public class FindRegisterActivityEntryModel {

    private final FindRegisterActivityEntryHandler findRegisterActivityEntryHandler = new FindRegisterActivityEntryHandler(this);

    private FindRegisterActivityEntryThread findRegisterActivityEntryThread = null;

    private Context context = null;

    private FindRegisterActivityEntryDelegate delegate = null;

    /**
     * The context and delegate are replaced before stop(), which is harmless because stop() also
     * removes any message the old run had already queued.
     */
    public void start(Context context, FindRegisterActivityEntryDelegate delegate) {

        this.context = context;

        this.delegate = delegate;

        stop();

        findRegisterActivityEntryThread = new FindRegisterActivityEntryThread();
        findRegisterActivityEntryThread.start();
    }

    /**
     * This method synchronizes on the model, as does the worker's send block. Once stop() returns,
     * a stopped worker cannot post, and anything it posted earlier has been removed.
     */
    public synchronized void stop() {

        if (findRegisterActivityEntryThread != null) {

            findRegisterActivityEntryThread.stop = true;
        }

        findRegisterActivityEntryHandler.removeCallbacksAndMessages(null);
    }

    public class FindRegisterActivityEntryThread extends Thread {

        boolean stop = false;

        @Override
        public void run() {

            Message msg = new Message();
            // 5001 = failed, 5000 = entry loaded
            msg.what = 5001;

            try {

                // The AppProduct value is "Tablet" when the is_tablet_layout resource is true,
                // otherwise "Handset".
                String AppProduct = "Handset";

                boolean isIsTablet = context.getResources().getBoolean(R.bool.is_tablet_layout);

                if (isIsTablet) {

                    AppProduct = "Tablet";
                }

                // The uid and session are read on the worker thread at run time, not when start is
                // called.
                String uid = VodUtility.getUid(context);

                String ssoSession = VodUtility.getSsoSession(context);

                RegisterActivityEntry registerActivityEntry = twmGwDaoImpl.getInstance().findRegisterActivityEntry(uid, ssoSession, AppProduct);

                // A worker stopped during the fetch leaves the message at 5001 with no entry
                // attached.
                if (!stop) {

                    if (registerActivityEntry != null) {

                        msg.what = 5000;
                        msg.obj = registerActivityEntry;
                    }
                }

            } catch (Exception e) {

                // On an exception, obj carries the message text but what stays 5001, so the
                // handler ignores it.
                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            // The stop check and the send happen under the same lock that stop() takes.
            synchronized (FindRegisterActivityEntryModel.this) {

                if (!stop) {

                    findRegisterActivityEntryHandler.sendMessage(msg);
                }
            }
        }
    }

    public static class FindRegisterActivityEntryHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the model alive.
         */
        private final WeakReference<FindRegisterActivityEntryModel> weakReference;

        public FindRegisterActivityEntryHandler(FindRegisterActivityEntryModel findRegisterActivityEntryModelInstance) {

            weakReference = new WeakReference<FindRegisterActivityEntryModel>(findRegisterActivityEntryModelInstance);
        }


        @Override
        public void handleMessage(Message msg) {

            if (weakReference != null && weakReference.get() != null) {

                FindRegisterActivityEntryModel findRegisterActivityEntryModelInstance = weakReference.get();

                // The context is cast to Activity; if it is null or finishing, the message is
                // dropped.
                if (getContext(findRegisterActivityEntryModelInstance) == null || ((Activity) getContext(findRegisterActivityEntryModelInstance)).isFinishing())
                    return;

                // A 5001 result never reaches the delegate, since no error callback is defined
                // here.
                if (msg.what == 5000) {

                    RegisterActivityEntry registerActivityEntry = (RegisterActivityEntry) msg.obj;

                    if (getDelegate(findRegisterActivityEntryModelInstance) != null) {

                        getDelegate(findRegisterActivityEntryModelInstance).onFindRegisterActivityEntryComplete(registerActivityEntry);
                    }
                }

                super.handleMessage(msg);
            }
        }

    }

    /**
     * These static accessors give the static handler access to the private fields of the
     * referenced instance.
     */
    public static Context getContext(FindRegisterActivityEntryModel findRegisterActivityEntryModelInstance) {
        return findRegisterActivityEntryModelInstance.context;
    }

    public static FindRegisterActivityEntryHandler getFindRegisterActivityEntryHandler(FindRegisterActivityEntryModel findRegisterActivityEntryModelInstance) {
        return findRegisterActivityEntryModelInstance.findRegisterActivityEntryHandler;
    }

    public static FindRegisterActivityEntryDelegate getDelegate(FindRegisterActivityEntryModel findRegisterActivityEntryModelInstance) {
        return findRegisterActivityEntryModelInstance.delegate;
    }
}
