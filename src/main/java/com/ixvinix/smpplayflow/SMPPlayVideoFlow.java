/*
 * Decides how to play one content item and reports the result through SMPPlayVideoFlowCallBack.
 * For a logged-in user it fetches the item's metadata on a worker thread, then plays a completed
 * download, a trial source or an online source, and checks that the device is registered to the
 * account when needed. A logged-out user can only play a download. Each background step is a
 * Thread paired with a Handler, and every start method first cancels the previous one by setting
 * its cancel flag and clearing the handler's queue. Fields set by earlier steps (context,
 * contentId, videoData, download, localVideoData) are read by later ones, so play must run first.
 */
package com.ixvinix.smpplayflow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.MobileNetworkMsgCallBack;
import com.ixvinix.callback.SMPPlayVideoFlowCallBack;
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate;
import com.ixvinix.delegate.DeviceRegisterDelegate;
import com.ixvinix.model.CheckRootAndTwpIpModel;
import com.ixvinix.model.DeviceRegisterModel;
import com.ixvinix.model.NoPayPurchaseServiceZeroThread;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.player.data.LocalVideoData;
import com.ixvinix.smpviewpanel.FindVideoUrlThread;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.Source;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActDevData;
import com.solnonia.csg_lib.domain.DevModel;
import com.solnonia.iap_lib.IapMgr;

import java.lang.ref.WeakReference;

public class SMPPlayVideoFlow {

    /**
     * Receives every outcome of the flow, either onPlayVideo, onPlayYoutubeVideo or onFail with a
     * numeric code, and is also asked through is5Min whether to take the trial path.
     */
    public SMPPlayVideoFlowCallBack callBack = null;

    /**
     * Cast to Activity wherever it is used, so it must be an Activity; play stores it only after
     * checking that the activity is not finishing.
     */
    public Context context = null;

    public String contentId = null;

    /**
     * Never changed by the flow; it is passed back unchanged in every callback.
     */
    public boolean playLocally = false;

    public DeviceRegisterModel deviceRegisterModel = null;

    /**
     * Kept only so that a new fetch, or cancelFindMyVideoThread, can set its cancelled flag.
     */
    public FindMyVideoContent6Thread findMyVideoContentThread = null;

    /**
     * Set by playVideoData; read later for source selection, the zero-price purchase and the
     * remote playback Bundle.
     */
    public NewVideoDataV4 videoData = null;

    public FindVideoUrlThread findVideoUrlThread = null;

    /**
     * Filled together with localVideoData from DownLoadApi2 for contentId; playLocalOrPrompt plays
     * offline only when download is in STATE_COMPLETED and localVideoData is present.
     */
    public Download download = null;

    public LocalVideoData localVideoData = null;

    public QueryAccountDeviceThread queryAccountDeviceThread = null;

    public FindVideoUrlThread.FindVideoUrlHandler findVideoUrlHandler;

    public QueryAccountDeviceHandler queryAccountDeviceHandler;

    /**
     * Stores only the callback; the context and content id come with each play call.
     */
    public SMPPlayVideoFlow (SMPPlayVideoFlowCallBack playFlowCallBack) {
        this.callBack = playFlowCallBack;
    }

    /**
     * Does nothing, and fires no callback, when contentId is empty, context is null or the
     * activity is finishing. Logged-in users go through the gateway fetch; all others go straight
     * to the downloaded copy.
     */
    public void play(Context context, String contentId, boolean playLocally) {
        if (!TextUtils.isEmpty(contentId) &&
                context != null && !((Activity) context).isFinishing()){
            this.context = context;
            this.contentId = contentId;
            this.playLocally = playLocally;
                if (VodUtility.isLoggedIn(context)) {
                    startVideoContentThread();
                } else {
                    prepareLocalPlayback();
                }
        }
    }

    /**
     * Stops any running registration model before creating a new one bound to
     * deviceRegisterDelegate, so only the newest flow reports back.
     */
    public final void startDeviceRegistration() {
        stopDeviceRegistration();
        deviceRegisterModel = new DeviceRegisterModel(context, deviceRegisterDelegate);
        deviceRegisterModel.startFlow();
    }

    public final void stopDeviceRegistration(){
        if (deviceRegisterModel != null){
            deviceRegisterModel.stopFlow();
        }
    }

