/*
 * Routes play requests for videos, trailers and live channels either to a cast session or to local
 * playback, based on the state reported by CastConnectionManager. Each public play method checks
 * its Activity context first. It returns silently while a connection is still being set up, and
 * hands off to PlayerFlow, PlayerPreviewFlow or a callback when no session is connected. With a
 * session it starts a background thread that fetches content data. The thread posts a Message
 * whose what is 5000 when data came back and 5001 otherwise to a paired Handler, which decides
 * whether to cast, show a dialog or fall back to local play. The thread and handler of each flow
 * live in fields of the shared instance, so a new request cancels its predecessor and release
 * cancels them all.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.CastPlayerCallBack;
import com.ixvinix.delegate.PlayLiveVideoFlowByCastDelegate;
import com.ixvinix.lantaLiaPlayer.PlayerFlow;
import com.ixvinix.lantaLiaPlayer.PlayerPreviewFlow;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CastUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.LiveLoginSetting;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.CheckTwIpData;
import com.solnonia.iap_lib.IapMgr;

/**
 * Lazily created single instance. Its fields hold the most recent worker thread and Handler of
 * each flow, so a later request or release() can reach and cancel whatever is still pending.
 */
public class CastPlayerModel {

    private static final String TAG = "CastPlayerModel";

    /**
     * Instance returned by getInstance; set on the first call and not cleared in this class.
     */
    private static CastPlayerModel self;

    /**
     * Worker and Handler references for the VOD flows. A start method replaces them. The matching
     * stop method sets the old thread's stop flag and removes any messages already queued on the
     * handler, so a result from an earlier request is not delivered.
     */
    private FindMyVideoContent6oldThread mFindMyVideoContent6oldThread = null;
    private FindMyVideoContent6Thread mFindMyVideoContent6Thread = null;
    private FindMyVideoSeriesList2Thread mFindMyVideoSeriesList2Thread = null;
    private NoPayPurchaseServiceZeroThread mNoPayPurchaseServiceZeroThread = null;
    private NoPayPurchaseServiceZeroHandler mNoPayPurchaseServiceZeroHandler = null;
    private FindMyVideoSeriesList2Handler mFindMyVideoSeriesList2Handler = null;
    private FindMyVideoContent6oldHandler mFindMyVideoContent6oldHandler = null;
    private FindMyVideoContent6oldHandlerForPreview mFindMyVideoContent6oldHandlerForPreview = null;
    private FindMyVideoContent6Handler mFindMyVideoContent6Handler = null;
    /**
     * Pair for the live-channel check started by playLiveVideoFlowByCast. It is cancelled inline
     * there and in release rather than through a separate stop method.
     */
    private CheckTWIPandDeviceThread mCheckTWIPandDeviceThread = null;
    private CheckTWIPandDeviceHandler mCheckTWIPandDeviceHandler = null;

    /**
     * The Content6 and SeriesList2 threads call these accessors when they post. They therefore
     * reach whichever handler is stored in the model at that moment, not one captured when the
     * thread was built.
     */
    public static FindMyVideoContent6Handler getFindMyVideoContent6Handler(CastPlayerModel model) {
        return model.mFindMyVideoContent6Handler;
    }

    public static FindMyVideoSeriesList2Handler getFindMyVideoSeriesList2Handler(CastPlayerModel model) {
        return model.mFindMyVideoSeriesList2Handler;
    }

    /**
     * Forward to private methods so that handler classes can start them through an explicit model
     * reference.
     */
    public static void delegatePlayTrailerByCast(CastPlayerModel model, String title, String[] pics, String url, String msisdn) {
        model.playTrailerByCast(title, pics, url, msisdn);
    }

