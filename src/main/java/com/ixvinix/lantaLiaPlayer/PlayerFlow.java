/*
 * Runs one playback attempt for a video, starting from a content id or from video data already
 * loaded, through a shared singleton that holds all state for the current attempt. When online, a
 * background thread fetches the video details and hands them through threadHandler to
 * handleVideoData. handleVideoData then picks one of five paths: YouTube playback, a
 * device-registration check before replaying a completed download, a play-URL lookup, a zero-price
 * activation, or opening the video page. URL-lookup callbacks can start device registration, and a
 * successful registration fetches the details again. When offline, startDownload plays only a
 * completed download. Every start calls clear() first, which cancels pending threads and handler
 * messages so a new attempt replaces the old one.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.offline.Download;

import com.ixvinix.activity.WebLaunchPageActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.DeviceRegisterDelegate;
import com.ixvinix.fragment.CorePlayBackDialogFragment;
import com.ixvinix.model.DeviceRegisterModel;
import com.ixvinix.model.NoPayPurchaseServiceZeroThread;
import com.ixvinix.model.UpdateToViewListModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.player.data.LocalVideoData;
import com.ixvinix.smpplayflow.SMPPlayVideoFlow;
import com.ixvinix.smpviewpanel.FindVideoUrlThread;
import com.ixvinix.utility.PlayerUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.Source;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.csg_lib.domain.ActDevData;
import com.solnonia.csg_lib.domain.DevModel;
import com.solnonia.iap_lib.IapMgr;

/**
 * Core Player播放流程管理
 *
 */
public class PlayerFlow implements DeviceRegisterDelegate {
    /**
     * Several paths cast this to Activity and FragmentActivity, so it must be a fragment-hosting
     * activity; clear() sets it to null, and the handlers then drop late results.
     */
    public Context context = null;

    /**
     * Key both for the details request and for looking up a local download record.
     */
    public String contentId = null;

    /**
     * When true, the details thread sends a null quality setting instead of asking IapMgr; the
     * value is also passed on to the network warning dialog.
     */
    public boolean autoPlay = false;

    public DeviceRegisterModel deviceRegisterModel = null;

    public FindMyVideoContent6Thread findMyVideoThread = null;

    /**
     * Assigned only by handleVideoData when it receives non-null data; clear() resets it.
     */
    public NewVideoDataV4 videoData = null;

    public FindVideoUrlThread findVideoUrlThread = null;

    public FindVideoUrlThread.FindVideoUrlHandler findVideoUrlHandler = null;

    public SMPPlayVideoFlow.QueryAccountDeviceHandler queryAccountHandler = null;

    /**
     * play() takes the local path only when this record is STATE_COMPLETED and localVideoData is
     * also non-null.
     */
    public Download download = null;

    public LocalVideoData localVideoData = null;

    public SMPPlayVideoFlow.QueryAccountDeviceThread queryAccountThread = null;

    /**
     * Filled in by the URL lookup through setVideoSource and handed to the pre-play network
     * warning.
     */
    public videoSource videoSource = null;

    /**
     * Created lazily by getInstance without locking; every caller shares this object and its flow
     * state.
     */
    public static PlayerFlow instance = null;

    public static PlayerFlow getInstance() {
        if (instance == null) {
            instance = new PlayerFlow();
        }

        return instance;
    }

    public void startPlay(Context context, NewVideoDataV4 videoData) {
        startPlay(context, videoData, false);
    }

    /**
     * A null videoData returns before anything is touched. Otherwise the previous attempt is
     * cleared and the details fetch is skipped, because the data is already in hand.
     */
    public void startPlay(Context context, NewVideoDataV4 videoData, boolean autoPlay) {
        if (videoData == null) {
            return;
        }

        // clear() nulls context, contentId and autoPlay, so it has to run before they are
        // assigned.
        clear();
        this.context = context;
        this.contentId = videoData.videoId;
        this.autoPlay = autoPlay;

        if (VodUtility.isNetworkAvailable(context)) {
            handleVideoData(videoData);
        } else {
            // 改用已下載的影片離線播放
            startDownload();
        }
    }

    public void startPlay(Context context, String contentId) {
        startPlay(context, contentId, false);
    }

