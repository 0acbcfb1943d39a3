/*
 * Drives one IMA ad session over content played through an AdDelegate. setAd must run first: it
 * stores the Activity, container and delegate, wraps the container's VideoView in a
 * VideoAdPlayerAdapter and builds the AdsLoader with its listeners. playAd resolves the tag
 * through TWMAdTagBuilder and sends an AdsRequest, and onAdsManagerLoaded attaches AdEventHandler
 * and ManagerAdErrorListener, which call back through the static accessors. Content pause and
 * resume work is posted to the container, and the destroyed flag, set by destroyAd and cleared by
 * playAd, turns those steps into no-ops.
 */
package com.ixvinix.Ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.ixvinix.myVideo.R;
import com.ixvinix.pt.ima.TWMAdTagBuilder;
import com.ixvinix.utility.VodUtility;

import timber.log.Timber;

/**
 * Plays IMA ads in a VideoView inside the given ad container and pauses / resumes the content through an AdDelegate.
 */
public class ImaTest {
    // SDK factory to create objects.
    public ImaSdkFactory sdkFactory;

    // Ad request objects.
    public AdsLoader adsLoader;  // 負責管理 Ad 的載入，須於初始化時設定 AdsLoadedListener 解析 Ad 資料
    /**
     * Holds the URL passed to requestAds before resolution. The resolved tag is not stored, so the
     * loader error log reports this URL.
     */
    public String adTagUrl;
    /**
     * Replaced on each load. AdEventHandler destroys it and sets it to null after all ads
     * complete.
     */
    public AdsManager adsManager;

    // The container for the ad's UI.
    public RelativeLayout adContainer;  //存放 VideoView 與 Ad View（如按鈕 Overlay 等等）的容器

    // Ui pieces.
    public VideoView videoView;

    /**
     * Both listeners are kept so that destroyAd can detach them from the loader.
     */
    public AdErrorEvent.AdErrorListener adErrorListener;
    public AdsLoader.AdsLoadedListener adsLoadedListener;

    public Context context;
    public AdDelegate delegate;
    public VideoAdPlayerAdapter videoAdPlayerAdapter;
    /**
     * True from pauseContentPosted until resumeContentPosted. While it is set, getContentProgress
     * reports that the time is not ready.
     */
    public boolean paused;
    public boolean destroyed = false;

    public final void requestAds(String url) {
        Timber.tag("AdLog").d("ImaTest==>requestAds, adTagUrl=%s", url);

        // Stored before the tag is built, so the loader's error log shows this URL even when
        // resolution changes it.
        adTagUrl = url;

        // 取得廣告連結後再送出 request
        new TWMAdTagBuilder(context, adTagUrl).build(this::onReceiveTag);
    }

    public final void onReceiveTag(String tagUrl) {
        // This callback does nothing if setAd never completed (sdkFactory is null) or if the
        // Activity is finishing.
        if (context == null || ((Activity) context).isFinishing() || sdkFactory == null) {
            return;
        }

        Timber.tag("AdLog").d("ImaTest==>onReceiveTag-adTagUrl=%s", tagUrl);
        // Create the ads request.
        AdsRequest request = sdkFactory.createAdsRequest();

        // Gives the SDK the content position through getContentProgress so it can place ad breaks
        // relative to the content.
        request.setContentProgressProvider(this::getContentProgress);

        // An empty resolved tag leaves the request without any tag URL.
        if (!TextUtils.isEmpty(tagUrl)) {
            request.setAdTagUrl(tagUrl);
        }

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        if (adsLoader != null) {
            // After destroyAd the loader is null, so no request is sent until setAd runs again.
            adsLoader.requestAds(request);
        }

        if(adContainer != null){
            Context context = this.context;
            if (context != null && !((Activity) context).isFinishing()) {
                // The ad views are shown as soon as the request is sent, before any ad has loaded.
                adContainer.post(this::showAdViews);
            }
        }
    }

    /**
     * These static accessors let AdEventHandler, ManagerAdErrorListener and the loader error
     * lambda reach this instance's state.
     */
    public static String getAdTagUrl(ImaTest imaTest) {
        return imaTest.adTagUrl;
    }

    public static void callPauseContentForAds(ImaTest imaTest) {
        imaTest.pauseContentForAds();
    }

    public static AdsManager getAdsManager(ImaTest imaTest) {
        return imaTest.adsManager;
    }

    public static Context getContext(ImaTest imaTest) {
        return imaTest.context;
    }

    public static VideoView getVideoView(ImaTest imaTest) {
        return imaTest.videoView;
    }

    public static void setAdsManager(ImaTest imaTest, AdsManager adsManager) {
        imaTest.adsManager = adsManager;
    }

    public static void callResumeContent(ImaTest imaTest) {
        imaTest.resumeContent();
    }

