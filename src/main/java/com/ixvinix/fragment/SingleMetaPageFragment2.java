/*
 * Drives a video detail screen: it reads launch arguments, builds a detail controller and a
 * trailer player over a top player area, then binds loaded video data into banner, purchase,
 * series, related, option, ad and upsell sections. Player, purchase and download managers report
 * back through the anonymous callback fields, which share the page stack, the data model and the
 * auto-play countdown. A one-second runnable counts that countdown down and, at zero, launches a
 * video, trailer or preview by type. onActivityCreated must run first, since it creates the
 * managers, views and detail controller the callbacks use.
 */
package com.ixvinix.fragment;

import a4.BannerPanelController;
import a4.DetailController;
import a4.OptionController;
import a4.PageStack;
import a4.PurchaseController;
import a4.RelatedController;
import a4.SeriesController;
import a4.SeriesDetailController;
import a4.TrailerPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b2.BannerAdapter;
import b2.EpisodeGridAdapter;
import b2.EpisodeListAdapter;
import b2.SeasonAdapter;

import b3.AccountManager;
import b3.AnalyticsReporter;
import b3.AnalyticsTracker;
import b3.AppInitializer;

import c2.SessionManager;

import com.ixvinix.alert.MultiSeasonListAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.model.SMPDataModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.providers.util.DownloadDataInfo;
import com.ixvinix.pt.adp.view.TWMAd;
import com.ixvinix.pt.adp.view.TWMAdRequest;
import com.ixvinix.pt.adp.view.TWMAdSize;
import com.ixvinix.pt.adp.view.TWMAdView;
import com.ixvinix.pt.adp.view.TWMAdViewListener;
import com.ixvinix.smpviewpanel.SMPHashtagPanel;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.BaseSMPBannerViewHolder;
import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.BundleVideoList;
import com.solnonia.VOD_lib.domain.BundleVideoListData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.VideoHashtagData;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoSource;

import e3.ActionHelper;
import e3.ActivityResultHandler;
import e3.PlaybackInfo;
import e3.PlayerHelper;
import e3.PlayerLauncher;
import e3.ReportSender;
import e3.UpsellBanner;
import e3.UpsellPromoView;

import g4.DialogHelper;

import j2.DownloadCallback;
import j2.PageCallback;
import j2.PlayCallback;

import l2.TrackingLabels;

import l3.DownloadTypes;

import n4.ApiClient;

import o2.ActionCallback;
import o2.DetailCallback;
import o2.TrailerListener;
import o2.UpsellListener;

import o4.DataLoader;
import o4.RecommendationData;

import v2.GridPanel;
import v2.ListPanel;
import v2.PromptPanel;

import z2.PageEntry;
import z2.PlayerListener;

import z3.PlaybackManager;
import z3.PurchaseManager;

@Deprecated
public class SingleMetaPageFragment2 extends BaseFragment {
    public LinearLayout infoContainer;
    public LinearLayout episodeContainer;
    public LinearLayout seasonContainer;
    public ListView seasonListView;
    public String videoTitle;
    public HorizontalScrollView bannerScrollView;

    // banner layout
    public BaseSMPBannerViewHolder bannerHolder;
    public LinearLayout loadingPanel;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public GridView gridView;

    // current collection sort mode
    public int sortMode;
    public ListView listView;
    public TextView descriptionTextView;
    public TWMAdView adView;
    public RelativeLayout upsellPanel;
    public UpsellPromoView upsellPromoView;
    public UpsellBanner upsellBanner;
    public RelativeLayout topPanel;
    public TrailerPlayer trailerPlayer;
    public DetailController detailController;
    public LinearLayout contentPanel;
    public LinearLayout secondaryPanel;
    /**
     * The runnable currently counting down, kept so onStop, onPlaybackStopped and onPlayingChanged
     * can remove it from the view's queue before it fires.
     */
    public AutoPlayRunnable pendingAutoPlay;
    public ScrollView scrollView;
    /**
     * Set once an episode-list view report has gone out; onDestroy then ends the series view in
     * the analytics reporter.
     */
    public boolean reportPending;
    public LinearLayout rootLayout;
    public LinearLayout dividerTop;
    public LinearLayout dividerBottom;
    public SeasonAdapter seasonAdapter = null;
    public String contentId = null;
    public SeriesController seriesController = null;
    /**
     * Passed to the purchase and playback managers' play calls.
     */
    public boolean fromPortal = false;
    /**
     * Launch flag from AutoPlayFlag: any value above zero starts playback as soon as the detail
     * controller loads, and 2 also passes true to the trailer player's setData, after which
     * loadModel resets it to 0.
     */
    public int autoPlayFlag = 0;
    public PlayerHelper playerHelper = null;
    /**
     * One entry per distinct player view pushed into topPanel. bindVideoDetail and loadModel treat
     * a size of two or more as the signal to refresh the existing trailer player instead of
     * rebuilding it.
     */
    public PageStack pageStack = null;
    public PurchaseManager purchaseManager = null;
    public PlaybackManager playbackManager = null;
    /**
     * Not reassigned anywhere in this class; it is filled through setUxCategoryId, setVideoData
     * and setVideoSource, while models built by extractModel go to the trailer player instead.
     */
    public SMPDataModel dataModel = new SMPDataModel();
    public BannerPanelController bannerPanelController = null;
    public RelatedController relatedController = null;
    public OptionController optionController = null;
    public SeriesDetailController seriesDetailController = null;
    public PurchaseController purchaseController = null;
    /**
     * One-shot flag from the arguments; bindVideoDetail clears it on its first run, opening the
     * purchase dialog only if a purchase controller exists.
     */
    public boolean autoShowPriceDialog = false;
    public MultiSeasonListAlert seasonAlert = null;
    public SMPHashtagPanel hashtagPanel = null;
    public BannerAdapter recommendPanel = null;
    public PromptPanel promptPanel = null;
    public ListPanel listPanel = null;
    public GridPanel gridPanel = null;
    public ActionHelper actionHelper = null;
    /**
     * Cached display width in pixels; zero means not yet measured.
     */
    public int screenWidth = 0;
    public boolean openWithSuit = false;
    /**
     * Sentinel stored in autoPlayCountdown to switch auto play off; being negative, it makes
     * AutoPlayRunnable.run return at once and startAutoPlay post nothing.
     */
    public final int defaultAutoPlayPos = -100;

    // seconds left before auto play starts; -1 = not set, defaultAutoPlayPos = disabled
    public int autoPlayCountdown = -1;
    /**
     * True while the player reports playback; set by onPlayingChanged and by AutoPlayRunnable when
     * it launches, cleared by onPlaybackStopped. Distinct from playing, which only follows
     * setPlaying.
     */
    public boolean videoPlaying = false;
    /**
     * Set whenever an auto-play runnable is scheduled; the detail controller reads it through
     * isTrailerPlaying.
     */
    public boolean trailerPlaying = false;
    /**
     * Last type handed to an AutoPlayRunnable constructor; it also decides which fields sendReport
     * adds and whether onPlaybackStopped sends a report.
     */
    public AutoPlayType autoPlayType = AutoPlayType.NONE;
    public boolean playing = false;
    /**
     * When true, the first 705 or 707 error from the page callback is silenced and the flag is
     * cleared, so later errors show normally.
     */
    public boolean checkPlayRight = false;