    public static void delegateStartNoPayPurchaseService(CastPlayerModel model, Context context, NewVideoDataV4 videoData, CastPlayerCallBack callBack) {
        model.startNoPayPurchaseService(context, videoData, callBack);
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CastPlayerModel getInstance() {
        if (self == null) {
            self = new CastPlayerModel();
        }
        return self;
    }

    /**
     * Casts a stream with one picture taken from pics: the second entry when there are at least
     * two, the first when there is exactly one, and null when the array is null or empty. For
     * example {"a","b","c"} yields "b" and {"a"} yields "a". The last argument goes to castStream
     * as its msisdn parameter.
     */
    private void playTrailerByCast(String title, String[] pics, String url, String msisdn){
        String pic;
        if (pics == null || pics.length == 0) {
            pic = null;
        } else if (pics.length > 1) {
            pic = pics[1];
        } else {
            pic = pics[0];
        }
        CastUtility.castStream(title, pic, url, msisdn);
    }

    /**
     * Cancels any earlier Content6 request, then creates the handler before the thread, because
     * the thread finds the handler through the model field when it posts. videoId is set on the
     * handler directly since its constructor does not take one, and the handler's fallback
     * branches need it to call onPlayVideo.
     */
    private void startFindMyVideoContent6(Context context, String videoId, CastPlayerCallBack callBack) {
        stopFindMyVideoContent6();
        mFindMyVideoContent6Handler = new FindMyVideoContent6Handler(context, callBack);
        mFindMyVideoContent6Handler.videoId = videoId;
        mFindMyVideoContent6Thread = new FindMyVideoContent6Thread(context, videoId);
        mFindMyVideoContent6Thread.start();
    }

    /**
     * The caller builds the handler and passes it in, and the thread posts to that reference
     * directly. The stop call marks any earlier old-style thread so that its result is dropped.
     */
    private void startFindMyVideoContent6old(Context context, String videoId, Handler handler) {
        stopFindMyVideoContent6old();
        mFindMyVideoContent6oldThread = new FindMyVideoContent6oldThread(context, videoId, handler);
        mFindMyVideoContent6oldThread.start();
    }

    /**
     * Follows the same order as the Content6 start: the handler first, then the thread that
     * fetches the series list for videoId and posts to the handler stored in the field.
     */
    private void startFindMyVideoSeriesList2(Context context, String videoId, boolean isSeries) {
        stopFindMyVideoSeriesList2();
        mFindMyVideoSeriesList2Handler = new FindMyVideoSeriesList2Handler(context, videoId, isSeries);
        mFindMyVideoSeriesList2Thread = new FindMyVideoSeriesList2Thread(context, videoId);
        mFindMyVideoSeriesList2Thread.start();
    }

    /**
     * videoData.zeroPriceInfo is read here, so callers must pass data whose zeroPriceInfo is
     * present; FindMyVideoContent6Handler checks this before calling. The handler keeps the same
     * videoData so it can cast it once the purchase reports success.
     */
    private void startNoPayPurchaseService(Context context, NewVideoDataV4 videoData, CastPlayerCallBack callBack) {
        stopNoPayPurchaseService();
        mNoPayPurchaseServiceZeroHandler = new NoPayPurchaseServiceZeroHandler(context, videoData, callBack);
        mNoPayPurchaseServiceZeroThread = new NoPayPurchaseServiceZeroThread(
            videoData.videoId,
            videoData.zeroPriceInfo.zeroSourceId,
            mNoPayPurchaseServiceZeroHandler,
            context
        );
        mNoPayPurchaseServiceZeroThread.start();
    }

    /**
     * Synchronized on the model, as is the posting block of FindMyVideoContent6Thread. The thread
     * either posts before the flag is set, and removeCallbacksAndMessages then clears that
     * message, or it sees stop and posts nothing.
     */
    private synchronized void stopFindMyVideoContent6() {
        if (mFindMyVideoContent6Thread != null) {
            mFindMyVideoContent6Thread.stop = true;
        }
        if (mFindMyVideoContent6Handler != null) {
            mFindMyVideoContent6Handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears both handlers that the old-style fetch may post to, because the same thread type
     * serves both full playback and previews.
     */
    private void stopFindMyVideoContent6old() {
        if (mFindMyVideoContent6oldThread != null) {
            mFindMyVideoContent6oldThread.stop = true;
        }
        if (mFindMyVideoContent6oldHandler != null) {
            mFindMyVideoContent6oldHandler.removeCallbacksAndMessages(null);
        }
        if (mFindMyVideoContent6oldHandlerForPreview != null) {
            mFindMyVideoContent6oldHandlerForPreview.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized for the same reason as stopFindMyVideoContent6, pairing with the locked posting
     * block in FindMyVideoSeriesList2Thread.
     */
    private synchronized void stopFindMyVideoSeriesList2() {
        if (mFindMyVideoSeriesList2Thread != null) {
            mFindMyVideoSeriesList2Thread.stop = true;
        }
        if (mFindMyVideoSeriesList2Handler != null) {
            mFindMyVideoSeriesList2Handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets the purchase thread's stop flag and drops any result already queued on its handler.
     */
    private void stopNoPayPurchaseService() {
        if (mNoPayPurchaseServiceZeroThread != null) {
            mNoPayPurchaseServiceZeroThread.stop = true;
        }
        if (mNoPayPurchaseServiceZeroHandler != null) {
            mNoPayPurchaseServiceZeroHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * context must be an Activity, because it is cast to one. A finishing Activity, a null channel
     * or a null delegate ends the call with nothing done. Connection state is not read here;
     * CheckTWIPandDeviceHandler reads it after the remote check returns.
     */
    public void playLiveVideoFlowByCast(Context context, ChannelV2 channelV2, PlayLiveVideoFlowByCastDelegate delegate) {
        if (context == null
            || ((Activity) context).isFinishing()
            || channelV2 == null
            || delegate == null
        ) {
            return;
        }

        // Cancels a check still in flight, so that only the latest channel request reaches a
        // handler.
        if (mCheckTWIPandDeviceThread != null) {
            mCheckTWIPandDeviceThread.stop = true;
        }
        if (mCheckTWIPandDeviceHandler != null) {
            mCheckTWIPandDeviceHandler.removeCallbacksAndMessages(null);
        }
        // The handler is built with the no-argument Handler constructor, so it is bound to the
        // Looper of the calling thread and its handleMessage runs there. The worker only performs
        // the network check.
        mCheckTWIPandDeviceHandler = new CheckTWIPandDeviceHandler(context, delegate, channelV2);
        mCheckTWIPandDeviceThread = new CheckTWIPandDeviceThread(context, mCheckTWIPandDeviceHandler);
        mCheckTWIPandDeviceThread.start();
    }

    /**
     * Deprecated trailer flow for a series object already in hand. An empty trailer URL returns at
     * once, and a missing network shows the error dialog. A connection being set up returns
     * silently, and with no session the series list is shown locally instead of casting.
     */
    @Deprecated
    public void playPreviewFlowByCast(Context context, seriesList series) {
        if (context == null
            || ((Activity) context).isFinishing()
            || series == null
            || TextUtils.isEmpty(series.getTrailerUrl())
        ){
            return;
        }
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            PlayerPreviewFlow.getInstance().showSeriesList(context, series);
            return;
        }
        // The series extra info fills the msisdn slot of castStream. The tracking call passes
        // empty strings for video id, free flag and play right type because the series object
        // supplies none of them.
        playTrailerByCast(series.getTitle(), series.getPics(), series.getTrailerUrl(), series.getExtraInfo());
        VodUtility.trackVideoPlay(
            context,
            "", // videoId
            "Chromecast",
            true, // previewclick
            "", // free
            series.getMainCategoryDesc(),
            series.getIssuer(),
            series.getTitle(),
            series.getSeriesType(),
            "" // playRightType
        );
    }

    /**
     * Deprecated variant that casts trailerUrl3 of a fully loaded NewVideoDataV4 without any
     * fetch. With no session it plays the preview locally.
     */
    @Deprecated
    public void playPreviewFlowByCastOld(Context context, NewVideoDataV4 videoData) {
        if (context == null
            || ((Activity) context).isFinishing()
            || videoData == null
            || TextUtils.isEmpty(videoData.trailerUrl3)
        ){
            return;
        }
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            PlayerPreviewFlow.getInstance().playVideo(context, videoData);
            return;
        }
        // videoId fills the msisdn argument of castStream. Tracking reads
        // videoData.videoPlayRight.playRightType, so videoPlayRight must be present on this path.
        playTrailerByCast(videoData.videoTitle, videoData.videoPics, videoData.trailerUrl3, videoData.videoId);
        VodUtility.trackVideoPlay(
            context,
            videoData.videoId,
            "Chromecast",
            true, // previewclick
            "", // free
            videoData.mainCategoryDesc,
            videoData.issuer,
            videoData.videoTitle,
            videoData.seriesType,
            videoData.videoPlayRight.playRightType
        );
    }

    /**
     * Plays a full video by id. With no session PlayerFlow plays it locally. With a session the
     * old-style content fetch runs and FindMyVideoContent6oldHandler decides whether to cast. A
     * request made while a connection is being set up is ignored, not queued.
     */
    public void playVideoFlowByCast(Context context, String videoId) {
        if (context == null
            || ((Activity) context).isFinishing()
            || TextUtils.isEmpty(videoId)
        ){
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            PlayerFlow.getInstance().startPlay(context, videoId);
            return;
        }
        // The handler is kept in a field so that the stop methods and release can clear its
        // message queue.
        mFindMyVideoContent6oldHandler = new FindMyVideoContent6oldHandler(context, videoId);
        startFindMyVideoContent6old(context, videoId, mFindMyVideoContent6oldHandler);
    }

    /**
     * Cancels every pending fetch and the live check, then resets the preview flow to series and
     * stops the player flows. Handlers drop any results already queued, and threads still running
     * skip their post once they see the stop flag.
     */
    public void release() {
        stopFindMyVideoContent6old();
        stopFindMyVideoContent6();
        stopNoPayPurchaseService();
        stopFindMyVideoSeriesList2();
        PlayerPreviewFlow.getInstance().switchToSeries();
        PlayerFlow.getInstance().stopAllFlows();
        if (mCheckTWIPandDeviceThread != null) {
            mCheckTWIPandDeviceThread.stop = true;
        }
        if (mCheckTWIPandDeviceHandler != null) {
            mCheckTWIPandDeviceHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same as the id-based overload, except that the local fallback receives the whole
     * NewVideoDataV4. Only videoData.videoId is used for the cast fetch.
     */
    public void playVideoFlowByCast(Context context, NewVideoDataV4 videoData) {
        if (context == null
            || ((Activity) context).isFinishing()
            || videoData == null
            || TextUtils.isEmpty(videoData.videoId)
        ){
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            PlayerFlow.getInstance().startPlay(context, videoData);
            return;
        }
        mFindMyVideoContent6oldHandler = new FindMyVideoContent6oldHandler(context, videoData.videoId);
        startFindMyVideoContent6old(context, videoData.videoId, mFindMyVideoContent6oldHandler);
    }

    /**
     * Preview entry point by id. Without a session PlayerPreviewFlow plays the content locally.
     * With a session, a single video goes through the old-style fetch with the preview handler,
     * which casts only trailers of type "1". A series goes through the series-list fetch and casts
     * its trailer.
     */
    public void playPreviewFlowByCast(Context context, String videoId, boolean isSeries) {
        if (context == null
            || ((Activity) context).isFinishing()
            || TextUtils.isEmpty(videoId)
        ){
            return;
        }
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            PlayerPreviewFlow.getInstance().playContent(context, videoId, isSeries);
            return;
        }
        if (!isSeries) {
            mFindMyVideoContent6oldHandlerForPreview = new FindMyVideoContent6oldHandlerForPreview(context, videoId, isSeries);
            startFindMyVideoContent6old(context, videoId, mFindMyVideoContent6oldHandlerForPreview);
        } else {
            startFindMyVideoSeriesList2(context, videoId, isSeries);
        }
    }

    /**
     * Callback-based full-play flow. When no session exists the callback, not PlayerFlow, is asked
     * to play locally, and with a null callback nothing happens in that case. With a session the
     * Content6 fetch runs, which can also start the zero-price purchase before casting.
     */
    public void playVideoFlowByCast(Context context, String videoId, CastPlayerCallBack callBack) {
        if (context == null
            || ((Activity) context).isFinishing()
            || TextUtils.isEmpty(videoId)
        ){
            return;
        }
        if (CastConnectionManager.getInstance().isConnecting()) {
            return;
        }
        if (!CastConnectionManager.getInstance().isConnected()) {
            if (callBack != null) {
                callBack.onPlayVideo(context, videoId);
            }
            return;
        }
        startFindMyVideoContent6(context, videoId, callBack);
    }

    /**
     * Turns the result of the device and IP check into one of five outcomes: a failure dialog,
     * local play through the delegate, a not-supported dialog, a cast of the channel, or a login
     * dialog. It runs on the Looper of the thread that created it.
     */
    public static class CheckTWIPandDeviceHandler extends Handler {

        private Context context;

        private PlayLiveVideoFlowByCastDelegate delegate;

        private ChannelV2 channelV2;

        public CheckTWIPandDeviceHandler(Context context, PlayLiveVideoFlowByCastDelegate delegate, ChannelV2 channelV2) {
            this.context = context;
            this.delegate = delegate;
            this.channelV2 = channelV2;
        }

        @Override
        public void handleMessage(Message message) {
            // Dismissed before the finishing check, so the progress dialog is cleared even when
            // the result is then discarded.
            VodAlert.getInstance().dismissProgressDialog();
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            // A 5000 result whose twIp is anything other than "Y" (case-insensitive) stops here
            // with the failure dialog. Other codes skip this check.
            if (message.what == 5000) {
                CheckTwIpData data = (CheckTwIpData) message.obj;
                if (!"Y".equalsIgnoreCase(data.getTwIp())) {
                    VodAlert.getInstance().showCheckFailedDialog(context, false);
                    return;
                }
            }

            if (context == null || ((Activity)context).isFinishing() || delegate == null) {
                return;
            }
            // Connection state is read when the result is delivered, because it may have changed
            // during the network call.
            if (CastConnectionManager.getInstance().isConnecting()) {
                return;
            }
            // With no session, the delegate plays the channel locally.
            if (!CastConnectionManager.getInstance().isConnected()) {
                if (delegate != null) {
                    delegate.onPlayReady(this.channelV2);
                }
                return;
            } else if (channelV2 != null
                && !"Y".equalsIgnoreCase(channelV2.getIsSupportChromecast())) {
                // The channel is not marked as castable. The dialog's button stops the cast
                // receiver and hands the channel to the delegate for local play.
                VodAlert.getInstance().showNoNetworkDialog(
                    context,
                    (dialog, which) -> {
                        CastMediaPlayerManager.getInstance().requestStop();
                        if (delegate != null) {
                            delegate.onPlayReady(channelV2);
                        }
                    }
                );
                return;
            }
            if (channelV2 != null) {
                // A logged-in user gets the channel cast, followed by a live-play tracking event.
                if (VodUtility.isLoggedIn(context)){
                    CastUtility.castChannel(channelV2);
                    VodUtility.trackLivePlay(
                        context,
                        channelV2.getChannelName(),
                        "Chromecast",
                        channelV2.getChannelId(),
                        channelV2.getContentSourceId(),
                        channelV2.getIssuer(),
                        channelV2.getChannelName(),
                        channelV2.getChannelType()
                    );
                } else {
                    // For a user who is not logged in, the outcome comes from the group wording's
                    // LiveLoginSetting. When the group wording is null, nothing is cast and no
                    // dialog is shown.
                    if (TwmApplication.getGroupWording() != null) {
                        LiveLoginSetting item = TwmApplication.getGroupWording().getLiveLoginSetting();
                        if (context == null || ((Activity)context).isFinishing()) {
                            return;
                        }
                        // Casts anyway when there is no setting or its index is -1 or lower;
                        // otherwise it stops the cast and shows the setting's message. For
                        // example, index -1 casts while index 0 shows the dialog.
                        if (VodUtility.isLoggedIn(context)
                            || item == null
                            || item.getIndex() <= -1) {
                            CastUtility.castChannel(channelV2);
                            VodUtility.trackLivePlay(
                                context,
                                channelV2.getChannelName(),
                                "Chromecast",
                                channelV2.getChannelId(),
                                channelV2.getContentSourceId(),
                                channelV2.getIssuer(),
                                channelV2.getChannelName(),
                                channelV2.getChannelType()
                            );
                        } else {
                            CastMediaPlayerManager.getInstance().requestStop();
                            VodAlert.getInstance().showRootCheckDialog(context, item.getMessage());
                        }
                    }
                }
            }
            super.handleMessage(message);
        }
    }

    // check twip_check and device pair
    public class CheckTWIPandDeviceThread extends Thread {

        /**
         * Set on the requesting thread by a newer request or by release. run reads it only once,
         * just before posting, so the network call itself still completes.
         */
        boolean stop = false;

        private Context context;

        private CheckTWIPandDeviceHandler checkTWIPandDeviceHandler;

        public CheckTWIPandDeviceThread(Context c, CheckTWIPandDeviceHandler checkTWIPandDeviceHandler) {
            this.context = c;
            this.checkTWIPandDeviceHandler = checkTWIPandDeviceHandler;
        }

        @Override
        public void run() {
            super.run();
            Message m = new Message();
            m.what = 5001;
            try {
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                // deviceType is "Tablet" or "Handset", chosen by the isTablet boolean resource.
                String deviceType = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet": "Handset";
                String ua = VodUtility.getPrefString(context, "ua");
                String account = VodUtility.getMsisdn(context);
                String giftKey = VodUtility.giftKey;
                String clientRole = "android";
                String iHandyIsFirst = "Y";
                CheckTwIpData data = CsgGwDaoMgr.getInstance().checkTwIp(deviceType, ua, "", account, giftKey, clientRole, iHandyIsFirst);
                if (data != null) {
                    m.what = 5000;
                    m.obj = data;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                m.obj = e;
            }
            // Posts only if no newer request or release has set stop.
            if (!stop) {
                if (checkTWIPandDeviceHandler != null) {
                    checkTWIPandDeviceHandler.sendMessage(m);
                }
            }
        }
    }

    /**
     * Static handler that decides, for a full-play request, whether the fetched content can be
     * cast. It keeps its own context and requested id, and exposes the context through getContext
     * for use in the dialog listener.
     */
    public static class FindMyVideoContent6oldHandler extends Handler {

        private Context context;
        private String videoId;

        public FindMyVideoContent6oldHandler(Context context, String videoId) {
            this.context = context;
            this.videoId = videoId;
        }

        public static Context getContext(FindMyVideoContent6oldHandler handler) {
            return handler.context;
        }

        @Override
        public void handleMessage(Message m) {
            if (m.what == 5000) {
                NewVideoDataV4 data = (NewVideoDataV4) m.obj;
                // Casting requires both a chromeCastSupported flag of "Y" and at least one
                // playback source. Otherwise a dialog offers to stop the cast session and play
                // data.videoId locally.
                if ("Y".equalsIgnoreCase(data.chromeCastSupported) 
                    && data.videoPlayRight != null 
                    && data.videoPlayRight.sources != null 
                    && data.videoPlayRight.sources.length > 0
                ) {
                    // This handler uses castVideoAlt, whereas FindMyVideoContent6Handler uses
                    // castVideo.
                    CastUtility.castVideoAlt(data);
                    VodUtility.trackVideoPlay(
                        context,
                        data.videoId,
                        "Chromecast",
                        false,
                        data.free,
                        data.mainCategoryDesc,
                        data.issuer,
                        data.videoTitle,
                        data.seriesType,
                        data.videoPlayRight.playRightType
                    );
                } else {
                    VodAlert.getInstance().showNoNetworkDialog(
                        context,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CastMediaPlayerManager.getInstance().requestStop();
                                PlayerFlow.getInstance().startPlay(getContext(FindMyVideoContent6oldHandler.this), data.videoId);
                            }
                        }
                    );
                }
            } else {
                // A 5001 result, caused by no data, a null context or an exception, falls back to
                // local play of the requested id if one was set.
                if (!TextUtils.isEmpty(videoId)) {
                    PlayerFlow.getInstance().startPlay(context, videoId);
                }
            }
            super.handleMessage(m);
        }
    }

    /**
     * Inner handler for single-video previews. The switch on trailerType chooses between casting
     * the trailer and playing the preview locally.
     */
    public class FindMyVideoContent6oldHandlerForPreview extends Handler {

        private Context context;
        private String videoId;
        private boolean isSeries;

        public FindMyVideoContent6oldHandlerForPreview(Context context, String videoId, boolean isSeries) {
            this.context = context;
            this.videoId = videoId;
            this.isSeries = isSeries;
        }

        @Override
        public void handleMessage(Message m) {
            // Results that arrive after the Activity has started finishing are dropped.
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            if (m.what == 5000) {
                // Preview tracking from this handler reports an empty free flag.
                String videoFree = "";
                NewVideoDataV4 data = (NewVideoDataV4) m.obj;
                // Type "1" casts trailerUrl3, with a picture chosen by playTrailerByCast. Type "2"
                // shows a toast saying the trailer cannot be cast, then plays the preview locally.
                // Any other value plays the preview locally without a toast.
                switch (data.trailerType) {
                    case "1":
                        playTrailerByCast(data.videoTitle, data.videoPics, data.trailerUrl3, data.videoId);
                        // data.videoPlayRight is read here, so type "1" content must carry it.
                        VodUtility.trackVideoPlay(
                            context,
                            data.videoId,
                            "Chromecast",
                            true,
                            videoFree,
                            data.mainCategoryDesc,
                            data.issuer,
                            data.videoTitle,
                            data.seriesType,
                            data.videoPlayRight.playRightType
                        );
                        break;
                    case "2":
                        VodUtility.showToast(context, context.getString(R.string.msg_trailer_not_support_cast));
                        PlayerPreviewFlow.getInstance().playContent(context, videoId, isSeries);
                        break;
                    default:
                        PlayerPreviewFlow.getInstance().playContent(context, videoId, isSeries);
                        break;
                }
            } else {
                PlayerPreviewFlow.getInstance().playContent(context, videoId, isSeries);
            }
            super.handleMessage(m);
        }
    }

    /**
     * Inner handler for the callback-based flow. A 5000 result leads to one of three branches:
     * playable sources are present, the content is zero-price and can be claimed by a logged-in
     * user, or neither applies. Any other result asks the callback to play locally.
     */
    public class FindMyVideoContent6Handler extends Handler {

        private Context context;
        private String videoId;
        private CastPlayerCallBack callBack;

        public FindMyVideoContent6Handler(Context context, CastPlayerCallBack callBack) {
            this.context = context;
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message m) {
            if (m.what == 5000) {
                NewVideoDataV4 data = (NewVideoDataV4) m.obj;
                // When sources are present, a castable video is cast and reported through
                // onPlayingVideoByCast. Otherwise a dialog is shown whose button stops the
                // receiver and lets the callback play the id locally.
                if (data.videoPlayRight != null 
                    && data.videoPlayRight.sources != null 
                    && data.videoPlayRight.sources.length > 0
                ) {
                    if ("Y".equalsIgnoreCase(data.chromeCastSupported)) {
                        CastUtility.castVideo(data);
                        VodUtility.trackVideoPlay(
                            context,
                            data.videoId,
                            "Chromecast",
                            false,
                            data.free,
                            data.mainCategoryDesc,
                            data.issuer,
                            data.videoTitle,
                            data.seriesType,
                            data.videoPlayRight.playRightType
                        );
                        if (callBack != null) {
                            callBack.onPlayingVideoByCast(data);
                        }
                    } else {
                        VodAlert.getInstance().showNoNetworkDialog(
                            context,
                            (dialog, which) -> {
                                CastMediaPlayerManager.getInstance().requestStop();
                                if (callBack != null) {
                                    callBack.onPlayVideo(context, data.videoId);
                                }
                            }
                        );
                    }
                } else if (data.zeroPriceInfo != null
                    && "Y".equalsIgnoreCase(data.zeroPriceInfo.isZeroPrice)
                    && !TextUtils.isEmpty(data.zeroPriceInfo.zeroSourceId)
                    && VodUtility.isLoggedIn(context)
                ) {
                    // No sources are present, but the content is zero-price with a source id and
                    // the user is logged in. When casting is supported, the no-pay purchase runs
                    // first and its handler casts the same data on success. For example,
                    // isZeroPrice "y" with zeroSourceId set passes, because the comparison ignores
                    // case.
                    if ("Y".equalsIgnoreCase(data.chromeCastSupported)) {
                        delegateStartNoPayPurchaseService(CastPlayerModel.this, context, data, callBack);
                    } else {
                        VodAlert.getInstance().showNoNetworkDialog(
                            context,
                            (dialog, which) -> {
                                CastMediaPlayerManager.getInstance().requestStop();
                                if (callBack != null) {
                                    callBack.onPlayVideo(context, data.videoId);
                                }
                            }
                        );
                    }
                } else {
                    // Neither case applies, so playback is left to the callback, using the id
                    // stored on this handler by startFindMyVideoContent6.
                    if (!TextUtils.isEmpty(videoId)) {
                        if (callBack != null) {
                            callBack.onPlayVideo(context, videoId);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(videoId)) {
                    if (callBack != null) {
                        callBack.onPlayVideo(context, videoId);
                    }
                }
            }
            super.handleMessage(m);
        }
    }

    /**
     * Static handler for the zero-price purchase result. It casts the videoData captured at
     * construction, not anything carried in the message.
     */
    public static class NoPayPurchaseServiceZeroHandler extends Handler {

        private final Context context;
        private final NewVideoDataV4 videoData;
        private CastPlayerCallBack callBack;

        public NoPayPurchaseServiceZeroHandler(Context context, NewVideoDataV4 videoData, CastPlayerCallBack callBack) {
            this.context = context;
            this.videoData = videoData;
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message m) {
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            if (m.what == 5000) {
                if (videoData != null) {
                    CastUtility.castVideo(videoData);
                    // playRightType falls back to an empty string when videoPlayRight is null.
                    // That can occur here, because this path is reached when the fetched data had
                    // no usable sources.
                    VodUtility.trackVideoPlay(
                        context,
                        videoData.videoId,
                        "Chromecast",
                        false,
                        videoData.free,
                        videoData.mainCategoryDesc,
                        videoData.issuer,
                        videoData.videoTitle,
                        videoData.seriesType,
                        videoData.videoPlayRight != null ? videoData.videoPlayRight.playRightType : ""
                    );
                    if (callBack != null) {
                        callBack.onPlayingVideoByCast(videoData);
                    }
                }
            } else {
                // A failure that carries a String is shown as a toast; any other failure is
                // silent.
                if (m.obj instanceof String) {
                    VodUtility.showToast(context, (String) m.obj);
                }
            }
            super.handleMessage(m);
        }
    }

    /**
     * Inner handler for series previews. A 5000 result casts the series trailer; anything else
     * plays the preview locally through PlayerPreviewFlow.
     */
    public class FindMyVideoSeriesList2Handler extends Handler {
        private Context context;
        private String contentId;

        private boolean isSeries;

        public FindMyVideoSeriesList2Handler(Context context, String contentId, boolean isSeries) {
            this.context = context;
            this.contentId = contentId;
            this.isSeries = isSeries;
        }

        @Override
        public void handleMessage(Message m) {
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            if (m.what == 5000) {
                seriesList data = (seriesList) m.obj;
                // The series extra info is passed as the msisdn argument. Tracking receives empty
                // values for video id, free flag and play right type.
                delegatePlayTrailerByCast(CastPlayerModel.this, data.getTitle(), data.getPics(), data.getTrailerUrl(), data.getExtraInfo());
                VodUtility.trackVideoPlay(
                    context,
                    "", // videoId
                    "Chromecast",
                    true,
                    "", // free
                    data.getMainCategoryDesc(),
                    data.getIssuer(),
                    data.getTitle(),
                    data.getSeriesType(),
                    ""
                );
            } else {
                PlayerPreviewFlow.getInstance().playContent(context, contentId, isSeries);
            }
            super.handleMessage(m);
        }
    }

    /**
     * Static worker for the old-style content fetch. It posts to the handler given at
     * construction, which is either the full-play handler or the preview handler.
     */
    public static class FindMyVideoContent6oldThread extends Thread {

        boolean stop = false;

        private Context context;
        private String videoId;
        private Handler handler;

        public FindMyVideoContent6oldThread(Context context, String videoId, Handler handler) {
            this.context = context;
            this.videoId = videoId;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Defaults to 5001, so a null result or an exception reaches the handler as a failure.
            Message m = new Message();
            m.what = 5001;
            try {
                // A null context posts the failure at once, without reading stop.
                if (context == null) {
                    handler.sendMessage(m);
                    return;
                }
                // sessionKey is read from getUid, msisdn from getDeviceId and versionName from
                // getSsoSession. isHashLogin is "Y" only when 4K is supported and empty otherwise.
                // These values go to findMyVideoContent6 in the positions shown below.
                String sessionKey = VodUtility.getUid(context);
                String msisdn = VodUtility.getDeviceId(context);
                String deviceId = VodUtility.getPrefString(context, "dmsId");
                String streamType = "N";
                // A missing or empty dmsId preference becomes an empty string, so the gateway call
                // never receives null for it.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                String versionName = VodUtility.getSsoSession(context);
                String isHashLogin = VodUtility.is4KSupported(context) ? "Y": "";
                String isGSIM = IapMgr.getInstance().resolvePayType();
                String deviceType = null;
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    deviceType = "Tablet";
                } else {
                    deviceType = "Handset";
                }
                // Both flags stay "N" until application properties are loaded; after that they are
                // copied as they stand.
                String luxuryService = "N", valueService = "N";
                if (TwmApplication.propertiesData != null) {
                    luxuryService = TwmApplication.propertiesData.luxuryService;
                    valueService = TwmApplication.propertiesData.valueService;
                }
                NewVideoDataV4 data = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    videoId,
                    "0",
                    sessionKey,
                    msisdn,
                    deviceType,
                    streamType,
                    deviceId,
                    isHashLogin,
                    versionName,
                    isGSIM,
                    VodUtility.contentApiExtra,
                    VodUtility.contentApiOption,
                    luxuryService,
                    valueService
                );
                if (data != null) {
                    m.what = 5000;
                    m.obj = data;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                // Only the exception's message is kept. The handlers that receive this thread's
                // results do not read the object on failure.
                m.obj = e.getMessage();
            }
            // Skipped once stopFindMyVideoContent6old has marked this thread.
            if (!stop) {
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Inner worker for the callback-based fetch. It sends the same request parameters as the
     * old-style thread, but finds its handler through the model field when it posts.
     */
    public class FindMyVideoContent6Thread extends Thread {

        boolean stop = false;

        private Context context;
        private String videoId;

        public FindMyVideoContent6Thread(Context context, String videoId) {
            this.context = context;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            Message m = new Message();
            m.what = 5001;
            try {
                if (context == null) {
                    // The early failure also goes through the model field, and is skipped if no
                    // handler is stored.
                    if (getFindMyVideoContent6Handler(CastPlayerModel.this)!= null) {
                        getFindMyVideoContent6Handler(CastPlayerModel.this).sendMessage(m);
                    }
                    return;
                }
                String sessionKey = VodUtility.getUid(context);
                String msisdn = VodUtility.getDeviceId(context);
                String deviceId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                String versionName = VodUtility.getSsoSession(context);
                String isHashLogin = VodUtility.is4KSupported(context) ? "Y": "";
                String isGSIM = IapMgr.getInstance().resolvePayType();
                String deviceType;
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    deviceType = "Tablet";
                } else {
                    deviceType = "Handset";
                }
                String streamType = "N";
                String luxuryService = "N", valueService = "N";
                if (TwmApplication.propertiesData != null) {
                    luxuryService = TwmApplication.propertiesData.luxuryService;
                    valueService = TwmApplication.propertiesData.valueService;
                }
                NewVideoDataV4 data = twmGwDaoImpl.getInstance().findMyVideoContent6(
                    videoId,
                    "0",
                    sessionKey,
                    msisdn,
                    deviceType,
                    streamType,
                    deviceId,
                    isHashLogin,
                    versionName,
                    isGSIM,
                    VodUtility.contentApiExtra,
                    VodUtility.contentApiOption,
                    luxuryService,
                    valueService
                );
                if (data != null) {
                    m.what = 5000;
                    m.obj = data;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                m.obj = e.getMessage();
            }
            // The stop check and the post run under the model lock that stopFindMyVideoContent6
            // also takes, so a stop cannot slip in between them.
            synchronized (CastPlayerModel.this) {
                if (!stop) {
                    if (getFindMyVideoContent6Handler(CastPlayerModel.this) != null) {
                        getFindMyVideoContent6Handler(CastPlayerModel.this).sendMessage(m);
                    }
                }
            }
        }
    }

    /**
     * Inner worker for the series-list fetch used by previews of series content.
     */
    public class FindMyVideoSeriesList2Thread extends Thread {
        boolean stop = false;

        private Context context;
        private String contentId;

        public FindMyVideoSeriesList2Thread(Context context, String videoId) {
            this.context = context;
            this.contentId = videoId;
        }

        @Override
        public void run() {
            Message m = new Message();
            m.what = 5001;
            try {
                if (context == null) {
                    if (getFindMyVideoSeriesList2Handler(CastPlayerModel.this) != null) {
                        getFindMyVideoSeriesList2Handler(CastPlayerModel.this).sendMessage(m);
                    }
                    return;
                }
                // Unlike the content threads, this one takes the session key from getSsoSession
                // and the version name from getAppVersion.
                String sessionKey = VodUtility.getSsoSession(context);

                String deviceId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                String versionName = VodUtility.getAppVersion(context);
                String deviceType;
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    deviceType = "Tablet";
                } else {
                    deviceType = "Handset";
                }
                // The second argument is the fixed string "0", as in the content fetches.
                seriesList series = twmGwDaoImpl.getInstance().findMyVideoSeriesList2(
                    contentId,
                    "0",
                    sessionKey,
                    deviceType,
                    deviceId,
                    versionName
                );
                if (series != null) {
                    m.what = 5000;
                    m.obj = series;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                m.obj = e.getMessage();
            }
            // Locked for the same reason as in FindMyVideoContent6Thread, pairing with the
            // synchronized stopFindMyVideoSeriesList2.
            synchronized (CastPlayerModel.this) {
                if (!stop) {
                    if (getFindMyVideoSeriesList2Handler(CastPlayerModel.this) != null) {
                        getFindMyVideoSeriesList2Handler(CastPlayerModel.this).sendMessage(m);
                    }
                }
            }
        }
    }
}