    /**
     * Cancels any earlier lookup before checking sourceId, so a null id still clears pending
     * results and dismisses the progress dialog. The new handler captures the current videoData
     * and findVideoUrlDelegate, whose callbacks continue the flow. The progress dialog shown here
     * is dismissed by the cancel methods.
     */
    public final void startFindVideoUrlThread(String sourceId,String sourceType,String trailRightType){
        cancelFindVideoUrlThread();
        if(sourceId==null){
            return;
        }
        findVideoUrlHandler = new FindVideoUrlThread.FindVideoUrlHandler((Activity) context, videoData,findVideoUrlDelegate);
        findVideoUrlThread = new FindVideoUrlThread(context,sourceId,sourceType,trailRightType, findVideoUrlHandler);
        findVideoUrlThread.start();
        VodAlert.getInstance().showProgressDialog(context);
    }

    /**
     * Same cancel-then-start pattern as the URL lookup. When the account lists this device,
     * playback continues; otherwise device registration starts.
     */
    public final void startQueryAccountDevice() {
        cancelQueryAccountDevice();
        queryAccountDeviceHandler = new QueryAccountDeviceHandler((Activity) context, new QueryAccountDeviceHandler.QueryAccountDelegate() {
            @Override
            public void onAccountDataLoaded(ActDevData ds) {
                // saveMatchingDevice first clears the stored registration, so a false result also
                // leaves the preferences marked as unregistered.
                if (saveMatchingDevice(ds)) {
                    playLocalOrPrompt();
                } else {
                    startDeviceRegistration();
                }
            }
        });

        queryAccountDeviceThread = new QueryAccountDeviceThread(context, queryAccountDeviceHandler);

        queryAccountDeviceThread.start();

        VodAlert.getInstance().showProgressDialog(context);
    }

    // get called when user cancel register device flow
    public DeviceRegisterDelegate deviceRegisterDelegate = new DeviceRegisterDelegate() {
        // Reports code 701 with no message and no video data.
        @Override
        public void onCancelRegisteration() {
                if (callBack != null) {
                    callBack.onFail(701, null, null, playLocally);
                }
        }
        // Restarts the flow from the content fetch rather than resuming the step that asked for
        // registration.
        @Override
        public void onRegisterationSuccess() {
            startVideoContentThread();
        }
    };