    // 以下所有動作都呼叫，供外部使用

    /**
     * 初始化動作，播放 Ad 之前一定會先呼叫
     * @param context Activity
     * @param adContainer 廣告容器
     * @param listener delegate
     */
    public void setAd(Context context, RelativeLayout adContainer, AdDelegate listener) {
        Timber.tag("AdLog").d("ImaTest==>setAd");

        // An early return leaves every field unset. A later playAd then stops at onReceiveTag's
        // sdkFactory check.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        this.context = context;
        this.adContainer = adContainer;
        this.delegate = listener;

        // The container must hold a view with id videoView, because the adapter plays ads in that
        // view.
        videoView = adContainer.findViewById(R.id.videoView);
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        videoAdPlayerAdapter = new VideoAdPlayerAdapter(videoView, audioManager);

        // Create an AdsLoader.
        sdkFactory = ImaSdkFactory.getInstance();

        // 當執行 adsLoader.requestAds(request)，即會取得 callback onAdsManagerLoaded
        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                adContainer,
                videoAdPlayerAdapter);

        // Setup the ads loader.
        ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();
        // Sets the language of the SDK's ad UI text.
        imaSdkSettings.setLanguage("zh-tw");
        adsLoader = sdkFactory.createAdsLoader(
                context,
                imaSdkSettings,
                adDisplayContainer);

        // 此 error 為 adsLoader 的 error，發生時恢復播放內容
        adErrorListener = adErrorEvent -> {
            // On a load failure the content is resumed so that it does not stay paused for an ad
            // that will never play.
            Timber.tag("AdLog").e("ImaTest==adsLoader-addAdErrorListener-onAdError=%s", adErrorEvent.getError().getMessage());
            // A failure while sending the remote log is only logged, so the content still resumes
            // below.
            try {
                VodUtility.sendLog(getContext(this), "AdLog", "adsLoader-onAdError&adTagUrl=" + getAdTagUrl(this) + "&errorCode=" + adErrorEvent.getError().getErrorCodeNumber() + "&message=" + adErrorEvent.getError().getMessage());
            } catch (Exception e) {
                Timber.d(e);
            }

            callResumeContent(this);
        };

        adsLoader.addAdErrorListener(adErrorListener);

        // The lambda captures setAd's arguments, not the fields, and passes them to each manager's
        // AdEventHandler.
        adsLoadedListener = adsManagerLoadedEvent -> onAdsManagerLoaded(adContainer, context, listener, adsManagerLoadedEvent);