    /**
     * Same as the data overload, except that details are fetched by id; a null or empty id is
     * ignored and the previous attempt is left running.
     */
    public void startPlay(Context context, String contentId, boolean autoPlay) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }

        clear();
        this.context = context;
        this.contentId = contentId;
        this.autoPlay = autoPlay;

        if (VodUtility.isNetworkAvailable(context)) {
            startFindMyVideoThread();
        } else {
            // 改用已下載的影片離線播放
            startDownload();
        }
    }

    /**
     * Stops any registration model still running before starting a new one with this object as its
     * delegate, so only one registration flow reports back.
     */
    public final void startSubscribeFlow() {
        stopPlayerFlow();
        deviceRegisterModel = new DeviceRegisterModel(context, this);
        deviceRegisterModel.startFlow();
    }

    /**
     * Restarts the details fetch for the stored contentId, so playback resumes through
     * threadHandler and handleVideoData.
     */
    @Override
    public void onRegisterationSuccess() {
        // 設備註冊成功
        startFindMyVideoThread();
    }

    @Override
    public void onCancelRegisteration() {
        // 設備註冊取消，結束播放畫面
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

        if (fragment != null) {
            DialogFragment df = (CorePlayBackDialogFragment) fragment;

            if (df.getDialog() != null && df.getDialog().isShowing()) {
                df.dismissAllowingStateLoss();
            }
        } else {
            if (context instanceof WebLaunchPageActivity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Flags the previous thread as cancelled and purges queued messages, so only the newest result
     * reaches handleVideoData.
     */
    public final void startFindMyVideoThread() {
        stopFindMyVideoThread();
        findMyVideoThread = new FindMyVideoContent6Thread();
        findMyVideoThread.start();
    }

    /**
     * The earlier lookup is cancelled before the null check, so a null id still stops a running
     * lookup and dismisses its progress dialog.
     */
    public final void startFindVideoUrl(String zeroSourceId, String credit, String playRightType) {
        stopFindVideoUrl();

        if (zeroSourceId == null) {
            return;
        }

        findVideoUrlHandler = new FindVideoUrlThread.FindVideoUrlHandler((Activity) context, videoData, findVideoUrlDelegate);
        findVideoUrlThread = new FindVideoUrlThread(context, zeroSourceId, credit, playRightType, findVideoUrlHandler);
        findVideoUrlThread.start();
        VodAlert.getInstance().showProgressDialog(context);
    }

    /**
     * Receives the outcome of the URL lookup and routes it: subscription, device registration,
     * playback or closing the player.
     */
    public FindVideoUrlThread.FindVideoUrlHandlerDelegate findVideoUrlDelegate = new FindVideoUrlThread.FindVideoUrlHandlerDelegate() {
        @Override
        public void onSubscriptionRequired() {
            startSubscribeFlow();
        }

        @Override
        public void onDeviceRegistrationRequired() {
            // 需註冊設備
            startPlayVideoWithRegisterdeviceFlow();
        }

        @Override
        public void onPlaybackReady() {
            // 可播放
            play();
        }

        @Override
        public void onError(String errorMessage) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

            if (fragment != null) {
                DialogFragment df = (CorePlayBackDialogFragment) fragment;

                if (df.getDialog() != null && df.getDialog().isShowing()) {
                    df.dismissAllowingStateLoss();
                }
            } else {
                if (context instanceof WebLaunchPageActivity) {
                    ((Activity) context).finish();
                }
            }
        }

        @Override
        public void setVideoSource(videoSource source) {
            videoSource = source;
        }

        // Always false for this flow.
        @Override
        public boolean is5Min() {
            return false;
        }
    };

    /**
     * Offline path. A completed download with local data plays only when the "reg_device"
     * preference equals "Y" ignoring case; a missing preference makes equalsIgnoreCase false, so
     * the notice dialog appears instead. Anything else shows the network error dialog.
     */
    public final void startDownload() {
        DownLoadApi2 downloadApi2 = DownLoadApi2.Companion.getInstance(context.getApplicationContext());
        this.download = downloadApi2.getDownloadByContentId(contentId);
        this.localVideoData = downloadApi2.getLocalVideoData(contentId);

        if (download != null && download.state == androidx.media3.exoplayer.offline.Download.STATE_COMPLETED && localVideoData != null) {
            // 下載成功
            if (!"Y".equalsIgnoreCase(VodUtility.getPrefString(context, "reg_device"))) {
                // 未註冊設備
                VodAlert.getInstance().showNoticeDialog(context);
            } else {
                // 已註冊設備
                play();
            }
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
        }
    }

    /**
     * Plays from local storage when a completed download is on record; otherwise it shows the
     * network warning, passing the stored videoSource and autoPlay on.
     */
    public final void play() {
        if (download != null && download.state == androidx.media3.exoplayer.offline.Download.STATE_COMPLETED && localVideoData != null) {
            PlayerUtility.playLocal(context, videoData, contentId);
        } else {
            VodAlert.getInstance().showNetworkWarningBeforePlayVideo(context, videoData, videoSource, autoPlay);
        }
    }

    /**
     * Returns quietly when clear() has removed the context or the activity is finishing. Null data
     * means the fetch failed, so the player UI is closed the same way as on a cancelled
     * registration.
     */
    public final void handleVideoData(NewVideoDataV4 videoData) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        if (videoData == null) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

            if (fragment != null) {
                DialogFragment df = (CorePlayBackDialogFragment) fragment;

                if (df.getDialog() != null && df.getDialog().isShowing()) {
                    df.dismissAllowingStateLoss();
                }
            } else {
                if (context instanceof WebLaunchPageActivity) {
                    ((Activity) context).finish();
                }
            }

            return;
        }

        this.videoData = videoData;

        // Runs before any branch, so YouTube, local and online plays are all reported to the
        // view-list model.
        new UpdateToViewListModel(context).startUpdate(videoData.videoId, "3", "0", null);

        // youtube影片
        if ("Y".equalsIgnoreCase(videoData.youtube) && !TextUtils.isEmpty(videoData.youtubeId)) {
            String youtubeUrl = videoData.youtubeId;

            if (!TextUtils.isEmpty(youtubeUrl)) {
                VodUtility.playYoutube(context, youtubeUrl);
                return;
            }
        } else {
            NewVideoDataV4 video = this.videoData;

            // Requires at least one play-right source. The data goes through the library's
            // handleVideoPlayRight before any download check or source selection.
            if ((video.videoPlayRight != null) && ((video.videoPlayRight.sources != null) && (video.videoPlayRight.sources.length > 0))) {
                com.solnonia.MLB_lib.Utility.handleVideoPlayRight(this.videoData);

                // 檢查是否已下載可離線播放
                DownLoadApi2 downloadApi = DownLoadApi2.Companion.getInstance(context.getApplicationContext());
                download = downloadApi.getDownloadByContentId(contentId);
                localVideoData = downloadApi.getLocalVideoData(contentId);

                // A finished download still needs a confirmed device registration before it plays
                // offline.
                if (download != null && download.state == androidx.media3.exoplayer.offline.Download.STATE_COMPLETED && localVideoData != null) {
                    // 離線可播
                    startPlayVideoWithRegisterdeviceFlow();
                } else {
                    // 播放影片或呼叫查詢路由碼
                    Source sourceItem = VodUtility.getPlaySource(context, this.videoData);

                    // If no source with a non-empty sourceId is chosen, nothing further happens
                    // and no dialog is shown.
                    if ((sourceItem != null) && (!TextUtils.isEmpty(sourceItem.sourceId))) {
                        startFindVideoUrl(sourceItem.sourceId, sourceItem.qualityLevel, this.videoData.videoPlayRight.playRightType);
                    }
                }

                // Videos with play-right sources never reach the zero-price or open-video paths.
                return;
            }

            if (context != null && !((Activity) context).isFinishing()) {
                if (VodUtility.isNetworkAvailable(context)) {
                    // Zero-price activation needs all three: zeroPriceInfo present, isZeroPrice
                    // "Y", and a non-empty zeroSourceId.
                    if ((this.videoData.zeroPriceInfo != null)
                            && ("Y".equalsIgnoreCase(this.videoData.zeroPriceInfo.isZeroPrice))
                            && (!TextUtils.isEmpty(this.videoData.zeroPriceInfo.zeroSourceId))) {
                        // 免付費片，先開通再播放；有提示話術時先詢問
                        if (!TextUtils.isEmpty(videoData.zeroPriceInfo.zeroPopupWording)) {
                            // With popup wording, activation waits for the user to confirm and a
                            // progress dialog is shown; without it, activation starts at once.
                            // Both report to retryHandler.
                            VodAlert.getInstance().showMessageWithConfirm(context, videoData.zeroPriceInfo.zeroPopupWording, (dialog, which) -> {
                                NoPayPurchaseServiceZeroThread thread = new NoPayPurchaseServiceZeroThread(this.videoData.videoId,
                                        this.videoData.zeroPriceInfo.zeroSourceId, retryHandler, context);
                                thread.start();
                                VodAlert.getInstance().showProgressDialog(context);
                            });
                        } else {
                            NoPayPurchaseServiceZeroThread thread = new NoPayPurchaseServiceZeroThread(this.videoData.videoId,
                                    this.videoData.zeroPriceInfo.zeroSourceId, retryHandler, context);
                            thread.start();
                        }

                        return;
                    }

                    // Neither play rights nor zero price apply, so the video page is opened
                    // instead.
                    VodUtility.openVideo(this.videoData.seriesType, this.videoData.videoId, this.videoData.videoTitle, null);
                } else {
                    // The network dropped between the fetch and this point.
                    VodUtility.showToast(context, R.string.player_flow_toast);
                }
            }
        }
    }

    /**
     * Cancels any earlier account query before starting a new one. A device found on the account
     * plays at once; otherwise the subscription and registration flow starts.
     */
    public final void startPlayVideoWithRegisterdeviceFlow() {
        stopQueryAccountDevice();
        queryAccountHandler = new SMPPlayVideoFlow.QueryAccountDeviceHandler((Activity) context, new SMPPlayVideoFlow.QueryAccountDeviceHandler.QueryAccountDelegate() {
            @Override
            public void onAccountDataLoaded(ActDevData actDevData) {
                if (checkDeviceOfRegisted(actDevData)) {
                    // 曾註冊設備
                    play();
                } else {
                    // 未註冊設備
                    startSubscribeFlow();
                }
            }
        });
        queryAccountThread = new SMPPlayVideoFlow.QueryAccountDeviceThread(context, queryAccountHandler);
        queryAccountThread.start();

        VodAlert.getInstance().showProgressDialog(context);
    }

    /**
     * Both preferences are reset first, so a failed match never leaves an earlier registration
     * recorded. Example: with devices "A1" and "B2" on the account and a local id "b2", the second
     * device matches ignoring case, its registry time is saved, and the method returns true. An
     * empty or missing list returns false.
     */
    public final boolean checkDeviceOfRegisted(ActDevData actDevData) {
        VodUtility.setPrefString(context, "devRegistryId", null);
        VodUtility.setPrefBoolean(context, "deviceRegisted", false);

        if (actDevData.getDeviceModels() == null || actDevData.getDeviceModels().isEmpty()) {
            return false;
        }

        for (DevModel devModel : actDevData.getDeviceModels()) {
            if (devModel.getDeviceId().equalsIgnoreCase(VodUtility.getDeviceId(context))) {
                // 已註冊設備
                VodUtility.setPrefString(context, "devRegistryId", devModel.getRegistryTime());
                VodUtility.setPrefBoolean(context, "deviceRegisted", true);
                return true;
            }
        }

        return false;
    }

    /**
     * The message starts as 5001, a failure, and becomes 5000 only when a non-null video comes
     * back. An exception puts its text in obj, while a null result leaves obj null, so the handler
     * closes the player without a toast.
     */
    public class FindMyVideoContent6Thread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message message = new Message();
            message.what = 5001;

            try {
                // This early send skips the cancelled check; the handler drops it anyway because
                // context is null.
                if (context == null) {
                    threadHandler.sendMessage(message);
                    return;
                }

                String vsidCode = VodUtility.getUid(context);
                String deviceModel = VodUtility.getDeviceId(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                // A missing dmsId is sent as an empty provider code instead of null.
                String providerCode = dmsId;

                if (TextUtils.isEmpty(dmsId)) {
                    providerCode = "";
                }

                String priceCode = VodUtility.getSsoSession(context);
                // "Y" when 4K is supported, otherwise an empty string.
                String isGoTo = VodUtility.is4KSupported(context) ? "Y" : "";
                String devType;
                String qualitySetting = null;

                if (!autoPlay) {
                    qualitySetting = IapMgr.getInstance().resolvePayType();
                }

                // 是否為平板
                boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet_layout);

                if (isTablet) {
                    devType = "Tablet";
                } else {
                    devType = "Handset";
                }

                String luxuryService = null;
                String valueService = null;

                // Both services default to "N" when no properties have been loaded.
                if (TwmApplication.propertiesData != null) {
                    luxuryService = TwmApplication.propertiesData.luxuryService;
                    valueService = TwmApplication.propertiesData.valueService;
                } else {
                    luxuryService = "N";
                    valueService = "N";
                }

                String locale = VodUtility.locale;
                String txnId = VodUtility.txnId;

                NewVideoDataV4 video = twmGwDaoImpl.getInstance().getMyVideoContent6(contentId, "0", vsidCode, deviceModel, devType,
                        "N", providerCode, isGoTo, priceCode, qualitySetting, locale, txnId, luxuryService, valueService);

                if (video != null) {
                    message.what = 5000;
                    message.obj = video;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }

            // Only the cancelled flag stops a late post; the request itself still runs to
            // completion.
            if (!cancelled) {
                threadHandler.sendMessage(message);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the singleton. Failures show obj as a toast when it is present and then close the
     * player UI.
     */
    public Handler threadHandler = new Handler() {
        public void handleMessage(Message message) {
            if (context != null && !((Activity) context).isFinishing()) {
                if (message.what == 5000) {
                    NewVideoDataV4 video = (NewVideoDataV4) message.obj;
                    handleVideoData(video);
                } else {
                    if (!((Activity) context).isFinishing()) {
                        if (message.obj != null) {
                            Toast.makeText(context, (String) message.obj, Toast.LENGTH_LONG).show();
                        }

                        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

                        if (fragment != null) {
                            DialogFragment df = (CorePlayBackDialogFragment) fragment;

                            if (df.getDialog() != null && df.getDialog().isShowing()) {
                                df.dismissAllowingStateLoss();
                            }
                        } else {
                            if (context instanceof WebLaunchPageActivity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
                super.handleMessage(message);
            }
        }
    };

    /**
     * Handles the zero-price activation result: 5000 moves on to a URL lookup using zeroSourceId
     * and an empty credit, and any other code closes the player UI the same way threadHandler
     * does.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            if (message.what == 5000) {
                if (videoData != null) {
                    startFindVideoUrl(videoData.zeroPriceInfo.zeroSourceId, "", videoData.videoPlayRight.playRightType);
                }
            } else {
                if (!((Activity) context).isFinishing()) {
                    if (message.obj != null) {
                        Toast.makeText(context, (String) message.obj, Toast.LENGTH_LONG).show();
                    }

                    Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

                    if (fragment != null) {
                        DialogFragment df = (CorePlayBackDialogFragment) fragment;

                        if (df.getDialog() != null && df.getDialog().isShowing()) {
                            df.dismissAllowingStateLoss();
                        }
                    } else {
                        if (context instanceof WebLaunchPageActivity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * Cancels all four flows but keeps context, ids and fetched data, unlike clear().
     */
    public void stopAllFlows() {
        stopFindMyVideoThread();
        stopFindVideoUrl();
        stopPlayerFlow();
        stopQueryAccountDevice();
    }

    public final void stopPlayerFlow() {
        // 停止查詢設備註冊流程
        if (deviceRegisterModel != null) {
            deviceRegisterModel.stopFlow();
        }
    }

    /**
     * The flag stops the thread from posting later, and the purge drops a message already queued;
     * both are needed.
     */
    public final void stopFindMyVideoThread() {
        // 停止取得該影片資訊流程
        if (findMyVideoThread != null) {
            findMyVideoThread.cancelled = true;
        }

        threadHandler.removeCallbacksAndMessages(null);
    }

    public final void stopFindVideoUrl() {
        // 停止取得影片URL流程
        if (findVideoUrlThread != null) {
            findVideoUrlThread.canceled = true;
        }

        if (findVideoUrlHandler != null) {
            findVideoUrlHandler.removeCallbacksAndMessages(null);
        }

        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Also dismisses the shared progress dialog, so calling it when no query is running still
     * hides any progress dialog that is showing.
     */
    public void stopQueryAccountDevice() {
        // 停止取得已註冊的設備資料流程
        if (queryAccountThread != null) {
            queryAccountThread.cancelled = true;
        }

        if (queryAccountHandler != null) {
            queryAccountHandler.removeCallbacksAndMessages(null);
        }

        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Nulls context before the stop calls; those calls go through the VodAlert singleton and
     * flags, not context. Each reference is dropped after its flow is stopped, so a cancelled
     * thread cannot reach a new attempt through the handlers.
     */
    public final void clear() {
        context = null;
        contentId = null;
        autoPlay = false;

        stopPlayerFlow();
        deviceRegisterModel = null;

        stopFindMyVideoThread();
        findMyVideoThread = null;
        videoData = null;

        stopFindVideoUrl();
        findVideoUrlThread = null;
        findVideoUrlHandler = null;

        download = null;
        localVideoData = null;

        stopQueryAccountDevice();
        queryAccountThread = null;

        videoSource = null;
    }
}
