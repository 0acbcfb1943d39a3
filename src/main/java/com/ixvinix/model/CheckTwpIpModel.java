/*
 * Runs only the gateway IP check for a caller and reports through a CheckTwpIpDelegate. start
 * stores the context, delegate and payload in the shared singleton and launches a worker thread.
 * The worker queries checkTwIp and posts the result to a Handler, which calls onIpNotAllowed or
 * onCheckPassed. stop flags the worker, removes queued messages and clears the stored references.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.CheckTwpIpDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.CheckTwIpData;

public class CheckTwpIpModel {
    private Context mContext = null;
    private CheckTwpIpDelegate mDelegate = null;
    private Object mObj = null;
    private CheckTWIPandDeviceThread mCheckTWIPandDeviceThread;
    /**
     * Rejects only a 5000 result whose twIp is not "Y". A 5001 message, sent on an exception or a
     * null result, still calls onCheckPassed.
     */
    private Handler mCheckTWIPandDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();

            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }

            if (msg.what == 5000 && !"Y".equalsIgnoreCase(((CheckTwIpData) msg.obj).getTwIp())) {
                if (mDelegate != null) {
                    mDelegate.onIpNotAllowed(mContext, mObj);
                }
                return;
            } else {
                if (mContext == null) {
                    return;
                }

                if (mDelegate != null) {
                    mDelegate.onCheckPassed(mContext, mObj);
                }
            }
            super.handleMessage(msg);
        }
    };

    private static CheckTwpIpModel self;

    /**
     * Lazy singleton without synchronisation, so every caller shares the same fields and in-flight
     * worker.
     */
    public static CheckTwpIpModel getInstance() {
        if (self == null)
            self = new CheckTwpIpModel();

        return self;
    }

    public void start(Context context, CheckTwpIpDelegate delegate, Object obj) {
        // stop runs first so a result still pending from an earlier call can neither be posted nor
        // delivered to the new delegate.
        stop();

        mContext = context;
        mDelegate = delegate;
        mObj = obj;

        mCheckTWIPandDeviceThread = new CheckTWIPandDeviceThread();
        mCheckTWIPandDeviceThread.start();
    }

    /**
     * Removing callbacks and messages drops results already queued, which the worker's flag alone
     * cannot stop.
     */
    public void stop() {
        if (mCheckTWIPandDeviceThread != null) {
            mCheckTWIPandDeviceThread.stop = true;
        }
        if (mCheckTWIPandDeviceHandler != null) {
            mCheckTWIPandDeviceHandler.removeCallbacksAndMessages(null);
        }
        mContext = null;
        mDelegate = null;
        mObj = null;
    }

    public class CheckTWIPandDeviceThread extends Thread {
        volatile boolean stop = false;

        @Override
        public void run() {
            super.run();

            // Starts as 5001 so any exit short of a non-null result reads as the non-success case
            // in the handler.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null || ((Activity) mContext).isFinishing()) {
                    return;
                }

                boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
                String deviceType = (isTablet) ? "Tablet" : "Handset";

                String userToken = VodUtility.getPrefString(mContext, "ua");
                String ipAddress = VodUtility.getIpAddress(mContext);
                CheckTwIpData result = CsgGwDaoMgr.getInstance().checkTwIp(deviceType, userToken, ipAddress, "", VodUtility.appVersion, "android", "Y");

                if (result != null) {
                    msg.what = 5000;
                    msg.obj = result;
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e;
            }

            // The flag is checked only here, so a stopped worker still finishes its request but
            // posts nothing.
            if (!stop) {
                mCheckTWIPandDeviceHandler.sendMessage(msg);
            }
        }
    }
}
