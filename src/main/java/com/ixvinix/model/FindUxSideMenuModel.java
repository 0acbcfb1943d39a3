/*
 * Loads the side-menu list on a background thread when the network is available; otherwise it
 * shows a network error dialog and starts nothing. The worker posts 5000 with the menu, or 5001
 * with an error string, to an anonymous handler field. On success, the handler stores the menu in
 * the application object and calls the delegate's complete method; otherwise it calls the error
 * method. stop and the worker's send share the model's lock, so a stopped worker posts nothing
 * after stop returns.
 */
package com.ixvinix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.FindUxSideMenuDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxMenuList;

public class FindUxSideMenuModel {

    private Context mContext = null;

    private FindUxSideMenuThread mFindUxSideMenuThread = null;

    private FindUxSideMenuDelegate mDelegate = null;

    public void start(Context context, FindUxSideMenuDelegate findUxSideMenuDelegate) {

        this.mContext = context;

        this.mDelegate = findUxSideMenuDelegate;

        // With no network, a previously started thread is not stopped and the delegate receives no
        // callback.
        boolean networkStatus = VodUtility.isNetworkAvailable(context);

        if (networkStatus) {

            stop();

            mFindUxSideMenuThread = new FindUxSideMenuThread();
            mFindUxSideMenuThread.start();
        } else {

            VodAlert.getInstance().showNetworkErrorDialog(mContext, false);
        }
    }

    public void stop() {

        synchronized (this) {

            if (mFindUxSideMenuThread != null) {

                mFindUxSideMenuThread.stop = true;
            }

            mFindUxSideMenuHandler.removeCallbacksAndMessages(null);
        }

    }

    public class FindUxSideMenuThread extends Thread {

        /**
         * Declared volatile so the worker's first check, which runs outside the lock, sees a stop
         * set by another thread.
         */
        volatile boolean stop = false;

        @Override
        public void run() {

            Message msg = new Message();
            // 5001 = failed, 5000 = menu loaded
            msg.what = 5001;

            UxMenuList uxMenuList;

            try {

                // The session and uid are read on the worker thread when run starts.
                String ssoSession = VodUtility.getSsoSession(mContext);

                String appProduct = "Handset";

                boolean isTablet = mContext.getResources().getBoolean(R.bool.is_tablet_layout);

                if (isTablet) {

                    appProduct = "Tablet";
                }

                String mUid = VodUtility.getUid(mContext);

                uxMenuList = UxDaoImpl.getInstance().getSideMenu(appProduct, mUid, ssoSession);

                // A worker stopped during the fetch leaves the message at 5001 with a null obj,
                // which the handler then ignores.
                if (!stop) {

                    if (uxMenuList != null) {

                        msg.what = 5000;
                        msg.obj = uxMenuList;
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();

                // Falling back to toString gives the error callback a non-null string for every
                // caught exception.
                msg.obj = e.getMessage() != null ? e.getMessage() : e.toString();
            }

            // Synchronizing on the model pairs this block with stop(), so the stop check and the
            // send cannot interleave with it.
            synchronized (FindUxSideMenuModel.this) {

                if (!stop) {

                    mFindUxSideMenuHandler.sendMessage(msg);
                }
            }
        }
    }

    public static Context getContext(FindUxSideMenuModel findUxSideMenuModelInstance) {
        return findUxSideMenuModelInstance.mContext;
    }

    public static Handler getFindUxSideMenuHandler(FindUxSideMenuModel findUxSideMenuModelInstance) {
        return findUxSideMenuModelInstance.mFindUxSideMenuHandler;
    }

    public static FindUxSideMenuDelegate getDelegate(FindUxSideMenuModel findUxSideMenuModelInstance) {
        return findUxSideMenuModelInstance.mDelegate;
    }

    /*-*********************************
     FindUxSideMenuHandler
    ***********************************-*/
    private Handler mFindUxSideMenuHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The handler is created when the field is initialised, so it is bound to the
            // constructing thread's looper and implicitly holds the model. The context's
            // application context must be a TwmApplication for the cast on success.
            if (msg.what == 5000) {

                UxMenuList uxMenuList = (UxMenuList) msg.obj;

                ((TwmApplication) getContext(FindUxSideMenuModel.this).getApplicationContext()).setMainMenuList(uxMenuList);

                if (getDelegate(FindUxSideMenuModel.this) != null) {

                    getDelegate(FindUxSideMenuModel.this).onFindUxSideMenuComplete(uxMenuList);
                }
            } else {

                if (getDelegate(FindUxSideMenuModel.this) != null) {

                    // A 5001 result with a null obj, such as a null menu or a stopped fetch,
                    // produces no error callback.
                    if (msg.obj != null) {

                        getDelegate(FindUxSideMenuModel.this).onFindUxSideMenuError((String) msg.obj);
                    }
                }
            }

            super.handleMessage(msg);
        }
    };
}