    /**
     * Handed to the series controller in bindVideoDetail; receives the multi-season chooser
     * request, the in-page episode list and the moment that list is shown.
     */
    public DetailCallback detailCallback = new DetailCallback() {

        @Override
        public void onMultiSeason(NewVideoDataV4 videoData, BundleVideoListData bundleVideoListData) {
            // Playback is paused and stopped before the chooser opens; passing false, false to
            // onPlaybackStopped cancels any countdown without sending a report.
            if (trailerPlayer != null) {
                trailerPlayer.pause();
            }

            if (playerListener != null) {
                playerListener.onPlaybackStopped(false, false);
            }

            // Dismissing the chooser resumes the trailer player if one exists.
            seasonAlert = new MultiSeasonListAlert(context, new MultiSeasonListAlert.DismissListener() {
                @Override
                public void onDismiss() {
                    if (trailerPlayer != null) {
                        trailerPlayer.resume();
                    }
                }
            });
            seasonAlert.show(videoData, bundleVideoListData);
        }

        @Override
        public void onEpisodeList(NewVideoDataV4 videoData, BundleVideoList bundleVideoList) {
            // Swaps the scroll view for the episode panel; the back button wired in initViews
            // swaps them back.
            scrollView.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            titleTextView.setText(videoData.seriesInfo.seriesTitle);

            // For videoType "0" the current episode's position is found by content id, e.g. videos
            // A, B, C with current id B give index 1, which is preselected and scrolled to. Other
            // types, or no match, keep index 0.
            int episodeIndex = 0;
            if (videoData.videoType.equals("0")) {
                for (int i = 0; i < bundleVideoList.videos.size(); i++) {
                    if (videoData.contentId.equals(
                            ((BundleVideo) bundleVideoList.videos.get(i)).contentId)) {
                        episodeIndex = i;
                        break;
                    }
                }
            }

            // Display type "N" uses the grid, any other value the list; the other view is hidden
            // so only one shows.
            if (videoData.seriesInfo.displayType.equals("N")) {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                EpisodeGridAdapter adapter = new EpisodeGridAdapter(
                        context,
                        bundleVideoList.videos, episodeIndex,
                        videoData.contentId,
                        videoData.videoType,
                        dataModel.getUxCategoryId());
                gridView.setAdapter(adapter);
                gridView.setSelection(episodeIndex);
            } else {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                EpisodeListAdapter adapter = new EpisodeListAdapter(
                        context,
                        bundleVideoList.videos, episodeIndex,
                        videoData.contentId,
                        videoData.videoType,
                        dataModel.getUxCategoryId());
                listView.setAdapter(adapter);
                listView.setSelection(episodeIndex);
            }
        }

        @Override
        public void onEpisodeListShown() {
            // The tracked label string depends on whether the episode panel is currently visible.
            if (loadingPanel.getVisibility() == View.VISIBLE)
                DialogHelper.trackScreen(TrackingLabels.SERIES, TrackingLabels.EPISODE_LIST,
                        context.getString(R.string.single_meta_page_text_2, dataModel.getVideoData().title));
            else
                DialogHelper.trackScreen(TrackingLabels.SERIES, TrackingLabels.EPISODE_LIST,
                        context.getString(R.string.single_meta_page_text, dataModel.getVideoData().title));

            // Ends the running series view first, then reports a new one only when the series
            // controller has a report target; a missing dmsId is sent as empty.
            AnalyticsReporter.getInstance().endSeriesView(dataModel.getVideoData().seriesInfo.seriesId,
                    dataModel.getVideoData().seriesInfo.displayType);
            if (seriesController != null && seriesController.reportTarget != null) {
                // (Data Receive) View SVOD Episode Detail
                String sessionId = VodUtility.getSessionId(context);
                String dmsId = VodUtility.getPreference(context, "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                String loginPlatform = VodUtility.getLoginPlatform(context);
                // isTablet comes from the base fragment; bindVideoDetail instead reads the
                // is_tablet_layout resource.
                String deviceType = isTablet ? "Tablet" : "Handset";
                AnalyticsReporter.getInstance().reportView(seriesController.reportTarget,
                        dataModel.getVideoData().seriesInfo.seriesId, sessionId,
                        dataModel.getVideoData().seriesInfo.displayType, dataModel.getUxCategoryId(), dmsId,
                        loginPlatform, "N", deviceType);
                // Tells onDestroy that a series view is open and must be ended.
                reportPending = true;
            }
        }
    };

    /**
     * Entry points that actually start playback, used by the session manager, the player launcher
     * and the auto-play runnable.
     */
    public PlayCallback playCallback = new PlayCallback() {

        @Override
        public void playContent(Context callerContext, String id) {
            // Ignored once the activity is finishing or for an empty id; the context must be an
            // Activity, as the cast shows. Play goes through the purchase manager, then the prompt
            // panel from initViews is closed.
            if (context != null && !((Activity) context).isFinishing() && !TextUtils.isEmpty(id)) {
                purchaseManager.play(context, id, fromPortal);
                promptPanel.dismiss();
            }
        }

        @Override
        public void onPlaybackStarted(NewVideoDataV4 videoData) {
            // Reacts only to playback of the content this page shows, compared case-insensitively;
            // any other id, or a model without a content id, returns early.
            if (videoData == null || TextUtils.isEmpty(videoData.contentId)) {
                return;
            }
            if (dataModel != null && dataModel.getVideoData() != null
                    && !TextUtils.isEmpty(dataModel.getVideoData().contentId)) {
                if (!videoData.contentId.equalsIgnoreCase(dataModel.getVideoData().contentId)) {
                    return;
                }
            } else {
                return;
            }
            // After six seconds the series view is ended and a play report sent, unless the
            // activity has finished meanwhile. The no-argument Handler posts to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (context == null || ((Activity) context).isFinishing())
                        return;
                    if (dataModel != null && dataModel.getVideoData() != null
                            && dataModel.getVideoData().seriesInfo != null
                            && !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.seriesId)) {
                        AnalyticsReporter.getInstance().endSeriesView(dataModel.getVideoData().seriesInfo.seriesId,
                                dataModel.getVideoData().seriesInfo.displayType);
                        // (Data Receive) Play SVOD Episode
                        if (seriesController != null && seriesController.reportTarget != null) {
                            String sessionId = VodUtility.getSessionId(context);
                            String dmsId = VodUtility.getPreference(context, "dmsId");
                            if (TextUtils.isEmpty(dmsId)) {
                                dmsId = "";
                            }
                            String loginPlatform = VodUtility.getLoginPlatform(context);
                            String deviceType = isTablet ? "Tablet" : "Handset";
                            AnalyticsReporter.getInstance().reportView(seriesController.reportTarget,
                                    dataModel.getVideoData().seriesInfo.seriesId, sessionId,
                                    dataModel.getVideoData().seriesInfo.displayType, dataModel.getUxCategoryId(),
                                    dmsId, loginPlatform, null, deviceType);
                        }
                    }
                }
            }, 6 * 1000);
        }

        @Override
        public void playVideo(Context callerContext, NewVideoDataV4 videoData) {
            // Same guards as playContent, but plays the given video data through the playback
            // manager.
            if (context != null && !((Activity) context).isFinishing() && videoData != null) {
                playbackManager.play(context, videoData, fromPortal);
                promptPanel.dismiss();
            }
        }
    };

    /**
     * Receives results from the purchase manager created in onActivityCreated.
     */
    public PageCallback pageCallback = new PageCallback() {

        @Override
        public void onBundleLoaded(Bundle bundle, boolean autoPlay) {
            if (context == null || ((Activity) context).isFinishing())
                return;
            // A loaded bundle becomes a model for the trailer player via loadModel; six seconds
            // later the series analytics are refreshed and, for videoType "0", the trailer info is
            // pushed to the detail controller.
            if (bundle != null) {
                loadModel(extractModel(bundle));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (context == null || ((Activity) context).isFinishing())
                            return;
                        if (dataModel != null && dataModel.getVideoData() != null) {
                            if (dataModel.getVideoData().seriesInfo != null
                                    && !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.seriesId)) {
                                AnalyticsReporter.getInstance().endSeriesView(
                                        dataModel.getVideoData().seriesInfo.seriesId,
                                        dataModel.getVideoData().seriesInfo.displayType);
                                if (seriesController != null && seriesController.reportTarget != null) {
                                    String sessionId = VodUtility.getSessionId(context);
                                    String dmsId = VodUtility.getPreference(context, "dmsId");
                                    if (TextUtils.isEmpty(dmsId)) {
                                        dmsId = "";
                                    }
                                    String loginPlatform = VodUtility.getLoginPlatform(context);
                                    String deviceType = isTablet ? "Tablet" : "Handset";
                                    AnalyticsReporter.getInstance().reportView(seriesController.reportTarget,
                                            dataModel.getVideoData().seriesInfo.seriesId, sessionId,
                                            dataModel.getVideoData().seriesInfo.displayType,
                                            dataModel.getUxCategoryId(), dmsId, loginPlatform, null, deviceType);
                                }
                            }
                            if (detailController != null
                                    && "0".equalsIgnoreCase(dataModel.getVideoData().videoType)) {
                                detailController.updateTrailerInfo(dataModel.getVideoData().trailerInfo);
                            }
                        }
                    }
                }, 6 * 1000);
            }
        }

        @Override
        public void showYoutube(NewVideoDataV4 videoData, boolean minimize) {
            if (context == null || ((Activity) context).isFinishing())
                return;
            if (videoData != null) {

                Bundle args = new Bundle();
                args.putSerializable("NewVideoDataV4", videoData);

                // Opens the embedded player dialog with the video data, then scrolls so the
                // episode container sits at the top of the page.
                YoutubePlayerDialogFragment.show(requireActivity(), args, YoutubePlayerDialogFragment.getTagName());
                scrollView.smoothScrollTo(0, episodeContainer.getTop());
            }
        }

        @Override
        public void onError(int statusCode, String statusDesc, NewVideoDataV4 videoData, boolean minimize) {
            if (context == null || ((Activity) context).isFinishing())
                return;

            // Codes 701 to 704 and any unlisted code only produce the toast below; 706, 708 and
            // 709 first hand off to the session manager; 705 and 707 return without a toast once
            // when checkPlayRight is set.
            switch (statusCode) {
                case 701:
                case 702:
                case 703:
                case 704:
                    // not show alert
                    break;
                case 705:
                    if (checkPlayRight) {
                        checkPlayRight = false;
                        // not show alert
                        return;
                    }
                    break;
                case 706:
                    SessionManager.getInstance().handleAuthFail(context, false);
                    break;
                case 707:
                    if (checkPlayRight) {
                        checkPlayRight = false;
                        return;
                    }
                    break;
                case 708:
                    SessionManager.getInstance().showMultiCastAlert(context, statusDesc, minimize);
                    break;
                case 709:
                    SessionManager.getInstance().showPackageAlert(context, minimize);
                    break;
            }
            VodUtility.showToast(context, statusDesc);
        }

        @Override
        public boolean isPlaying() {
            return SingleMetaPageFragment2.this.isPlaying();
        }

        @Override
        public videoSource getVideoSource() {
            return dataModel.getVideoSource();
        }

        @Override
        public void setVideoSource(videoSource source) {
            dataModel.setVideoSource(source);
        }
    };

    /**
     * Receives results from the playback manager created in onActivityCreated.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void onError(int statusCode, String statusDesc, boolean minimize) {
            if (context == null || ((Activity) context).isFinishing())
                return;

            // Only 803 adds a package alert; every code, 801 and 802 included, ends with the
            // toast.
            switch (statusCode) {
                case 801:
                case 802:
                    break;
                case 803:
                    SessionManager.getInstance().showPackageAlert(context, minimize);
                    break;
            }
            VodUtility.showToast(context, statusDesc);
        }

        @Override
        public void onBundleLoaded(Bundle bundle, boolean autoPlay) {
            loadModel(extractModel(bundle));
        }
    };

    /**
     * Any button of the message dialog requests playback, provided isPlayReady holds.
     */
    public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isPlayReady()) {
                SessionManager.getInstance().requestPlay(context, contentId, playCallback);
            }
        }
    };

    /**
     * Purchase outcomes reported by the detail, banner and purchase code this fragment wires it
     * into.
     */
    public TrailerListener trailerListener = new TrailerListener() {

        @Override
        public void onPurchaseCompleted() {
            // A completed purchase sets the shared reload flag, rebuilds the detail controller
            // (which also replaces the page stack) and reloads the same content id.
            if (playerHelper != null) {
                VodUtility.needReload = true;
                initDetailController();
                playerHelper.reload(contentId);
            }
        }

        @Override
        public void onPurchaseMessage(String message) {
            if (playerHelper != null) {
                // A purchase message ends the purchasing state and reloads like a completion, then
                // shows the message in a dialog whose click may start playback.
                playerHelper.setPurchasing(false);
                initDetailController();
                playerHelper.reload(contentId);
            }
            SessionManager.getInstance().showMessageDialog(context, message, dialogClickListener);
        }

        @Override
        public void onRedeemCompleted() {
            if (playerHelper != null) {
                VodUtility.needReload = true;
                initDetailController();
                playerHelper.reload(contentId);
            }
        }

        @Override
        public void onPurchaseCanceled() {
            // Cancel and failure only drop the purchasing state; nothing is reloaded.
            if (playerHelper != null) {
                playerHelper.setPurchasing(false);
            }
        }

        @Override
        public void onPurchaseFailed() {
            if (playerHelper != null) {
                playerHelper.setPurchasing(false);
            }
        }
    };

    public PlayerListener playerListener = new PlayerListener() {

        @Override
        public void showUpsell() {
            // The banner is shown whenever it exists; the promo view only while the upsell panel
            // is not visible.
            if (upsellBanner != null)
                upsellBanner.show();
            if (upsellPanel.getVisibility() == View.VISIBLE)
                return;
            if (upsellPromoView != null)
                upsellPromoView.show();
        }

        @Override
        public void hideUpsell() {
            if (upsellBanner != null)
                upsellBanner.hide();
            if (upsellPromoView != null)
                upsellPromoView.hide();
        }

        @Override
        public void onPlaybackStopped(boolean isStopOrRelease, boolean isReport) {
            // Stopping cancels the queued countdown and stores the sentinel; onResume does not
            // re-arm a countdown once it holds the sentinel.
            if (SingleMetaPageFragment2.this.getView() != null &&
                    pendingAutoPlay != null) {
                SingleMetaPageFragment2.this.getView().removeCallbacks(pendingAutoPlay);
            }
            autoPlayCountdown = defaultAutoPlayPos;

            // A report goes out only when an auto-played video was playing and the caller asks for
            // one. A stop or release sends the source id and right type on a background thread;
            // otherwise a ReportSender call carries the content id. The source id is the single
            // source's id, else the first multi-scene source's, else empty.
            if (videoPlaying && isReport &&
                    autoPlayType == AutoPlayType.VIDEO) {
                if (isStopOrRelease) {
                    if (dataModel.getVideoData() != null && dataModel.getVideoData().playRight != null) {
                        String sourceId = "";
                        if (dataModel.getVideoSource() != null) {
                            sourceId = dataModel.getVideoSource().getSourceId();
                        } else if (dataModel.getMultiSceneVideoSources() != null
                                && dataModel.getMultiSceneVideoSources().length > 0) {
                            sourceId = dataModel.getMultiSceneVideoSources()[0].getSourceId();
                        }
                        ReportThread reportThread = new ReportThread(
                                context,
                                sourceId,
                                dataModel.getVideoData().playRight.rightType);
                        reportThread.start();
                    }
                } else {
                    new ReportSender(context).send(dataModel.getVideoData().contentId, "3", "0", null);
                }
            }
            videoPlaying = false;
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {
            // Playback starting removes any queued countdown tick but leaves the countdown value
            // unchanged.
            videoPlaying = isPlaying;
            if (isPlaying && SingleMetaPageFragment2.this.getView() != null &&
                    pendingAutoPlay != null) {
                SingleMetaPageFragment2.this.getView().removeCallbacks(pendingAutoPlay);
            }
        }

        @Override
        public void addPlayerView(View view, PageEntry pageEntry) {
            // When both the top panel's last child and the new view carry the "playerPanel" tag,
            // the old view is replaced and no entry is pushed, so repeated player panels do not
            // grow the page stack. Both tags must be Strings, as the casts require.
            boolean isSamePlayerView = false;

            if (topPanel.getChildCount() > 0 && view.getTag() != null
                    && topPanel.getChildAt(topPanel.getChildCount() - 1).getTag() != null) {
                String viewTag = (String) view.getTag();
                String currentViewTag = (String) topPanel.getChildAt(topPanel.getChildCount() - 1).getTag();
                if (viewTag.equalsIgnoreCase(currentViewTag) && "playerPanel".equalsIgnoreCase(viewTag)) {
                    isSamePlayerView = true;
                    topPanel.removeViewAt(topPanel.getChildCount() - 1);
                }
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topPanel.addView(view, params);

            if (!isSamePlayerView)
                pageStack.push(pageEntry);
        }

        @Override
        public void replacePlayerView(View view, PageEntry pageEntry) {
            // Pops first; a fresh view then gets pushed again, keeping the depth, while a repeated
            // player panel leaves the stack one entry shorter.
            pageStack.pop();
            addPlayerView(view, pageEntry);
        }

        @Override
        public void removePlayerView() {
            // Removes the last child of the top panel without popping the page stack; entries are
            // popped by the broadcast receiver, replacePlayerView, onPause and loadModel.
            trailerPlayer.onPlayerRemoved();
            topPanel.removeView(topPanel.getChildAt(topPanel.getChildCount() - 1));
        }

        @Override
        public void redirectToPurchase() {
            // Resets to the detail page before opening the purchase flow with fixed type and
            // channel values.
            backToDetail();
            purchaseController.showPurchase("SVC", "avod_redir");
        }

        @Override
        public void backToDetail() {
            pageStack.reset();
            detailController.refresh();
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            if (detailController != null) {
                detailController.setFullScreen(isFullScreen);
            }

            if (trailerPlayer != null) {
                trailerPlayer.setFullScreen(isFullScreen);
            }
        }

        @Override
        public void playContent(String id, boolean isDownload) {
            if (context == null || ((Activity) context).isFinishing())
                return;
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // Non-download ids go through the player launcher with playing cleared; downloads set
            // playing and use the purchase-manager path, which makes isPlaying true and so adds
            // trailer fields in sendReport.
            if (!isDownload) {
                setPlaying(false);
                PlayerLauncher.getInstance().play(context, id, playCallback);
            } else {
                setPlaying(true);
                playCallback.playContent(context, id);
            }
        }

        @Override
        public void onReloadRequested() {
            // Like a completed purchase, but also marks purchasing as in progress before
            // reloading.
            if (playerHelper != null) {
                VodUtility.needReload = true;
                initDetailController();
                playerHelper.setPurchasing(true);
                playerHelper.reload(contentId);
            }
        }

        @Override
        public void onProgressReport(boolean isStop, int percent) {
            // Stop events use PL02, progress PL03; the percentage is sent as a fraction, e.g. 45
            // becomes rate 0.45.
            String event = isStop ? "PL02" : "PL03";
            sendReport(event, String.valueOf(percent / 100.0));
        }

        @Override
        public void playTrailer(String id, boolean isDownload) {
            if (context == null || ((Activity) context).isFinishing())
                return;
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // The id only gates the call; the trailer launched is the one in the current data
            // model.
            PlayerLauncher.getInstance().playTrailer(context, dataModel.getVideoData(), playCallback);
        }

        @Override
        public boolean isPlaying() {
            return SingleMetaPageFragment2.this.isPlaying();
        }

        @Override
        public void close() {
        }

        @Override
        public void hideTrailerControls() {
            if (trailerPlayer != null) {
                trailerPlayer.hideControls();
            }
        }

        @Override
        public void showTrailerControls() {
            if (trailerPlayer != null) {
                trailerPlayer.showControls();
            }
        }

        @Override
        public void resetPlaying() {
            setPlaying(false);
        }

        // Player views are stacked as children of the top panel.
        @Override
        public RelativeLayout getPlayerContainer() {
            return topPanel;
        }

        @Override
        public boolean isVideoPlaying() {
            return videoPlaying;
        }

        @Override
        public void testPlay(String uploadUrl, String id) {
        }

        @Override
        public void onPlayerEvent(String statusCode) {
            // Player status codes are logged as PL04 with the code as the rate value.
            sendReport("PL04", statusCode);
        }
    };

    /**
     * Pops one page when a broadcast with this fragment's own action arrives; registered in
     * onResume and on content selection, unregistered in onPause.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixvinix.fragment.SingleMetaPageFragment2".equals(intent.getAction())
                    && pageStack != null) {
                pageStack.pop();
            }
        }
    };

    /**
     * True only when the model holds a video with at least one play right, the callback and
     * context exist and a content id was given; each session-manager play request in this class is
     * guarded by it.
     */
    public final boolean isPlayReady() {
        return dataModel != null && dataModel.getVideoData() != null && dataModel.getVideoData().playRight != null
                && dataModel.getVideoData().playRight.rights != null
                && dataModel.getVideoData().playRight.rights.length != 0
                && playCallback != null && context != null && !TextUtils.isEmpty(contentId);
    }

    @Override
    public void enterFullScreen() {
        // Window flags are added only while the activity is alive; immersive mode is applied in
        // either case.
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        VodUtility.applyImmersiveMode(context);
    }

    public void releasePurchaseController() {
        if (purchaseController != null) {
            purchaseController.release();
        }
    }

    /**
     * Needs the fragment view; without it nothing is created, leaving playerHelper, the panels and
     * the detail controller null.
     */
    public final void initViews() {
        if (getView() == null) {
            return;
        }

        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        // The player helper is built before the controllers, which receive it later in
        // bindVideoDetail.
        playerHelper = new PlayerHelper(context, this, openWithSuit);
        topPanel = (RelativeLayout) rootView.findViewById(R.id.topPanel);
        // Top panel height follows screen width, e.g. 1080 px wide gives 1080 / 1.777 = 607 px;
        // the prompt, list and grid panels take the same height.
        topPanel.getLayoutParams().height = (int) (getActivity().getResources().getDisplayMetrics().widthPixels / 1.777f);

        RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.layout);
        promptPanel = new PromptPanel(context, layout, topPanel.getLayoutParams().height);
        listPanel = new ListPanel(context, layout, topPanel.getLayoutParams().height);
        gridPanel = new GridPanel(context, layout, topPanel.getLayoutParams().height);

        contentPanel = (LinearLayout) getView().findViewById(R.id.content_panel);
        secondaryPanel = (LinearLayout) getView().findViewById(R.id.body_layout);
        scrollView = (ScrollView) getView().findViewById(R.id.single_meta_page_scroll_view);
        rootLayout = (LinearLayout) getView().findViewById(R.id.single_meta_page_root_layout);

        infoContainer = (LinearLayout) getView().findViewById(R.id.single_meta_page_info_container);
        episodeContainer = (LinearLayout) getView().findViewById(R.id.episode_container);
        seasonContainer = (LinearLayout) getView().findViewById(R.id.season_container);
        seasonListView = (ListView) getView().findViewById(R.id.season_list_view);
        bannerScrollView = (HorizontalScrollView) getView().findViewById(R.id.banner_scroll_view);
        bannerHolder = (BaseSMPBannerViewHolder) getView().findViewById(R.id.banner_holder);
        loadingPanel = (LinearLayout) getView().findViewById(R.id.loading_panel);
        ImageView backBtn = (ImageView) getView().findViewById(R.id.back_btn);
        titleTextView = (TextView) getView().findViewById(R.id.title_text_view);
        subtitleTextView = (TextView) getView().findViewById(R.id.subtitle_text_view);
        gridView = (GridView) getView().findViewById(R.id.grid_view);
        listView = (ListView) getView().findViewById(R.id.list_view);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns from the episode list to the detail scroll view, undoing onEpisodeList.
                scrollView.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);
            }
        });

        descriptionTextView = (TextView) getView().findViewById(R.id.description_text_view);
        upsellPanel = (RelativeLayout) getView().findViewById(R.id.input_two);

        // Send Report Option Uilog
        VodUtility.sendUiLog(context, "CNDES", contentId);

        // Called last because the controller needs rootView and the view fields set above.
        initDetailController();
    }

    /**
     * Prefers the download's content id when its type is content; otherwise the video's id, or
     * empty when there is no video.
     */
    public final String getContentIdForReport() {
        return dataModel.getDownloadDataInfo() != null
                && DownloadTypes.CONTENT.equalsIgnoreCase(dataModel.getDownloadDataInfo().getDownloadType())
                ? dataModel.getDownloadDataInfo().getContentId()
                : dataModel.getVideoData() != null ? dataModel.getVideoData().contentId : "";
    }

    /**
     * Each call replaces the page stack and detail controller, so purchase and reload callbacks
     * restart from an empty stack.
     */
    public final void initDetailController() {
        AccountManager.getInstance().loadUserData(context);
        pageStack = new PageStack();

        detailController = new DetailController(context, rootView, dataModel, playerListener, trailerListener, openWithSuit);
        detailController.setDetailListener(new DetailController.DetailListener() {

            @Override
            public void onAutoPlayTrailer() {
                // Trailer and preview callbacks run the runnable at once: a countdown above zero
                // only decrements and reposts, so playback starts when it reaches zero, while a
                // negative countdown launches nothing.
                trailerPlaying = true;
                pendingAutoPlay = new AutoPlayRunnable(AutoPlayType.TRAILER);
                pendingAutoPlay.run();
            }

            @Override
            public void onAutoPlayPreview() {
                trailerPlaying = true;
                pendingAutoPlay = new AutoPlayRunnable(AutoPlayType.Min5);
                pendingAutoPlay.run();
            }

            @Override
            public boolean isTrailerPlaying() {
                return trailerPlaying;
            }
        });
        detailController.load();
        // A positive launch flag skips the countdown and plays straight away.
        if (autoPlayFlag > 0) {
            PlayerLauncher.getInstance().play(context, contentId, playCallback);
        }
    }

    public void startAutoPlay(boolean playNow) {
        if (playNow) {
            // A pending purchase update first releases the purchase controller and consumes the
            // shared flag.
            if (VodUtility.purchaseUpdated) {
                VodUtility.purchaseUpdated = false;
                releasePurchaseController();
            }
            playerHelper.setPurchasing(false);
            // Launch links carrying an activity id are left to checkActivityLink.
            if (!TextUtils.isEmpty(VodUtility.launchUrl) && VodUtility.launchUrl.contains("actvId=")) {
                return;
            }
            if (isPlayReady()) {
                // Videos flagged "Y" for auto play go through the countdown runnable; others
                // request playback from the session manager.
                if (dataModel.getVideoData().autoPlayInfo != null
                        && "Y".equalsIgnoreCase(dataModel.getVideoData().autoPlayInfo.flag)) {
                    pendingAutoPlay = new AutoPlayRunnable(AutoPlayType.VIDEO);
                    pendingAutoPlay.run();
                } else {
                    SessionManager.getInstance().requestPlay(context, contentId, playCallback);
                }
            }
        } else if (!videoPlaying) {
            // Data with auto play disabled stores the sentinel. Otherwise a countdown of 0 plays
            // immediately and 1 to 99 starts one-second ticks, e.g. 3 plays about three seconds
            // later; negative values and 100 or more schedule nothing. The model must hold video
            // data here.
            if ("Y".equals(dataModel.getVideoData().autoPlayDisabled)) {
                autoPlayCountdown = defaultAutoPlayPos;
            } else {
                trailerPlaying = true;
                pendingAutoPlay = new AutoPlayRunnable(AutoPlayType.VIDEO);
                if (autoPlayCountdown == 0) {
                    pendingAutoPlay.run();
                } else if (autoPlayCountdown > 0 && autoPlayCountdown < 100 && getView() != null) {
                    getView().postDelayed(pendingAutoPlay, 1000L);
                }
            }
        }
    }

    /**
     * Runs only for a countdown from 0 to 99; the video data must carry autoPlayInfo, since its
     * vector is read directly, and the playback request reports to the player listener.
     */
    public void startAutoPlayCheck() {
        if (autoPlayCountdown < 0 || autoPlayCountdown >= 100) {
            return;
        }

        trailerPlaying = true;

        PurchaseController.PlaybackCallback playbackCallback =
                new PurchaseController.PlaybackCallback((Activity) context, dataModel, playerListener);
        String vector = dataModel.getVideoData().autoPlayInfo.vector;
        PlaybackInfo playbackInfo = new PlaybackInfo(dataModel.getVideoData().contentId, vector, playbackCallback, context);
        playbackInfo.start();
    }

    /**
     * Repeated calls rebind the existing controllers; the banner, purchase, series, related and
     * option controllers, the dividers and the promo view are each created once and reused.
     */
    public void bindVideoDetail() {
        NewVideoDataV4 videoData = dataModel.getVideoData();

        if (videoData == null)
            return;

        // With two or more stacked pages only the trailer player refreshes; otherwise the detail
        // controller binds the model and panels.
        if (pageStack.size() >= 2 && trailerPlayer != null) {
            trailerPlayer.refreshPage(true);
        } else
            detailController.bind(dataModel, listPanel, gridPanel);

        contentPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.GONE);
        // The scroll view stays hidden while the episode panel is up.
        if (loadingPanel.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }

        videoTitle = videoData.title;
        // Title is prefix and name joined by a dash, e.g. "S1" and "Pilot" give "S1-Pilot".
        setTitle(videoData.titlePrefix + "-" + videoTitle);

        DialogHelper.trackScreen(TrackingLabels.VIDEO_DETAIL, TrackingLabels.VIDEO_DETAIL, videoTitle);
        AnalyticsTracker.logEvent("Click", "影片介紹頁", "片名_" + videoTitle);

        // Built on the first bind with false as the second argument; later binds pass true. Its
        // play button stops current playback without a report.
        if (bannerPanelController == null) {
            bannerPanelController = new BannerPanelController(context, rootLayout);
            bannerPanelController.init();
            bannerPanelController.bind(videoData, false, trailerListener, dataModel.getUxCategoryId());
            bannerPanelController.setListener(
                    new BannerPanelController.Listener() {

                @Override
                public void onPlayClick() {
                    playerListener.onPlaybackStopped(false, false);
                }
            });
        } else {
            bannerPanelController.bind(videoData, true, trailerListener, dataModel.getUxCategoryId());
        }

        // Videos with freeFlag "N" get a purchase controller, created once and given each new
        // video.
        if ("N".equalsIgnoreCase(videoData.freeFlag)) {
            if (purchaseController == null) {
                purchaseController = new PurchaseController(context, rootLayout, playerHelper, trailerListener, dataModel, playCallback, playerListener);
                purchaseController.init();
            }

            purchaseController.setVideoData(videoData);

            bannerPanelController.setPurchaseController(purchaseController, videoData.productInfo, dataModel.getUxCategoryId());
        }

        if (detailController != null) {
            detailController.setVideoData(videoData, purchaseController);
        }

        // Series not of type "G" use the series controller and its report target; "G" series use
        // the series detail controller further down.
        if (videoData.seriesInfo != null && !"G".equalsIgnoreCase(videoData.seriesInfo.seriesType)) {
            if (seriesController == null) {
                seriesController = new SeriesController(context, rootLayout, detailCallback, videoData, gridView, listView, descriptionTextView, subtitleTextView, dataModel.getUxCategoryId());
                seriesController.init();
            } else {
                seriesController.bind(videoData);
            }
            // (Data Receive) View SVOD Detail
            String sessionId = VodUtility.getSessionId(context);
            String dmsId = VodUtility.getPreference(context, "dmsId");
            String loginPlatform = VodUtility.getLoginPlatform(context);
            String deviceType = context.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
            // This report passes the series type where the episode callbacks pass the display
            // type.
            AnalyticsReporter.getInstance().reportView(seriesController.reportTarget, videoData.seriesInfo.seriesId, sessionId, videoData.seriesInfo.seriesType, dataModel.getUxCategoryId(), dmsId, loginPlatform, null, deviceType);
        }

        // Appended to rootLayout only on the first bind, 2 px high, so later binds do not add
        // more.
        if (dividerTop == null) {
            int dividerHeight = 2;
            dividerTop = new LinearLayout(context);
            dividerTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            dividerTop.setBackgroundColor(Color.parseColor("#1f000000"));
            rootLayout.addView(dividerTop);
        }

        if (relatedController == null) {
            relatedController = new RelatedController(context, rootLayout);
            relatedController.init();
            relatedController.bind(videoData);
        } else {
            relatedController.bind(videoData);
        }

        if (dividerBottom == null) {
            int dividerHeight = 2;
            dividerBottom = new LinearLayout(context);
            dividerBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            dividerBottom.setBackgroundColor(Color.parseColor("#1f000000"));
            rootLayout.addView(dividerBottom);
        }

        if (optionController == null) {
            optionController = new OptionController(context, rootLayout);
            optionController.init();
            optionController.bind(videoData);
        } else {
            optionController.bind(videoData);
        }

        if (autoShowPriceDialog) {
            // Cleared whether or not a purchase controller exists; the dialog uses the video's
            // purchase type and the reportChannel argument, or empty.
            autoShowPriceDialog = false;
            if (purchaseController != null) {
                playerHelper.setPurchasing(true);
                String purchaseType = "";
                if (arguments.containsKey("PurchaseType"))
                    purchaseType = arguments.getString("PurchaseType", "");

                String reportChannel = "";
                if (arguments.containsKey("reportChannel"))
                    reportChannel = arguments.getString("reportChannel", "");

                purchaseController.showPurchase(videoData.purchaseType, reportChannel);
            }
        }
        if (videoData.seriesInfo != null && "G".equalsIgnoreCase(videoData.seriesInfo.seriesType)) {
            if (seriesDetailController == null) {
                seriesDetailController = new SeriesDetailController(context, dataModel.getUxCategoryId(), videoData, openWithSuit);
                seriesDetailController.init(rootLayout, videoData.seriesInfo.seriesTitle);
            }

            String sessionId = VodUtility.getSessionId(context);
            String dmsId = VodUtility.getPreference(context, "dmsId");
            String loginPlatform = VodUtility.getLoginPlatform(context);
            String deviceType = context.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
            AnalyticsReporter.getInstance().reportView(seriesDetailController.reportTarget, videoData.seriesInfo.seriesId, sessionId, "G", dataModel.getUxCategoryId(), dmsId, loginPlatform, null, deviceType);
        }

        // Ads live in the scroll view's first child; a previous ad is destroyed and its wrapper
        // removed on every bind before a new one is considered.
        final LinearLayout adContainer = (LinearLayout) scrollView.getChildAt(0);

        if (adView != null) {
            adView.destroy();
            adContainer.removeView((View) adView.getParent());
        }
        // ad size 1200x627
        if ("Y".equalsIgnoreCase(videoData.showAd) && TwmApplication.getInstance() != null) {
            String zoneId = TwmApplication.getInstance().getAdZoneId();
            if (!TextUtils.isEmpty(zoneId)) {
                final RelativeLayout layout = new RelativeLayout(context);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // Side padding from screen width, e.g. 1080 px times 0.04444 gives 47 px on each
                // side.
                double paddingDecimal = 0.04444;  // 16dp/360dp=0.04444
                int margin = (int) (displayMetrics.widthPixels * paddingDecimal);
                layout.setPadding(margin, 0, margin, 0);
                adView = new TWMAdView((Activity) context, TWMAdSize.BANNER_1200X627, zoneId);
                // Set up the adView.
                adView.setAdListener(new TWMAdViewListener() {
                    @Override
                    public void onFailedToReceiveAd(final TWMAd ad, final TWMAdRequest.ErrorCode errorCode) {
                        // A failed load hides the whole wrapper.
                        layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDismissScreen(final TWMAd ad) {
                    }

                    @Override
                    public void onLeaveApplication(final TWMAd ad) {
                    }

                    @Override
                    public void onPresentScreen(final TWMAd ad) {
                    }

                    @Override
                    public void onReceiveAd(final TWMAd ad) {
                    }
                });

                layout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                adContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                adView.loadAd(new TWMAdRequest());
            }
        }

        VodUtility.applyImmersiveMode(context);

        // Upsell Banner show/hide and initiate UpsellBanner.
        if (videoData.upsellInfo != null) {
            upsellBanner = new UpsellBanner(context, upsellPanel, videoData.upsellInfo);
            upsellBanner.show();
        }
        if (upsellPanel.getVisibility() != View.VISIBLE) {
            if (upsellPromoView == null) {
                upsellPromoView = new UpsellPromoView(context, upsellPanel, new UpsellListener() {
                    @Override
                    public void onUpsellClick() {
                        if (purchaseController != null)
                            purchaseController.showPurchase("SVC", "");
                    }
                });
            }
            upsellPromoView.show();
        }
    }

    public void checkPurchaseResult() {
        // Consumes the shared purchase-updated flag only when there is a controller to release.
        if (VodUtility.purchaseUpdated && purchaseController != null) {
            VodUtility.purchaseUpdated = false;
            purchaseController.release();
        }
    }

    public void showSecondaryPanel(String secondaryPanelFlag) {
        // Shows the secondary panel in place of the content panel and scroll view.
        contentPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    public void checkActivityLink() {
        DialogHelper.clearTracking();
        // Runs an activity action for a logged-in user; everything after "actvId=" becomes the id,
        // e.g. a link ending in "actvId=42" yields "42", including any later parameters, and the 7
        // skips that key's length.
        if (VodUtility.launchUrl.contains("actvId=") && VodUtility.isLoggedIn(context)) {
            playerHelper.setPurchasing(true);
            Bundle bundle = new Bundle();
            String launchUrl = VodUtility.launchUrl;
            bundle.putString("actvId", launchUrl.substring(launchUrl.indexOf("actvId=") + 7));
            if (dataModel != null && dataModel.getVideoData() != null) {
                bundle.putString("videoTitle", dataModel.getVideoData().title);
            }
            if (actionHelper == null) {
                actionHelper = new ActionHelper();
            }
            actionHelper.start(context, bundle, rootView, new ActionCallback() {

                @Override
                public void onActionCompleted() {
                    // On completion playback starts as in startAutoPlay, except that auto-play
                    // videos launch directly without a countdown.
                    if (isPlayReady()) {
                        if (dataModel.getVideoData().autoPlayInfo != null
                                && "Y".equalsIgnoreCase(dataModel.getVideoData().autoPlayInfo.flag)) {
                            PlayerLauncher.getInstance().play(context, contentId, playCallback);
                        } else {
                            SessionManager.getInstance().requestPlay(context, contentId, playCallback);
                        }
                    }
                }
            });
        }
    }

    public void bindHashtags(VideoHashtagData hashtagData, NewVideoDataV4 videoData) {
        // The hashtag panel is created on first use and rebound afterwards.
        if (hashtagPanel == null) {
            hashtagPanel = new SMPHashtagPanel(context, infoContainer);
        }
        hashtagPanel.bind(hashtagData, videoData);
    }

    public void bindRecommendations(RecommendationData recommendationData) {
        // Without recommendation items the episode container is hidden. Otherwise a new season
        // adapter is built each call, using the screen width measured once and cached.
        if (recommendationData != null && recommendationData.getItems() != null
                && recommendationData.getItems().length > 0) {
            if (recommendationData.getItems().length > 0) {
                if (screenWidth == 0) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                            .getMetrics(displayMetrics);
                    screenWidth = displayMetrics.widthPixels;
                }
                seasonAdapter = new SeasonAdapter(context, videoTitle, recommendationData.getTitle(),
                        recommendationData.getSourceType(), contentId, dataModel.getVideoData().videoType, screenWidth);
                seasonAdapter.setItems(recommendationData.getItems());
                seasonListView.setAdapter(seasonAdapter);
                seasonListView.setVisibility(View.VISIBLE);
                episodeContainer.setVisibility(View.VISIBLE);
            }
            // Marks the recommendation state and scrolls the page back to the top.
            VodUtility.recommendState = "keep";
            scrollView.smoothScrollTo(0, 0);
            String slotPage = "";
            // Source type "1" or "2" picks the report code and video type 0, 1 or 3 the slot page,
            // other values give empty; e.g. type "0" logs "AB_TYPE=" with the first item's AB
            // type, then "&SLOT_PG=CNDES&PG_INFO=" and the content id.
            String reportCode = !TextUtils.isEmpty(recommendationData.getSourceType())
                    && recommendationData.getSourceType().equalsIgnoreCase("1") ? "RECUSSLD"
                    : !TextUtils.isEmpty(recommendationData.getSourceType())
                    && recommendationData.getSourceType().equalsIgnoreCase("2") ? "RECDESLD" : "";
            if ("0".equalsIgnoreCase(dataModel.getVideoData().videoType)) {
                slotPage = "CNDES";
            } else if ("1".equalsIgnoreCase(dataModel.getVideoData().videoType)) {
                slotPage = "CNPKG";
            } else if ("3".equalsIgnoreCase(dataModel.getVideoData().videoType)) {
                slotPage = "CNGRP";
            }
            VodUtility.sendUiLog(context, reportCode, "AB_TYPE=" + recommendationData.getItems()[0].getAbType()
                    + "&SLOT_PG=" + slotPage + "&PG_INFO=" + contentId);
            return;
        }
        episodeContainer.setVisibility(View.GONE);
    }

    public void bindBanner(DataLoader dataLoader) {
        // The banner adapter is created once, only when banners exist; touching pauses the trailer
        // and releasing resumes it, and onPause and onResume stop and restart its auto scroll.
        if (dataLoader != null && dataLoader.getBanners().size() > 0 && recommendPanel == null) {
            recommendPanel = new BannerAdapter(context, this, bannerScrollView, bannerHolder);
            recommendPanel.setListener(new BannerAdapter.Listener() {
                @Override
                public void onTouchReleased() {
                    if (trailerPlayer != null)
                        trailerPlayer.resume();
                }

                @Override
                public void onTouched() {
                    if (trailerPlayer != null)
                        trailerPlayer.pause();
                }
            });
            recommendPanel.setData(dataLoader, dataModel);
            bannerHolder.setAdapter(recommendPanel);
            recommendPanel.startAutoScroll();
        }
    }

    /**
     * Builds a fresh model from whichever keys the bundle has. A null bundle yields null; a
     * preview bundle passes with no data, while a non-preview bundle without download info or
     * video data shows a toast and yields null.
     */
    public final SMPDataModel extractModel(Bundle data) {

        if (data == null) {
            return null;
        }

        SMPDataModel model = new SMPDataModel();

        if (data.containsKey("downloadDataInfo")) {
            model.setDownloadDataInfo(
                    (DownloadDataInfo) data.getSerializable("downloadDataInfo"));
        }

        if (data.containsKey("NewVideoDataV4")) {
            model.setVideoData(
                    (NewVideoDataV4) data.getSerializable("NewVideoDataV4"));
        }

        if (data.containsKey("seriesList")) {
            model.setSeriesList((seriesList) data.getSerializable("seriesList"));
        }

        if (data.containsKey("newVideoSource")) {
            model.setVideoSource((videoSource) data.getSerializable("newVideoSource"));
        }

        if (data.containsKey("multiSceneVideoSource")) {
            model.setMultiSceneVideoSources(
                    (videoSource[]) data.getSerializable("multiSceneVideoSource"));
        }

        model.setPreview(data.getBoolean("isPreview", false));

        if (!model.isPreview() && model.getDownloadDataInfo() == null && model.getVideoData() == null) {
            VodUtility.showToast(context, "getBundleInfo ==>fail");
            return null;
        }

        return model;
    }

    /**
     * Builds the UI log body, e.g. content C1, videoType "0", rate 0.45, not preview, not playing,
     * play right type 1 gives "CONTENT_ID=C1&rate=0.45&IS_SERIES=0&playRightType=" plus the right
     * type. Trailer fields take the place of play right fields for previews, the playing flag or
     * trailer auto play.
     */
    public final void sendReport(String id, String value) {
        try {
            String bodyValue = "CONTENT_ID=" + getContentIdForReport() + "&rate=" + value;
            if (dataModel.getVideoData() != null) {
                if ("0".equalsIgnoreCase(dataModel.getVideoData().videoType))
                    bodyValue += "&IS_SERIES=0";
                else
                    bodyValue += "&IS_SERIES=1";

                if (dataModel.isPreview() || isPlaying() || autoPlayType == AutoPlayType.TRAILER) {
                    bodyValue += "&trailerType=" + dataModel.getVideoData().trailerType
                            + "&trialRightType=" + dataModel.getVideoData().trialRightType;
                } else if (dataModel.getPlayRightType() == 3 || dataModel.getPlayRightType() == 1)
                    bodyValue += "&playRightType=" + dataModel.getVideoData().playRight.rightType;
            }

            // isPlayDownload is added only outside previews and Min5 or trailer auto play; any
            // exception is printed and dropped.
            if (!dataModel.isPreview() && autoPlayType != AutoPlayType.Min5 && autoPlayType != AutoPlayType.TRAILER
                    && dataModel.isPlayDownload()) {
                bodyValue += "&isPlayDownload=" + "true";
            }

            VodUtility.sendUiLog(context, id, bodyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Launch options are read before the managers and views exist, because initViews and the
        // callbacks use contentId, openWithSuit and the managers.
        if (arguments != null) {
            if (arguments.containsKey("ContentIdKey"))
                contentId = arguments.getString("ContentIdKey");
            if (arguments.containsKey("IsAutoShowPriceDialogKey"))
                autoShowPriceDialog = arguments.getBoolean("IsAutoShowPriceDialogKey");
            if (arguments.containsKey("IsFromPortal"))
                fromPortal = arguments.getBoolean("IsFromPortal");
            if (arguments.containsKey("AutoPlayFlag"))
                autoPlayFlag = arguments.getInt("AutoPlayFlag");
            if (arguments.containsKey("uxCategoryId")) {
                dataModel.setUxCategoryId(arguments.getString("uxCategoryId", ""));
            }
            if (arguments.containsKey("CheckPlayRightKey"))
                checkPlayRight = arguments.getBoolean("CheckPlayRightKey", false);
            if (arguments.containsKey("OPENWITHSUIT")) {
                openWithSuit = arguments.getBoolean("OPENWITHSUIT", false);
            }
        }

        if (purchaseManager == null) {
            purchaseManager = new PurchaseManager(pageCallback);
        }

        if (playbackManager == null) {
            playbackManager = new PlaybackManager(downloadCallback);
        }

        initViews();

        // When that result key is present the helper is put in purchasing state; otherwise the
        // shared reload flag is cleared.
        if (arguments != null && arguments.containsKey("LinePayResult")) {
            playerHelper.setPurchasing(true);
        } else {
            VodUtility.needReload = false;
        }

        if (getView() != null) {
            // Focus lets the fragment view receive key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the shared handler, which onPause pauses and onDestroy
        // releases.
        ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment starts with the shared purchase-updated flag cleared.
        VodUtility.purchaseUpdated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (arguments == null) {
            arguments = getArguments();
        }

        // The inflated view is reused across view recreation and detached from any previous
        // parent, since a view that already has a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_single_meta_page2, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tears down every collaborator; if an episode-list report was sent, the series view is
        // ended when both series id and display type are present.
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionHelper != null) {
            actionHelper.release();
        }
        SessionManager.getInstance().release();
        SessionManager.getInstance().dismissDialog();
        ActivityResultHandler.getInstance().release();
        VodUtility.needReleasePurchase = false;
        if (trailerPlayer != null) {
            trailerPlayer.release();
        }

        if (purchaseManager != null) {
            purchaseManager.release();
        }
        if (playbackManager != null) {
            playbackManager.release();
        }

        releasePurchaseController();

        if (seasonAlert != null) {
            seasonAlert.dismiss();
        }

        if (playerHelper != null) {
            playerHelper.release();
        }

        if (recommendPanel != null) {
            recommendPanel.stopAutoScroll();
        }

        if (adView != null) {
            adView.destroy();
        }

        if (reportPending) {
            if (dataModel != null && dataModel.getVideoData() != null &&
                    dataModel.getVideoData().seriesInfo != null
                    && !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.seriesId) &&
                    !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.displayType)) {
                AnalyticsReporter.getInstance().endSeriesView(dataModel.getVideoData().seriesInfo.seriesId,
                        dataModel.getVideoData().seriesInfo.displayType);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases what belongs to the view hierarchy; the managers and player helper are released
        // in onPause and onDestroy.
        if (actionHelper != null) {
            actionHelper.release();
        }
        releasePurchaseController();

        if (seasonAlert != null) {
            seasonAlert.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        SessionManager.getInstance().dismissDialog();

        ActivityResultHandler.getInstance().pause();
        // Unregistering a receiver that is not registered throws, so the exception is caught and
        // printed.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Trims the page stack to at most two entries.
        if (pageStack != null) {
            while (pageStack.size() > 2) {
                pageStack.pop();
            }
        }
        if (trailerPlayer != null) {
            trailerPlayer.pause();
        }

        if (detailController != null) {
            detailController.pause();
        }

        if (purchaseManager != null) {
            purchaseManager.release();
        }

        if (playbackManager != null) {
            playbackManager.release();
        }

        if (playerHelper != null) {
            playerHelper.release();
        }

        if (seasonAlert != null) {
            seasonAlert.dismiss();
        }

        if (recommendPanel != null) {
            recommendPanel.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.ixvinix.fragment.SingleMetaPageFragment2"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.ixvinix.fragment.SingleMetaPageFragment2"));
        }

        // Resume work runs only once the app is initialised and the fragment is shown and not
        // being removed.
        if (AppInitializer.getInstance().isInitialized() && !isHidden() && !isRemoving()) {

            if (VodUtility.needReleasePurchase) {
                VodUtility.needReleasePurchase = false;
                releasePurchaseController();
            }
            playerHelper.reload(contentId);
            if (trailerPlayer != null) {
                trailerPlayer.resume();
            }
            if (detailController != null) {
                detailController.refresh();
            }
            if (recommendPanel != null) {
                recommendPanel.startAutoScroll();
                recommendPanel.refresh();
            }
            try {
                // Arms the countdown only for launches without an auto-play flag (getInt returns 0
                // when the key is absent), when auto play is not already off, no cast session is
                // up, and the mode is AUTO_PLAY_AUTO, or AUTO_PLAY_WIFI on a Wi-Fi network.
                if (arguments != null && arguments.getInt("AutoPlayFlag") == 0
                        && context != null && autoPlayCountdown != defaultAutoPlayPos
                        && !CastConnectionManager.getInstance().isConnected()
                        && !CastConnectionManager.getInstance().isConnecting()) {
                    String autoPlayMode = VodUtility.getAutoPlayMode(context);
                    boolean autoPlay = autoPlayMode.equals("AUTO_PLAY_AUTO") ||
                            (autoPlayMode.equals("AUTO_PLAY_WIFI")
                                    && "WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context)));

                    if (autoPlay && TwmApplication.getInstance() != null) {
                        autoPlayCountdown = TwmApplication.getInstance().getAutoPlayDelay();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // An unset countdown of -1 becomes the sentinel, so it never starts auto play and
                // later resumes skip the arming above.
                if (autoPlayCountdown == -1) {
                    autoPlayCountdown = defaultAutoPlayPos;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppInitializer.getInstance().isInitialized() && !isHidden()) {
            isRemoving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a queued countdown tick while the fragment is not visible.
        if (getView() != null && pendingAutoPlay != null) {
            getView().removeCallbacks(pendingAutoPlay);
        }
    }

    /**
     * Needs the page stack from initDetailController. With two or more pages, trims to two and
     * updates the existing trailer player; otherwise builds a new one whose content selection
     * reloads this page for another id.
     */
    public final void loadModel(SMPDataModel model) {
        if (pageStack.size() >= 2) {
            while (pageStack.size() > 2) {
                pageStack.pop();
            }
            trailerPlayer.reset(model);
            trailerPlayer.update(model);
            trailerPlayer.setSortMode(sortMode);
        } else {
            trailerPlayer = new TrailerPlayer((Activity) context, model, playerListener, new ContentSelectedListener() {
                @Override
                public void onContentSelected(String id, String uxCategoryId) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getActivity().registerReceiver(receiver,
                                    new IntentFilter("com.ixvinix.fragment.SingleMetaPageFragment2"),
                                    Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            getActivity().registerReceiver(receiver,
                                    new IntentFilter("com.ixvinix.fragment.SingleMetaPageFragment2"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new bundle lacks CheckPlayRightKey and OPENWITHSUIT, so checkPlayRight
                    // and openWithSuit keep their earlier values while contentId and the other
                    // options are replaced.
                    arguments = new Bundle();
                    arguments.putString("ContentIdKey", id);
                    arguments.putBoolean("IsAutoShowPriceDialogKey", false);
                    arguments.putBoolean("IsFromPortal", false);
                    arguments.putInt("AutoPlayFlag", 0);
                    arguments.putString("uxCategoryId", uxCategoryId);
                    if (arguments != null) {
                        if (arguments.containsKey("ContentIdKey"))
                            contentId = arguments.getString("ContentIdKey");
                        if (arguments.containsKey("IsAutoShowPriceDialogKey"))
                            autoShowPriceDialog = arguments.getBoolean("IsAutoShowPriceDialogKey");
                        if (arguments.containsKey("IsFromPortal"))
                            fromPortal = arguments.getBoolean("IsFromPortal");
                        if (arguments.containsKey("AutoPlayFlag"))
                            autoPlayFlag = arguments.getInt("AutoPlayFlag");
                        if (arguments.containsKey("uxCategoryId")) {
                            dataModel.setUxCategoryId(arguments.getString("uxCategoryId", ""));
                        }
                    }
                    // Reloads for the new id, closes and refreshes the trailer player, then plays
                    // through the purchase manager with fromPortal false.
                    playerHelper.reload(contentId);
                    trailerPlayer.close();
                    trailerPlayer.refresh();
                    if (purchaseManager != null) {
                        purchaseManager.play(getActivity(), id, false);
                    }
                }
            });
            trailerPlayer.init();
            // Flag value 2 is passed as true, then cleared so later loads do not reuse it.
            trailerPlayer.setData(model, autoPlayFlag == 2);
            autoPlayFlag = 0;
            trailerPlayer.setSortMode(sortMode);
            trailerPlayer.setScrollTarget(scrollView, episodeContainer.getTop());
        }
    }

    /**
     * Stores any value but forwards only 0, 1 and 2; e.g. 5 is kept in sortMode and handed to a
     * trailer player built later in loadModel, but not to current controllers.
     */
    public final void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        if (sortMode == 0 || sortMode == 1 || sortMode == 2) {
            if (detailController != null) {
                detailController.setSortMode(sortMode);
            }
            if (trailerPlayer != null) {
                trailerPlayer.setSortMode(this.sortMode);
            }
        }
    }

    @Override
    public void onShowPage() {}

    @Override
    public void onHidePage() {}

    @Override
    public void onRefreshPage() {}

    /**
     * Reports the flag set through setPlaying, not videoPlaying.
     */
    public boolean isPlaying() {
        return this.playing;
    }

    public void onRecommendationFailed(String message) {}

    public void onBannerFailed(String message) {}

    /**
     * A hashtag failure hides the whole info container.
     */
    public void onHashtagFailed(String message) {
        infoContainer.setVisibility(View.GONE);
    }

    /**
     * Descending maps to mode 2, default to 0, ascending to 1.
     */
    public void showDescendingOrder() {
        setSortMode(2);
    }

    public void showDefaultOrder() {
        setSortMode(0);
    }

    public void showAscendingOrder() {
        setSortMode(1);
    }

    public void setVideoData(NewVideoDataV4 videoData) {
        dataModel.setVideoData(videoData);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * NONE is the initial value; the others are set through AutoPlayRunnable constructors.
     */
    public enum AutoPlayType {
        VIDEO,
        TRAILER,
        Min5,
        NONE
    }

    /**
     * Constructing one sets the fragment's autoPlayType at once, even if it never runs. Each run
     * lowers the shared countdown by one and reposts after a second until it hits zero, then
     * stores the sentinel and launches by type; a negative countdown ends it.
     */
    public class AutoPlayRunnable implements Runnable {
        public AutoPlayRunnable(AutoPlayType autoPlayType) {
            SingleMetaPageFragment2.this.autoPlayType = autoPlayType;
        }

        @Override
        public void run() {
            if (autoPlayCountdown < 0) {
                return;
            }

            if (autoPlayCountdown > 0) {
                autoPlayCountdown--;
            }

            if (autoPlayCountdown == 0) {

                autoPlayCountdown = defaultAutoPlayPos;

                // VIDEO uses the player launcher, TRAILER the trailer path when a content id
                // exists, Min5 the purchase-manager path with playing set; NONE launches nothing
                // but still sets videoPlaying.
                if (autoPlayType == AutoPlayType.VIDEO) {
                    PlayerLauncher.getInstance().play(context, contentId, playCallback);

                } else if (autoPlayType == AutoPlayType.TRAILER) {
                    if (dataModel != null && dataModel.getVideoData() != null &&
                            !TextUtils.isEmpty(dataModel.getVideoData().contentId)) {
                        playerListener.playTrailer(dataModel.getVideoData().contentId, false);
                    }
                } else if (autoPlayType == AutoPlayType.Min5) {
                    setPlaying(true);
                    playCallback.playContent(context, contentId);
                }
                videoPlaying = true;
            } else {
                // Reposting needs the fragment view; without it the countdown stops where it is.
                if (getView() != null) {
                    SingleMetaPageFragment2.this.getView()
                            .postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * Called by the trailer player when another content item is chosen, with its id and category.
     */
    public interface ContentSelectedListener {

        void onContentSelected(String id, String uxCategoryId);
    }

    /**
     * Sends the auto-play report off the main thread; skipped once the activity is finishing, and
     * any exception is printed and dropped. The context must be an Activity, as the cast shows.
     */
    public static class ReportThread extends Thread {

        public Context context;
        public String sourceId;
        public String rightType;

        public ReportThread(Context context, String sourceId, String rightType) {
            this.context = context;
            this.sourceId = sourceId;
            this.rightType = rightType;
        }

        @Override
        public void run() {
            super.run();
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            try {
                String sessionId = VodUtility.getSessionId(context);
                String loginPlatform = VodUtility.getLoginPlatform(context);
                ApiClient.getInstance().reportAutoPlay(sessionId, loginPlatform, sourceId,
                        TwmApplication.getInstance().getDeviceId(), rightType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
