/*
 * Runs a preview lookup for one content item. A worker thread queries the gateway DAO and posts
 * its result as a Message. A Handler built in the constructor then shows the matching VodAlert
 * dialog. Single titles go through the content thread and, when the trailer type is "2", chain
 * into the URL thread, which reads the videoData saved by the content handler; series use the
 * series thread alone. Each worker posts what 5000 with its result, or 5001 with an error text or
 * no payload. The shared instance keeps context, contentId, purchaseMode and videoData between
 * calls, and each start or switch cancels the other workers first, so only the latest lookup
 * reaches the screen.
 */
package com.ixvinix.lantaLiaPlayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.iap_lib.IapMgr;

public class PlayerPreviewFlow {
    public FindMyVideoContent6Thread contentThread;
    public FindMyVideoSeriesList2Thread seriesThread;
    public FindVideoUrlThread urlThread;
    public Context context;
    public String contentId;
    /**
     * Set only by loadPreview; playVideo and showSeriesList reuse whatever the last loadPreview
     * stored, and the content thread sends a null payType when it is true.
     */
    public boolean purchaseMode;
    /**
     * Written by contentHandler on success and read by the URL thread for the trial source id and
     * right type, so it must be set before that thread starts.
     */
    public NewVideoDataV4 videoData;
    /**
     * Created lazily by getInstance; its fields carry state from one loadPreview call to the next.
     */
    public static PlayerPreviewFlow instance;

    public Handler contentHandler;
    public Handler seriesHandler;
    public Handler urlHandler;

    /**
     * The first call builds the instance, and with it the three no-argument Handlers, which bind
     * to the Looper of the calling thread; calling it first from the main thread keeps dialog and
     * toast work on that thread.
     */
    public static PlayerPreviewFlow getInstance() {
        if (instance == null) {
            instance = new PlayerPreviewFlow();
        }
        return instance;
    }