        adsLoader.addAdsLoadedListener(adsLoadedListener);
    }

    /**
     * 開始播放廣告
     *
     * @param tagUrl 廣告連結
     */
    public void playAd(String tagUrl) {
        Timber.tag("AdLog").d("ImaTest==>playAd");
        // Clearing the flag re-enables pause, resume and the posted view steps after an earlier
        // destroyAd.
        this.destroyed = false;
        requestAds(tagUrl);
    }

    /**
     * 恢復播放廣告
     *
     */
    public void resumeAd() {
        // Any exception from the manager or the adapter is logged and not rethrown.
        try {
            if (!destroyed) {
                if (adsManager != null) {
                    adsManager.resume();
                }
                if (videoAdPlayerAdapter != null) {
                    videoAdPlayerAdapter.playAd(null);
                }
                if (adContainer != null) {
                    // Posted so that the views become visible on the container's UI thread after
                    // the resume calls.
                    adContainer.post(this::showAdViewsOnResume);
                }
            }
        } catch (Exception e) {
            Timber.d(e);
        }
    }


    /**
     * 暫停廣告
     *
     */
    public void pauseAd() {
        try {
            if (!destroyed) {
                if (adsManager != null) {
                    adsManager.pause();
                }
                if (videoAdPlayerAdapter != null) {
                    // The adapter saves the current position and stops its progress timer.
                    videoAdPlayerAdapter.pauseAd(null);
                }
            }
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * 透過 Ad Manager 釋放資源
     *
     */
    public void destroyAd() {
        // Returns at once if already destroyed, so repeated calls are harmless.
        if (destroyed) {
            return;
        }
        Timber.tag("AdLog").d("ImaTest==>destroyAd");

        // The flag is set first so that pause and resume steps posted earlier do nothing when they
        // run.
        destroyed = true;
        paused = false;
        // Both listeners are detached before the loader reference is dropped.
        if (adsLoader != null) {
            if (adErrorListener != null) {
                adsLoader.removeAdErrorListener(adErrorListener);
                adErrorListener = null;
            }

            if (adsLoadedListener != null) {
                adsLoader.removeAdsLoadedListener(adsLoadedListener);
                adsLoadedListener = null;
            }
        }

        if (videoAdPlayerAdapter != null) {
            videoAdPlayerAdapter.release();
            videoAdPlayerAdapter = null;
        }

        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }

        adsLoader = null;
    }

    public boolean isPaused() {
        return paused;
    }

    public final void pauseContentForAds() {
        Timber.tag("AdLog").d("ImaTest==>pauseContentForAds");

        if (destroyed) {
            Timber.tag("AdLog").d("pauseContentForAds ignored due to destroy or finishing activity");
            return;
        }

        Context context = this.context;
        // Checked here and again inside the posted step, because the state can change before the
        // post runs.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Timber.tag("AdLog").d("pauseContentForAds ignored due to destroy or finishing activity");
            return;
        }

        if (adContainer != null) {
            Context currentContext = this.context;
            if (currentContext != null && !((Activity) currentContext).isFinishing()) {
                adContainer.post(this::pauseContentPosted);
            }
        }
    }

    public final void resumeContent() {
        Timber.tag("AdLog").d("ImaTest==>resumeContent");

        if (destroyed) {
            Timber.tag("AdLog").d("resumeContent ignored due to destroy or finishing activity");
            return;
        }

        Context context = this.context;
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Timber.tag("AdLog").d("resumeContent ignored due to destroy or finishing activity");
            return;
        }

        if (adContainer != null) {
            Context currentContext = this.context;
            if (currentContext != null && !((Activity) currentContext).isFinishing()) {
                adContainer.post(this::resumeContentPosted);
            }
        }
    }

    /**
     * Content progress is reported only when the delegate has a positive duration; for example,
     * 30000 ms into a 600000 ms video it returns (30000, 600000). A duration of 0 or less, a
     * missing delegate or paused content all return VIDEO_TIME_NOT_READY.
     */
    public final VideoProgressUpdate getContentProgress() {
        if (paused || delegate == null) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        if (delegate.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        return new VideoProgressUpdate(
                delegate.getCurrentPosition(),
                delegate.getDuration());
    }

    public final void showAdViews() {
        Context context = this.context;
        // Posted from onReceiveTag, so destroy and finishing are checked when the step runs.
        if (!destroyed && context != null && !((Activity) context).isFinishing()) {
            videoView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void showAdViewsOnResume() {
        if (destroyed) {
            return;
        }

        Context context = this.context;
        // The instanceof check also rejects a null context.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            adContainer.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void pauseContentPosted() {
        if (destroyed) {
            Timber.tag("AdLog").d("pauseContentForAds(post) ignored due to destroy or finishing activity");
            return;
        }

        Context context = this.context;
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Timber.tag("AdLog").d("pauseContentForAds(post) ignored due to destroy or finishing activity");
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        // The ad views are shown before the content is paused, so the ad surface is visible as the
        // content stops.
        adContainer.setVisibility(View.VISIBLE);

        // pause any playing content.
        paused = true;
        if (delegate != null && !destroyed) {
            delegate.pause();
        }
    }

    public final void resumeContentPosted() {
        if (destroyed) {
            Timber.tag("AdLog").d("resumeContent(post) ignored due to destroy or finishing activity");
            return;
        }

        Context context = this.context;
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Timber.tag("AdLog").d("resumeContent(post) ignored due to destroy or finishing activity");
            return;
        }

        // The ad views are hidden before the content restarts.
        videoView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);

        paused = false;
        if (delegate != null && !destroyed) {
            // The delegate gets onAdError and then start, in that order.
            delegate.onAdError();
            delegate.start();
        }
    }

    // 當 requestAds(request) 會觸發
    public final void onAdsManagerLoaded(RelativeLayout adContainer, Context context, AdDelegate listener, AdsManagerLoadedEvent adsManagerLoadedEvent) {

        // Get the ads manager.
        if (adsManager != null) {
            // The previous manager is destroyed first, so only the newest manager's listeners stay
            // active.
            adsManager.destroy();
        }
        adsManager = adsManagerLoadedEvent.getAdsManager();

        if (adsManager == null) {
            Timber.tag("AdLog").e("ImaTest==>AdsManager is null, skip.");
            return;
        }

        // 加上 manager 的 error 與 event 監聽
        adsManager.addAdErrorListener(new ManagerAdErrorListener(this));

        // Each manager gets its own handler, built with the arguments captured in setAd.
        adsManager.addAdEventListener(new AdEventHandler(this, adContainer, context, listener));


        // Call init() before start() to begin playing ads.

        if (sdkFactory == null) {
            // When sdkFactory is null the manager is kept but never initialised.
            Timber.tag("AdLog").e("ImaTest==>sdkFactory is null in AdsLoadedListener, skip init");
            return;
        }
        AdsRenderingSettings adsRenderingSettings = sdkFactory.createAdsRenderingSettings();
        // Initialising the manager makes it load the ad, and its LOADED event reaches
        // AdEventHandler, which calls start.
        adsManager.init(adsRenderingSettings);


    }
}
