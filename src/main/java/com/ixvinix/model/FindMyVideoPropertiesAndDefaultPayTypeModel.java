/*
 * Fetches the user's video-service properties on a background thread and stores them in the shared
 * TwmApplication.propertiesData. Back on the internal handler's thread, it copies three service
 * flags into Firebase user properties and, depending on login state, either refreshes or clears
 * the IAP default pay type. start snapshots the context, uid, session and the caller's handler,
 * then launches the worker thread. The worker posts a 5000 or 5001 message to the internal
 * handler, which ends by sending an empty message (what 0) to the caller's handler. A restart
 * flags the previous worker to stop and drops its pending messages.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.iap_lib.IapMgr;

import java.lang.ref.WeakReference;

public class FindMyVideoPropertiesAndDefaultPayTypeModel {
    private static final String TAG = FindMyVideoPropertiesAndDefaultPayTypeModel.class.getSimpleName();

    private Context context = null;

    private String uid;
    private String ssoSession;

    private FindMyVideoProperties2Thread findMyVideoProperties2Thread = null;

    /**
     * Created when the field is initialised, so it is bound to the looper of the thread that
     * constructs the model. It holds the model only weakly, so queued messages do not keep the
     * model alive.
     */
    private final FindMyVideoProperties2Handler findMyVideoProperties2Handler = new FindMyVideoProperties2Handler(this);

    private Handler handler;

    /**
     * The context is cast to Activity, so it must be one. A null or finishing context clears the
     * shared propertiesData instead of fetching, and the caller's handler is not notified in that
     * case.
     */
    public void start(Context context, Handler handler) {

        if (context == null || ((Activity) context).isFinishing()) {

            TwmApplication.propertiesData = null;
        } else {

            this.context = context;
            // The uid and session are read here on the caller's thread, so the worker uses these
            // snapshot values rather than rereading them.
            uid = VodUtility.getUid(context);
            ssoSession = VodUtility.getSsoSession(context);

            this.handler = handler;

            startFindMyVideoProperties2Thread();
        }
    }

    private void startFindMyVideoProperties2Thread() {

        stopFindMyVideoProperties2Thread();

        findMyVideoProperties2Thread = new FindMyVideoProperties2Thread();
        findMyVideoProperties2Thread.start();
    }

    private void stopFindMyVideoProperties2Thread() {

        if (findMyVideoProperties2Thread != null) {

            // Only a flag, with no interrupt: the old worker's network call still completes, but
            // its run method then skips sending.
            findMyVideoProperties2Thread.stop = true;
        }

        // Passing null removes every pending message, including a result an earlier worker has
        // already posted.
        findMyVideoProperties2Handler.removeCallbacksAndMessages(null);
    }

    public class FindMyVideoProperties2Thread extends Thread {

        boolean stop = false;

        @Override
        public void run() {

            super.run();

            Message msg = new Message();
            // 5001 = failed, 5000 = properties loaded
            msg.what = 5001;

            try {

                // Returning here sends nothing, so the caller's handler never receives its what-0
                // message for this run.
                if (context == null || ((Activity) context).isFinishing())
                    return;

                String queryCode = "N";
                String appProduct = "Handset";

                // The appProduct value is "Tablet" when the is_tablet_layout resource is true,
                // otherwise "Handset".
                boolean isIsTablet = context.getResources().getBoolean(R.bool.is_tablet_layout);

                if (isIsTablet) {

                    appProduct = "Tablet";
                }


                // Written from the worker thread before the message is sent, so the handler reads
                // the shared field rather than msg.obj. A null result leaves what at 5001.
                TwmApplication.propertiesData = twmGwDaoImpl.getInstance().findMyVideoProperties2(uid, queryCode, ssoSession, appProduct);

                if (TwmApplication.propertiesData != null) {

                    msg.what = 5000;
                }

            } catch (Exception e) {

            }

            // An exception from the fetch leaves propertiesData at its previous value and the
            // message at 5001. The handler never reads msg.what and acts on propertiesData
            // regardless of the code.
            if (!stop) {

                findMyVideoProperties2Handler.sendMessage(msg);
            }
        }
    }

    /**
     * Static with a weak reference, so pending messages do not pin the model.
     */
    public static class FindMyVideoProperties2Handler extends Handler {

        WeakReference<FindMyVideoPropertiesAndDefaultPayTypeModel> weakReference;

        public FindMyVideoProperties2Handler(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
            weakReference = new WeakReference<FindMyVideoPropertiesAndDefaultPayTypeModel>(findMyVideoPropertiesAndDefaultPayTypeModel);
        }


        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);


            // If the model has been collected, nothing runs, including the notification to the
            // caller's handler.
            if (weakReference != null && weakReference.get() != null) {

                FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel = weakReference.get();

                if (getContext(findMyVideoPropertiesAndDefaultPayTypeModel) == null || ((Activity) getContext(findMyVideoPropertiesAndDefaultPayTypeModel)).isFinishing())
                    return;


                // For each of the three flags, a case-insensitive "Y" sets the property to "Y";
                // any other value, including null, sets it to "N".
                if (TwmApplication.propertiesData != null) {

                    if ("Y".equalsIgnoreCase(TwmApplication.propertiesData.luxuryService)) {

                        FirebaseManager.INSTANCE.setUserProperty("\u8c6a\u83ef\u6708\u79df\u7528\u6236", "Y");
                    } else {
                        FirebaseManager.INSTANCE.setUserProperty("\u8c6a\u83ef\u6708\u79df\u7528\u6236", "N");
                    }

                    if ("Y".equalsIgnoreCase(TwmApplication.propertiesData.creditService)) {

                        FirebaseManager.INSTANCE.setUserProperty("\u56db\u7247\u81ea\u7531\u9078\u7528\u6236", "Y");
                    } else {
                        FirebaseManager.INSTANCE.setUserProperty("\u56db\u7247\u81ea\u7531\u9078\u7528\u6236", "N");
                    }

                    if ("Y".equalsIgnoreCase(TwmApplication.propertiesData.valueService)) {

                        FirebaseManager.INSTANCE.setUserProperty("\u8d85\u503c\u6708\u79df\u7528\u6236", "Y");
                    } else {
                        FirebaseManager.INSTANCE.setUserProperty("\u8d85\u503c\u6708\u79df\u7528\u6236", "N");
                    }
                }


                // When logged in, the Firebase user id is set to the device id and the pay type is
                // fetched asynchronously. The callback re-checks the activity because it may fire
                // after the activity has finished.
                if (VodUtility.isLoggedIn(getContext(findMyVideoPropertiesAndDefaultPayTypeModel))) {

                    String uniqueId = VodUtility.getDeviceId(getContext(findMyVideoPropertiesAndDefaultPayTypeModel));

                    FirebaseManager.INSTANCE.setUserId(uniqueId);

                    IapMgr.getInstance().fetchDefaultPayType(getUid(findMyVideoPropertiesAndDefaultPayTypeModel), getSsoSession(findMyVideoPropertiesAndDefaultPayTypeModel), new IapMgr.GetDefaultPayTypeHandler(() -> {

                        if (getContext(findMyVideoPropertiesAndDefaultPayTypeModel) != null && !((Activity) getContext(findMyVideoPropertiesAndDefaultPayTypeModel)).isFinishing()) {

                            String iapDefaultPayType = IapMgr.getInstance().getDefaultPayType();

                            VodUtility.setDefaultPayType(iapDefaultPayType);
                        }
                    }));
                } else {


                    // When logged out, the stored pay type is cleared and the Firebase user id is
                    // blanked.
                    IapMgr.getInstance().clearDefaultPayType();

                    FirebaseManager.INSTANCE.setUserId("");
                }

                // The caller is notified once the Firebase and IAP calls have been issued, even
                // though the pay-type fetch may still be running.
                if (getHandler(findMyVideoPropertiesAndDefaultPayTypeModel) != null) {

                    getHandler(findMyVideoPropertiesAndDefaultPayTypeModel).sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * These static accessors let the static handler reach private fields through the instance it
     * gets from the weak reference.
     */
    public static Context getContext(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
        return findMyVideoPropertiesAndDefaultPayTypeModel.context;
    }

    public static FindMyVideoProperties2Handler getFindMyVideoProperties2Handler(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
        return findMyVideoPropertiesAndDefaultPayTypeModel.findMyVideoProperties2Handler;
    }

    public static Handler getHandler(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
        return findMyVideoPropertiesAndDefaultPayTypeModel.handler;
    }

    public static String getUid(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
        return findMyVideoPropertiesAndDefaultPayTypeModel.uid;
    }

    public static String getSsoSession(FindMyVideoPropertiesAndDefaultPayTypeModel findMyVideoPropertiesAndDefaultPayTypeModel) {
        return findMyVideoPropertiesAndDefaultPayTypeModel.ssoSession;
    }
}