    public PlayerPreviewFlow() {
        context = null;
        contentId = null;
        purchaseMode = false;
        videoData = null;
        contentThread = null;
        seriesThread = null;
        urlThread = null;
        // Handles the content thread's result; any what other than 5000 shows a toast only when
        // obj holds an error text, so a null result, or an exception with no message, posts
        // silently.
        contentHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Context is cast to Activity, so callers must pass an Activity; results arriving
                // after it finishes or after context is cleared are dropped.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                if (message.what != 5000) {
                    if (message.obj instanceof String) {
                        VodUtility.showToast(context, (String) message.obj);
                    }
                } else {
                    // Saved before the URL thread starts, since that thread reads the trial fields
                    // from this field rather than from the message.
                    videoData = (NewVideoDataV4) message.obj;
                    String contentType = videoData.trailerType;
                    switch (contentType) {
                        // Type "1" goes straight to the episode warning with the content data
                        // alone.
                        case "1":
                            VodAlert.getInstance().showNetworkWarningBeforeEpisode(context, videoData, purchaseMode);
                            break;
                        case "2":
                            // the trial source has to be resolved before playing
                            startUrlThread();
                            break;
                        default:
                            if (message.obj instanceof String) {
                                VodUtility.showToast(context, (String) message.obj);
                                break;
                            }
                    }
                }
                super.handleMessage(message);
            }
        };
        seriesHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                if (message.what != 5000) {
                    if (message.obj instanceof String) {
                        VodUtility.showToast(context, (String) message.obj);
                    }
                } else {
                    // Series results go straight to the series warning; no further lookup follows.
                    seriesList data = (seriesList) message.obj;
                    VodAlert.getInstance().showNetworkWarningBeforeSeries(context, data, purchaseMode);
                }
                super.handleMessage(message);
            }
        };
        urlHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                if (message.what != 5000) {
                    if (message.obj instanceof String) {
                        VodUtility.showToast(context, (String) message.obj);
                    }
                } else {
                    videoSource vSource = (videoSource) message.obj;
                    // Pairs the resolved source with the videoData that contentHandler saved
                    // earlier in the same chain.
                    VodAlert.getInstance().showNetworkWarningBeforePlay(context, videoData, vSource, purchaseMode);
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * Always runs with purchaseMode false, which makes the content thread resolve a payType.
     */
    public void playContent(Context context, String contentId, boolean isSeries) {
        loadPreview(context, contentId, isSeries, false);
    }

    /**
     * Skips every lookup and shows the episode warning for data already in hand, using the
     * purchaseMode left by the last loadPreview.
     */
    public void playVideo(Context context, NewVideoDataV4 data) {
        this.context = context;
        VodAlert.getInstance().showNetworkWarningBeforeEpisode(this.context, data, purchaseMode);
    }

    public void showSeriesList(Context context, seriesList data) {
        this.context = context;
        VodAlert.getInstance().showNetworkWarningBeforeSeries(this.context, data, purchaseMode);
    }

    /**
     * Stores the request first, because the worker threads read these fields instead of taking
     * arguments; with no network it shows the error dialog and starts nothing. Example: isSeries
     * false stops the series and URL workers and restarts the content worker.
     */
    public void loadPreview(Context context, String contentId, boolean isSeries, boolean purchaseMode) {
        this.context = context;
        this.contentId = contentId;
        this.purchaseMode = purchaseMode;
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(this.context, false);
            return;
        }
        if (!isSeries) {
            stopSeriesThread();
            stopUrlThread();
            startContentThread();
        } else {
            switchToSeries();
        }
    }

    /**
     * Cancelling before replacing keeps a slow earlier content lookup from posting over the new
     * one.
     */
    public final void startContentThread() {
        stopContentThread();
        contentThread = new FindMyVideoContent6Thread();
        contentThread.start();
    }

    public final void startSeriesThread() {
        stopSeriesThread();
        seriesThread = new FindMyVideoSeriesList2Thread();
        seriesThread.start();
    }

    public final void startUrlThread() {
        stopUrlThread();
        urlThread = new FindVideoUrlThread();
        urlThread.start();
    }

    /**
     * Stops both halves of the single-title chain so only the series result reaches the screen.
     */
    public void switchToSeries() {
        stopUrlThread();
        stopContentThread();
        startSeriesThread();
    }

    /**
     * Cancelling only stops the thread from posting when it finishes; the gateway call still runs.
     * Clearing the handler's queue drops a result that was already posted but not yet handled.
     */
    public final void stopContentThread() {
        if (contentThread != null) {
            contentThread.cancelled = true;
        }
        contentHandler.removeCallbacksAndMessages(null);
    }

    public final void stopSeriesThread() {
        if (seriesThread != null) {
            seriesThread.cancelled = true;
        }
        seriesHandler.removeCallbacksAndMessages(null);
    }

    public final void stopUrlThread() {
        if (urlThread != null) {
            urlThread.cancelled = true;
        }

        urlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches the content record for contentId; what stays 5001 unless the gateway returns
     * non-null data.
     */
    public class FindMyVideoContent6Thread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                // Posts a bare 5001, which the handler drops because it also returns when context
                // is null.
                if (context == null) {
                    contentHandler.sendMessage(msg);
                    return;
                }
                String sessionId = VodUtility.getUid(context);
                String clientIP = VodUtility.getDeviceId(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                // A missing or empty dmsId preference is sent as an empty string rather than null.
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                String apiVer = VodUtility.getSsoSession(context);
                // Sends "Y" on Wi-Fi and an empty string otherwise, not "N".
                String wifiFlag = VodUtility.isWifiConnected(context) ? "Y" : "";
                // payType is resolved only outside purchase mode; in purchase mode null is sent.
                String payType = purchaseMode ? null : IapMgr.getInstance().resolvePayType();
                String template = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                PropertiesData2 data = TwmApplication.propertiesData;
                // Both service flags default to "N" when no properties data is loaded.
                String luxuryService = "N";
                String valueService = "N";
                if (data != null) {
                    luxuryService = data.luxuryService;
                    valueService = data.valueService;
                }

                NewVideoDataV4 v4 = twmGwDaoImpl.getInstance().findMyVideoContent6(contentId, "0",
                        sessionId,
                        clientIP, template , "N", dmsId, wifiFlag, apiVer
                        , payType, VodUtility.contentFlag, VodUtility.watermarkFlag, luxuryService, valueService);
                if (v4 != null) {
                    msg.what = 5000;
                    msg.obj = v4;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text becomes the toast text; msg.what stays 5001.
                msg.obj = ex.getMessage();
            }
            // Checked only after the network call, so a cancelled lookup still finishes but posts
            // nothing.
            if (!cancelled) {
                contentHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches the series list for contentId with the same 5000/5001 contract as the content
     * thread.
     */
    public class FindMyVideoSeriesList2Thread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                if (context == null) {
                    seriesHandler.sendMessage(msg);
                    return;
                }
                String sessionId = VodUtility.getSsoSession(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                String apiVer = VodUtility.getApiVersion(context);
                String template = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                seriesList v2 = twmGwDaoImpl.getInstance().findMyVideoSeriesList2(contentId, "0", sessionId, template, dmsId, apiVer);
                if (v2 != null) {
                    msg.what = 5000;
                    msg.obj = v2;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                msg.obj = ex.getMessage();
            }
            if (!cancelled) {
                seriesHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Resolves the playable source for the trial fields of videoData; it is started only after
     * contentHandler sees trailer type "2".
     */
    public class FindVideoUrlThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                // Without saved videoData there is no trial source to ask for, so it posts a bare
                // 5001.
                if (context == null || videoData == null) {
                    urlHandler.sendMessage(msg);
                    return;
                }
                String trialSourceId = videoData.trialSourceId;
                String trialRightType = videoData.trialRightType;
                String sessionId = VodUtility.getUid(context);
                String clientIP = VodUtility.getDeviceId(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                String apiVer = VodUtility.getSsoSession(context);
                String uuid = VodUtility.getDeviceId(context);
                // TextUtils.isEmpty is true for null as well, so both a null and an empty device
                // id are sent as "".
                if (TextUtils.isEmpty(uuid)) {
                    uuid = "";
                }
                String wtFlag = "N";
                // Either flag enables the watermark, case-insensitively: watermarkFlag "y" with
                // extraWatermarkFlag null gives wtFlag "Y".
                if ("Y".equalsIgnoreCase(VodUtility.extraWatermarkFlag) || "Y".equalsIgnoreCase(VodUtility.watermarkFlag)) {
                    wtFlag = "Y";
                }
                String template = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                videoSource source = twmGwDaoImpl.getInstance().findVideoUrl(sessionId, apiVer, clientIP, trialSourceId, dmsId
                        , template, "android", VodUtility.appVersion, uuid, trialRightType, wtFlag ,"H");
                if (source != null) {
                    msg.what = 5000;
                    msg.obj = source;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                msg.obj = ex.getMessage();
            }
            if (!cancelled) {
                urlHandler.sendMessage(msg);
            }
        }
    }
}