    /**
     * The flag only stops the thread from posting its result; the gateway call itself runs to the
     * end. Clearing the handler drops a result that was already queued.
     */
    public final void cancelFindMyVideoThread() {
        if (findMyVideoContentThread != null) {
            findMyVideoContentThread.cancelled = true;
        }
        findMyVideoHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Runs on a worker thread, collects account, device, session and subscription parameters, and
     * calls findMyVideoContent6. It posts 5000 with the NewVideoDataV4, or 5001 with either an
     * exception message or a null obj, unless cancelled was set first.
     */
    public class FindMyVideoContent6Thread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            // The message starts as a failure, and only a non-null result changes it to 5000. A
            // null result with no exception therefore reaches the handler as 5001 with a null obj,
            // which becomes onFail 703 without a message.
            Message msg = new Message();
            msg.what = 5001;
            try {
                // This early failure is posted without checking cancelled.
                if (context == null) {
                    findMyVideoHandler.sendMessage(msg);

                    return;
                }

                String accId = VodUtility.getUid(context);
                String deviceId = VodUtility.getDeviceId(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(dmsId))
                    dmsId = "";
                String palyPlatform = VodUtility.getSsoSession(context);
                // isFirstSeason is "Y" only when VodUtility.is4KSupported returns true, and an
                // empty string otherwise.
                String isFirstSeason = VodUtility.is4KSupported(context) ? "Y" : "";
                String mobileServiceType = IapMgr.getInstance().resolvePayType();

                String deviceType = "Handset";
                // The is_tablet_layout resource boolean chooses "Tablet" over the default
                // "Handset".
                if(context.getResources().getBoolean(R.bool.is_tablet_layout)){
                    deviceType = "Tablet";
                }

                //subscription
                String joinLuxuryTrial = "N";  // default
                String joinValueTrial = "N";  // default
                //Luxury, Value,
                PropertiesData2 propertiesData = TwmApplication.propertiesData;
                // The trial flags default to "N" and are overwritten by the application-wide
                // propertiesData values when those are loaded, including null values.
                if(propertiesData!=null){
                    joinLuxuryTrial = propertiesData.luxuryService;
                    joinValueTrial = propertiesData.valueService;
                }

                // Arguments are positional, so their order must match the gateway method; the
                // literals "0" and "N" are sent unchanged on every call.
                NewVideoDataV4 videoData = twmGwDaoImpl.getInstance().
                        findMyVideoContent6(contentId, "0",accId, deviceId, deviceType,"N" ,dmsId, isFirstSeason, palyPlatform,  mobileServiceType  ,VodUtility.contentQueryParam,VodUtility.contentQueryExtraParam,joinLuxuryTrial,joinValueTrial);

                if (videoData != null) {
                    msg.obj = videoData;
                    msg.what = 5000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message is stored as a String because the handler casts a failure
                // obj to String.
                msg.obj = e.getMessage();
            }

            if (!cancelled){
                findMyVideoHandler.sendMessage(msg);
            }
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructed this flow, which must have one.
     */
    public Handler findMyVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the activity starts finishing are dropped with no
            // callback.
            if (context == null ||
                    ((Activity) context).isFinishing())
                return;


            if (msg.what == 5000) {
                playVideoData((NewVideoDataV4)msg.obj);
            } else {
                // A non-null failure obj is the exception message, which is shown as a toast and
                // also sent with code 703.
                if (null != msg.obj) {
                    String error = (String) msg.obj;
                    VodUtility.showToast(context, error);
                    if(callBack!=null) {
                        callBack.onFail(703, error, null, playLocally);
                    }
                } else {
                    if(callBack!=null) {
                        callBack.onFail(703, null, null, playLocally);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Checks in order: YouTube playback when youtube is exactly "Y" and youtubeId is set, then the
     * play-right sources, then, for a logged-in user, a zero-price purchase. Example: no sources,
     * logged in, is5Min false, seriesType "0", isZeroPrice "y" and a zeroSourceId lead to the
     * purchase thread, because those checks ignore case. Without a zero-price offer the code is
     * 705, and when not logged in it is 707.
     */
    public final void playVideoData(NewVideoDataV4 videoData){
        if(context==null || ((Activity) context).isFinishing()){
            return;
        }
        if(videoData==null){
            if(callBack!=null) {
                callBack.onFail(704, "no NewVideoDataV4 ", null, playLocally);
            }
            return;
        }

        this.videoData  = videoData;

        if ("Y".equals(videoData.youtube) &&  //youtube
                !TextUtils.isEmpty(videoData.youtubeId)) {
            if(callBack!=null) {
                callBack.onPlayYoutubeVideo(videoData, playLocally);
            }
        } else {
            if (videoData.videoPlayRight != null &&
                    videoData.videoPlayRight.sources != null &&
                    videoData.videoPlayRight.sources.length > 0) {
                tryPlaySource();
            } else {
                // No playable source: try a zero-price purchase, otherwise report the failure
                if (context==null || ((Activity) context).isFinishing())
                    return;




                if (VodUtility.isLoggedIn(context)) {
                    // When is5Min is true, even an empty source list goes to tryPlaySource, which
                    // can then use only the trial source.
                    if((callBack!=null && callBack.is5Min())){
                        tryPlaySource();
                        return;
                    }
                    if("0".equalsIgnoreCase(videoData.seriesType) && videoData.zeroPriceInfo!=null
                            && "Y".equalsIgnoreCase(videoData.zeroPriceInfo.isZeroPrice)
                            && !TextUtils.isEmpty(this.videoData.zeroPriceInfo.zeroSourceId))
                    {
                        // When popup wording exists, only the confirm listener starts the purchase
                        // and shows the progress dialog.
                        if(!TextUtils.isEmpty(this.videoData.zeroPriceInfo.zeroPopupWording)){
                            VodAlert.getInstance().showMessageWithConfirm(
                                    context,
                                    this.videoData.zeroPriceInfo.zeroPopupWording,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            new NoPayPurchaseServiceZeroThread(SMPPlayVideoFlow.this.videoData.videoId, SMPPlayVideoFlow.this.videoData.zeroPriceInfo.zeroSourceId, purchaseHandler, context).start();
                                            VodAlert.getInstance().showProgressDialog(context);
                                        }
                                    }
                            );
                        }else{
                            // Without wording the purchase starts at once and no progress dialog
                            // is shown here, although purchaseHandler still dismisses one.
                            new NoPayPurchaseServiceZeroThread(this.videoData.videoId, this.videoData.zeroPriceInfo.zeroSourceId, purchaseHandler, context).start();
                        }
                    }else{
                        if(callBack!=null) {
                            callBack.onFail(705, context.getString(R.string.smp_play_video_flow_fail),  this.videoData, playLocally);
                        }
                    }
                } else {
                    if(callBack!=null) {
                        callBack.onFail(707, context.getString(R.string.player_flow_toast), this.videoData, playLocally);
                    }
                }
            }
        }
    }

    /**
     * Dismisses the progress dialog before the finishing check so it never stays open. On success
     * the content fetch runs again from the start. A failure shows a toast but does not call
     * onFail.
     */
    public Handler purchaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();

            if (context==null || ((Activity) context).isFinishing())
                return;

            if (msg.what == 5000) {
                if(videoData!=null){
                    startVideoContentThread();
                }
            } else {
                VodUtility.showToast(context, context.getString(R.string.smp_play_video_flow_toast));
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Offline playback needs an X-prefixed source in the rights and a completed download with
     * local data for contentId; it then checks the account's devices. Otherwise is5Min picks the
     * trial source and the normal path picks the first non-X source. Example: with qualityLevels
     * "XA" and "H", a completed download takes the offline path, and without one "H" is looked up
     * online.
     */
    public final void tryPlaySource(){
        Source xsource = findXSource();

        // These lookups also store download and localVideoData in the fields that
        // playLocalOrPrompt reads later.
        DownLoadApi2 downLoadApi = DownLoadApi2.Companion.getInstance(context.getApplicationContext());
        download = downLoadApi.getDownloadByContentId(contentId);
        localVideoData = downLoadApi.getLocalVideoData(contentId);
        if(xsource != null && download  != null && download.state == Download.STATE_COMPLETED && localVideoData  != null ){
            //play local video content
            startQueryAccountDevice();
        }else{
            // The trial lookup always passes "H" as the source type and starts only when both
            // trial fields are non-empty.
            if((callBack!=null && callBack.is5Min())){
                if (!TextUtils.isEmpty(videoData.trialSourceId) &&
                        !TextUtils.isEmpty(videoData.trialRightType)) {
                    startFindVideoUrlThread(videoData.trialSourceId, "H", videoData.trialRightType);//play trialSource
                }

            }else{
                Source source = findNonXSource();
                // An online source passes its own qualityLevel as the type and the rights'
                // playRightType.
                if (source != null && !TextUtils.isEmpty(source.sourceId)) {
                    //play online source
                    startFindVideoUrlThread(source.sourceId, source.qualityLevel, videoData.videoPlayRight.playRightType);
                }
            }
        }
    }

    /**
     * Maps the URL lookup outcomes back into this flow: onSubscriptionRequired starts device
     * registration, onDeviceRegistrationRequired starts the account device query, and
     * onPlaybackReady moves on to playback.
     */
    public FindVideoUrlThread.FindVideoUrlHandlerDelegate findVideoUrlDelegate = new FindVideoUrlThread.FindVideoUrlHandlerDelegate() {
        @Override
        public void onSubscriptionRequired() {
            startDeviceRegistration();
        }

        @Override
        public void onDeviceRegistrationRequired() {
            startQueryAccountDevice();
        }

        // For an online source, download is usually not completed, so this leads to the network
        // check and then remote playback.
        @Override
        public void onPlaybackReady() {
            playLocalOrPrompt();
        }

        @Override
        public boolean is5Min() {
            return callBack.is5Min();
        }


        @Override
        public void onError(String error) {
            if(callBack!=null) {
                callBack.onFail(702, error, videoData, playLocally);
            }
        }

        // The source stored on the callback here is read back by startRemotePlayback.
        @Override
        public void setVideoSource(videoSource value) {
            callBack.setVideoSource(value);
        }

    };

    /**
     * Returns the first source whose qualityLevel starts with "X", or null. Sources with a null
     * qualityLevel are skipped here and in findNonXSource.
     */
    public final Source findXSource(){
        if (videoData!=null && videoData.videoPlayRight!=null
                && videoData.videoPlayRight.sources!=null && videoData.videoPlayRight.sources.length>0) {
            for (Source s : videoData.videoPlayRight.sources) {
                if (s.qualityLevel != null && s.qualityLevel.startsWith("X")) {
                    return s;
                }
            }
        }

        return null;
    }

    /**
     * Complement of findXSource: returns the first source whose qualityLevel does not start with
     * "X".
     */
    public final Source findNonXSource(){
        if (videoData!=null && videoData.videoPlayRight!=null
                && videoData.videoPlayRight.sources!=null && videoData.videoPlayRight.sources.length>0) {
            for (Source s : videoData.videoPlayRight.sources) {
                if (s.qualityLevel != null && !s.qualityLevel.startsWith("X")) {
                    return s;
                }
            }
        }

        return null;
    }

    /**
     * Clears devRegistryId and deviceRegisted, then sets them only when a DevModel's deviceId
     * equals this device's id; the stored id is that model's registry time. A null or empty device
     * list returns false with the preferences cleared.
     */
    public final boolean saveMatchingDevice(ActDevData accountData) {
        VodUtility.setPrefString(context, "devRegistryId", null);
        VodUtility.setPrefBoolean(context, "deviceRegisted", false);

        if (accountData.getDeviceModels() != null && !accountData.getDeviceModels().isEmpty()) {
            for (DevModel devModel : accountData.getDeviceModels()) {
                if (devModel.getDeviceId().equals(VodUtility.getDeviceId(context))) {
                    VodUtility.setPrefString(context, "devRegistryId", devModel.getRegistryTime());
                    VodUtility.setPrefBoolean(context, "deviceRegisted", true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Plays offline only for a completed download with local data; otherwise the network check
     * calls mobileNetworkCallBack before remote playback.
     */
    public final void playLocalOrPrompt() {
            if (download != null && download.state == Download.STATE_COMPLETED && localVideoData  != null ) {
                startLocalPlayback();
            } else {
                VodAlert.getInstance().checkNetworkWithCallback(context,
                        mobileNetworkCallBack, playLocally);
            }
    }

    /**
     * Does nothing without context, download and local data. videoData is optional because the
     * logged-out path never fetches it. The local content id always goes into the Bundle, and
     * start is used here where remote playback uses start2.
     */
    public final void startLocalPlayback() {
        if ((context != null) &&
                (download  != null) &&
                (localVideoData  != null)) {
            Bundle b1 = new Bundle();
            if (videoData != null) {
                b1.putSerializable("NewVideoDataV4", videoData);
            }

            b1.putString("contentIdOfLocalVideo", localVideoData.getContentId());

            CheckRootAndTwpIpModel.getInstance().start(context, checkRootDelegate, b1);
        }
    }

    /**
     * Needs videoData; the source from the callback is added under "newVideoSource" only when one
     * was set.
     */
    public final void startRemotePlayback() {
        if ((context != null) && (videoData != null)){
            Bundle b1 = new Bundle();
            b1.putSerializable("NewVideoDataV4", videoData);

            if(callBack.getVideoSource()!=null){
                b1.putSerializable("newVideoSource", callBack.getVideoSource());
            }

            CheckRootAndTwpIpModel.getInstance().start2(context, checkRootDelegate, b1);
        }
    }


    /**
     * Passes the Bundle from a successful check to onPlayVideo unchanged. A blocked IP reports
     * 709, and a rooted device reports 708 with the check's message.
     */
    public CheckRootAndTwpIpDelegate checkRootDelegate = new CheckRootAndTwpIpDelegate(){
        @Override
        public void onCheckPassed(Context paramContext, Object paramObject) {
            // A null context or payload is dropped without any callback.
            if (paramContext ==null || paramObject ==null) {
                return;
            }

            Bundle bundle = (Bundle) paramObject;
            if(callBack!=null) {
                callBack.onPlayVideo(bundle, playLocally);
            }
        }

        @Override
        public void onIpNotAllowed(Context paramContext, Object paramObject) {
            if(callBack!=null) {
                callBack.onFail(709, null, videoData, playLocally);
            }
        }

        @Override
        public void onRooted(Context paramContext, String message, Object paramObject) {
            if(callBack!=null) {
                callBack.onFail(708, message, videoData, playLocally);
            }
        }
    };
    /**
     * Checks again that the activity is alive, because the network prompt may be answered later.
     */
    public MobileNetworkMsgCallBack mobileNetworkCallBack = new MobileNetworkMsgCallBack() {
        @Override
        public void onMobileNetworkWarning() {
            if (context != null && !((Activity) context).isFinishing()) {
                startRemotePlayback();
            }
        }
    };


    /**
     * Logged-out path. It needs both a download record and local data, otherwise it reports 706;
     * the completed state is not checked here but in playLocalOrPrompt. If the reg_device
     * preference is not "Y" in any case, it only shows the notice dialog and stops.
     */
    public final void prepareLocalPlayback() {
        if (context != null && !((Activity) context).isFinishing()) {
            DownLoadApi2 downLoadApi = DownLoadApi2.Companion.getInstance(context.getApplicationContext());
            download = downLoadApi.getDownloadByContentId(contentId);
            localVideoData = downLoadApi.getLocalVideoData(contentId);

            if (download == null || localVideoData == null) {
                if(callBack != null){
                    callBack.onFail(706, null, videoData, playLocally);
                }
                return;
            } else {
                if (!"Y".equalsIgnoreCase(VodUtility.getPrefString(context, "reg_device"))) {
                    VodAlert.getInstance().showNoticeDialog(context);
                } else {
                    playLocalOrPrompt();
                }
            }
        }
    }

    /**
     * Called from play, after successful registration and after a zero-price purchase; cancelling
     * first means only the newest thread's result is handled.
     */
    public final void startVideoContentThread() {
        cancelFindMyVideoThread();

        findMyVideoContentThread = new FindMyVideoContent6Thread();
        findMyVideoContentThread .start();
    }

    /**
     * Static, so it works only with the context and handler passed in. It posts 5000 with
     * ActDevData, or 5001 with the exception or a null obj, unless cancelled.
     */
    public static class QueryAccountDeviceThread extends Thread {
        public boolean cancelled = false;

        public Context context;

        public Handler handler;

        public QueryAccountDeviceThread(Context context,Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = 5001;

            try {
                // Returns before posting any message.
                if (context == null ||
                        ((Activity) context).isFinishing())
                    return;

                String memID = VodUtility.getUid(context);
                String deviceId = VodUtility.getSsoSession(context);
                ActDevData accDevData = CsgGwDaoMgr.getInstance().
                        queryAccountDevice(memID, deviceId, null);

                if (accDevData != null) {
                    msg.what = 5000;
                    msg.obj = accDevData;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stores the exception object itself so the handler can test for returnException.
                msg.obj  = e;
            }

            if (!cancelled) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference and reads it on every message; a cleared or
     * finishing activity ends handling before the progress dialog is touched.
     */
    public static class QueryAccountDeviceHandler extends Handler {

        public WeakReference activityRef;

        public QueryAccountDelegate delegate;

        public QueryAccountDeviceHandler(Activity activity, QueryAccountDelegate delegate) {
            this.activityRef = new WeakReference<>(activity);

            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = (Activity) activityRef.get();

            if (activity == null ||
                    activity.isFinishing())
                return;

            VodAlert.getInstance().dismissProgressDialog();

            if (msg.what == 5000) {
                ActDevData ds = (ActDevData) msg.obj;

                if (delegate != null) {
                    delegate.onAccountDataLoaded(ds);
                }
            } else {
                Object obj = msg.obj;

                // Shows a toast only for a returnException whose code is numeric and not 434.
                // Example: "500" shows the toast, while "434", a non-numeric code, any other
                // exception or a null obj stays silent.
                if (obj != null && (obj instanceof returnException)) {
                    String code = ((returnException) obj).getCode();

                    if (!TextUtils.isEmpty(code) &&
                            TextUtils.isDigitsOnly(code) &&
                            (Integer.valueOf(code) != 434)) {
                        VodUtility.showToast(activity, R.string.device_register_model_toast_2);
                    }
                }

            }

            super.handleMessage(msg);
        }

        /**
         * Called only on success; failures are handled inside the handler.
         */
        public interface QueryAccountDelegate {
            void onAccountDataLoaded(ActDevData ad);
        }
    };

    /**
     * Dismisses the progress dialog even when no lookup was running.
     */
    public final void cancelFindVideoUrlThread(){
        if(findVideoUrlThread!=null){
            findVideoUrlThread.canceled = true;
        }

        if(findVideoUrlHandler!=null){
            findVideoUrlHandler.removeCallbacksAndMessages(null);
        }

        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Same steps as cancelFindVideoUrlThread for the account device query.
     */
    public final void cancelQueryAccountDevice() {
        if (queryAccountDeviceThread != null) {
            queryAccountDeviceThread.cancelled = true;
        }

        if (queryAccountDeviceHandler != null) {
            queryAccountDeviceHandler.removeCallbacksAndMessages(null);
        }

        VodAlert.getInstance().dismissProgressDialog();
    }
}
