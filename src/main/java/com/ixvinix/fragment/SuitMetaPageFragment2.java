/*
 * Drives a video detail page with its own inline and floating players. On activity creation it
 * reads the arguments and finds the views, then builds an inline player and a MetaDataLoader. When
 * the account is logged in and the page is visible, each onResume asks the loader to load
 * contentId. The loader answers through viewListener, which stores the video in the shared
 * dataModel and lazily builds the content panels, then handles recommendations, banners and
 * hashtags as they arrive. Play requests go through PlayRequestHelper and castListener to a
 * PlayRequestHandler, whose sessionListener turns the result bundle into a model and opens or
 * updates a floating player.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import adapters.EpisodeGridAdapter;
import adapters.EpisodeListAdapter;
import adapters.RecommendListAdapter;
import adapters.RelatedBannerAdapter;

import callbacks.DataLoader;
import callbacks.MetaDataListener;
import callbacks.PagerListener;
import callbacks.SeasonListener;

import com.ixvinix.R;
import com.ixvinix.alert.MultiSeasonListAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.model.SMPDataModel;
import com.ixvinix.providers.util.DownloadDataInfo;
import com.ixvinix.smpviewpanel.SMPHashtagPanel;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.BaseSMPBannerViewHolder;
import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.BundleVideoList;
import com.solnonia.VOD_lib.domain.BundleVideoListData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.SeriesInfo;
import com.solnonia.VOD_lib.domain.VideoHashtagData;
import com.solnonia.VOD_lib.domain.seriesList;

import dialog.DialogHelper;

import helpers.ExtraInfoHelper;
import helpers.MetaDataLoader;
import helpers.PlayRequestHelper;
import helpers.PromoHelper;
import helpers.ResultHandler;
import helpers.ServiceBar;

import keys.TrackingKeys;

import managers.AccountManager;
import managers.EventTracker;
import managers.PageManager;
import managers.WatchTracker;

import panels.DetailPanel;
import panels.EpisodePanel;
import panels.FloatingPlayerPanel;
import panels.GroupPanel;
import panels.InfoPanel;
import panels.InlinePlayerPanel;
import panels.NavigationStack;
import panels.RelatedInfoPanel;
import panels.SeriesPanel;

import playback.CastListener;
import playback.PlayRequestListener;

import player.PlayerComponent;
import player.PlayerListener;

import request.PlayRequestHandler;

import results.BannerResult;
import results.LoadedInfo;
import results.RecommendResult;

import session.SessionManager;

import toppanel.TopPanelHelper;

@Deprecated
public class SuitMetaPageFragment2 extends BaseFragment {
    /**
     * Filled from the "ContentIdKey" argument in onActivityCreated; every controlsHelper.load call
     * and the recommendation adapter and logs use this value, not the id of the video currently
     * held in dataModel.
     */
    public String contentId = null;
    /**
     * Filled from the "IsFromPortal" argument and forwarded to sessionManager.request when
     * castListener receives a video to play.
     */
    public boolean isFromPortal = false;
    /**
     * Created in initViews with viewListener as its callback, so every load(contentId) result
     * arrives in viewListener; onPause cancels it.
     */
    public MetaDataLoader controlsHelper = null;
    public NavigationStack navigationStack = null;
    /**
     * A PlayRequestHandler built once in onActivityCreated with sessionListener; it is a separate
     * object from the SessionManager singleton used in onPause and onDestroy.
     */
    public PlayRequestHandler sessionManager = null;

    /**
     * The same instance is handed to the inline player, episode panel, banner adapter and
     * recommendation code, so setVideoData in onVideoLoaded is what all of them read; parseBundle
     * builds separate models and never replaces this one.
     */
    public SMPDataModel dataModel = new SMPDataModel();

    /**
     * Stays null until the first successful play request reaches showFloatingPlayer, which is why
     * every use of it is null-checked.
     */
    public FloatingPlayerPanel floatingPlayer;
    public InlinePlayerPanel inlinePlayer;

    public RelativeLayout playerContainer;
    public LinearLayout headerContainer;
    public LinearLayout errorPanel;
    public ScrollView mainScroll;
    public LinearLayout recommendPanel;
    public LinearLayout extraPanel;
    public RelativeLayout loadingLayout;
    public TextView subtitleView;
    public String videoTitle;

    public ServiceBar serviceBar;
    public ExtraInfoHelper extraInfoHelper;

    /**
     * Static, so it outlives this fragment instance; onRecommendLoaded replaces it on each
     * non-empty result and onDestroy sets it back to null.
     */
    public static RecommendListAdapter episodeListAdapter;

    /**
     * The panels below are created the first time onVideoLoaded needs them and kept for later
     * loads; the detail, info and related panels are bound only when created, so a reload reuses
     * them without binding the new data.
     */
    public DetailPanel detailHelper = null;
    public InfoPanel infoHelper = null;
    public RelatedInfoPanel recommendHelper = null;
    public GroupPanel groupHelper = null;
    public EpisodePanel episodeHelper = null;
    public MultiSeasonListAlert seasonAlert = null;
    public SMPHashtagPanel hashtagPanel = null;
    public RelatedBannerAdapter relatedHelper = null;
    public PromoHelper promoHelper = null;
    public TopPanelHelper topPanelHelper = null;
    public SeriesPanel seriesHelper = null;

    public LinearLayout contentContainer;
    public LinearLayout dividerTop;
    public LinearLayout dividerBottom;
    public LinearLayout hashtagContainer;
    public BaseSMPBannerViewHolder bannerHolder;
    public ImageView backButton;
    public TextView seriesTitleView;
    public TextView descriptionView;
    public HorizontalScrollView tabScroll;
    public ListView relatedList;
    public GridView episodeGrid;
    public ListView seasonList;

    /**
     * Shown by onBundleListLoaded in place of mainScroll and hidden again by the back button; its
     * visibility also decides whether a reload shows mainScroll and which text the series-click
     * event logs.
     */
    public LinearLayout hintPanel;

    /**
     * Display width in pixels, measured once on the first non-empty recommendation result; 0 means
     * not yet measured.
     */
    public int screenWidth = 0;

    /**
     * countdownSeconds uses two negative markers: -1 means auto-play has not been armed yet, and
     * noCountdown (-100) means it is off or already done. onResume arms it only while it differs
     * from noCountdown, and turns a remaining -1 into noCountdown.
     */
    public final int noCountdown = -100;
    public int countdownSeconds = -1;
    /**
     * Set true when the countdown reaches zero and requests playback; onPlayStarted resets it to
     * false.
     */
    public boolean autoPlayFinished = false;
    /**
     * Set only when onSeriesClick starts a watch record; onDestroy ends that record only when this
     * is true.
     */
    public boolean playbackStarted;

    /**
     * Created by the inline player's onAutoPlayReady callback; onPlayStarted and onPause remove it
     * from the root view's pending callbacks to stop the ticking.
     */
    public AutoPlayCountdown autoPlayTask;

    // Counts down once per second and requests playback when it reaches zero.
    public class AutoPlayCountdown implements Runnable {
        @Override
        public void run() {
            // Trace with countdownSeconds = 3: the first run lowers it to 2 and reposts after 1000
            // ms, then 1, then 0 triggers playback. If it is already 0 on the first run, playback
            // is requested at once. Any negative value ends the chain, and so does a missing root
            // view.
            if (countdownSeconds < 0)
                return;

            if (countdownSeconds > 0)
                countdownSeconds--;

            if (countdownSeconds == 0) {
                // Switching to noCountdown before the request makes any further run return at the
                // first check and keeps onResume from arming auto-play again.
                countdownSeconds = -100;
                if (dataModel != null && dataModel.getVideoData() != null
                        && !TextUtils.isEmpty(dataModel.getVideoData().contentId))
                    playerListener.onPlayRequest(dataModel.getVideoData().contentId, false);
                autoPlayFinished = true;
            } else if (getView() != null)
                getView().postDelayed(this, 1000L);
        }
    }

    public SeasonListener seasonListener = new SeasonListener() {

        @Override
        public void onSeasonListClick(NewVideoDataV4 data, BundleVideoListData listData) {
            // Pausing the floating player and reporting a play start cancel a pending auto-play
            // countdown while the season dialog is open. The dialog's dismiss listener resumes
            // only the floating player, and the countdown is left at noCountdown.
            if (floatingPlayer != null)
                floatingPlayer.onPause();
            if (playerListener != null)
                playerListener.onPlayStarted(false, false);
            seasonAlert = new MultiSeasonListAlert(context, new MultiSeasonListAlert.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (floatingPlayer != null)
                        floatingPlayer.onResume();
                }
            });
            // Kept in a field so onPause, onDestroyView and onDestroy can dismiss a dialog that is
            // still open.
            seasonAlert.show(data, listData);
        }

        @Override
        public void onBundleListLoaded(NewVideoDataV4 data, BundleVideoList list) {
            // Swaps the main scroll for the hint panel, which then shows the bundle's episodes
            // under the series title.
            mainScroll.setVisibility(View.GONE);
            hintPanel.setVisibility(View.VISIBLE);
            seriesTitleView.setText(data.seriesInfo.seriesTitle);

            // position of the current video inside the bundle, -1 when not found
            int selected = -1;
            // Only contentType "0" searches for the current video; for other types selected stays
            // -1. For example, with bundle ids A, B, C and data.contentId B, selected becomes 1.
            // Each list element is cast to BundleVideo.
            if (data.contentType.equals("0")) {
                for (int index = 0; index < list.videos.size(); index++) {
                    if (data.contentId.equals(((BundleVideo) list.videos.get(index)).contentId)) {
                        selected = index;
                        break;
                    }
                }
            }

            // A season type of exactly "N" shows the grid and hides the list; any other value
            // shows the list. Both adapters receive the same arguments.
            if (data.seriesInfo.seasonType.equals("N")) {
                episodeGrid.setVisibility(View.VISIBLE);
                relatedList.setVisibility(View.GONE);
                EpisodeGridAdapter adapter = new EpisodeGridAdapter(context, list.videos, selected, data.contentId,
                        data.contentType, dataModel.getUxCategoryId());
                episodeGrid.setAdapter(adapter);
            } else {
                episodeGrid.setVisibility(View.GONE);
                relatedList.setVisibility(View.VISIBLE);
                EpisodeListAdapter adapter = new EpisodeListAdapter(context, list.videos, selected, data.contentId,
                        data.contentType, dataModel.getUxCategoryId());
                relatedList.setAdapter(adapter);
            }
        }

        @Override
        public void onSeriesClick() {
            // The logged label comes from one of two string resources, chosen by whether the hint
            // panel is on screen, and formatted with the current title.
            if (hintPanel.getVisibility() == View.VISIBLE) {
                DialogHelper.logEvent(TrackingKeys.CATEGORY_SERIES, TrackingKeys.ACTION_CLICK,
                        context.getString(R.string.single_meta_page_text_2, dataModel.getVideoData().title));
            } else {
                DialogHelper.logEvent(TrackingKeys.CATEGORY_SERIES, TrackingKeys.ACTION_CLICK,
                        context.getString(R.string.single_meta_page_text, dataModel.getVideoData().title));
            }
            // Any open watch record for this series is ended first. A new one, with season type
            // and flag "N", starts only when the series panel has tracking info, and
            // playbackStarted then marks it for closing in onDestroy.
            WatchTracker.getInstance().endWatch(dataModel.getVideoData().seriesInfo.seriesId,
                    dataModel.getVideoData().seriesInfo.seasonType);
            if (seriesHelper != null && seriesHelper.trackingInfo != null) {
                String platform = VodUtility.getPlatform(context);
                String dmsId = VodUtility.getPref(context, "dmsId");
                // TextUtils.isEmpty is true for both null and "", so a missing preference is sent
                // as "".
                if (TextUtils.isEmpty(dmsId))
                    dmsId = "";
                String carrierName = VodUtility.getCarrierName(context);
                String watchDevice = isTablet ? "Tablet" : "Handset";
                WatchTracker.getInstance().startWatch(seriesHelper.trackingInfo,
                        dataModel.getVideoData().seriesInfo.seriesId, platform,
                        dataModel.getVideoData().seriesInfo.seasonType, dataModel.getUxCategoryId(), dmsId,
                        carrierName, "N", watchDevice);
                playbackStarted = true;
            }
        }
    };

    public MetaDataListener viewListener = new MetaDataListener() {

        @Override
        public void onVideoLoaded(NewVideoDataV4 data) {
            // A null result is ignored and the page keeps whatever it last showed.
            if (data == null)
                return;
            // Stored first, because the inline player bind and later callbacks such as
            // onRecommendLoaded and onPlayRequest read dataModel.getVideoData().
            dataModel.setVideoData(data);

            inlinePlayer.bind(dataModel, topPanelHelper, null);
            headerContainer.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);

            // If the user was browsing a bundle's episodes when the data reloads, the hint panel
            // stays in front.
            if (hintPanel.getVisibility() == View.VISIBLE)
                mainScroll.setVisibility(View.GONE);
            else
                mainScroll.setVisibility(View.VISIBLE);

            videoTitle = data.title;
            // The title joins category and video title with a dash, e.g. "Drama" and "Ep1" give
            // "Drama-Ep1".
            setPageTitle(data.categoryName + "-" + videoTitle);

            DialogHelper.logEvent(TrackingKeys.SCREEN_META, TrackingKeys.SCREEN_META, videoTitle);

            EventTracker.logEvent("Click", "\u5f71\u7247\u4ecb\u7d39\u9801", "\u7247\u540d_" + videoTitle);

            if (detailHelper == null) {
                detailHelper = new DetailPanel(context, contentContainer);
                detailHelper.init();
                detailHelper.bind(data, false, pagerListener, dataModel.getUxCategoryId());
            }

            // The episode panel exists only when episodeFlag is "N" in any letter case. Unlike the
            // detail panel, it is rebound on every load and re-attached to the detail panel.
            if ("N".equalsIgnoreCase(data.episodeFlag)) {
                if (episodeHelper == null) {
                    episodeHelper = new EpisodePanel(context, contentContainer, null, pagerListener, dataModel, null,
                            playerListener);
                    episodeHelper.init();
                }

                episodeHelper.bind(data);
                detailHelper.attachEpisodes(episodeHelper, data.episodeInfo, dataModel.getUxCategoryId());
            }

            // episodeHelper is still null here when no video so far has had episodeFlag "N".
            if (inlinePlayer != null)
                inlinePlayer.setEpisodePanel(data, episodeHelper);

            SeriesInfo seriesInfo = data.seriesInfo;
            // Any seriesInfo whose type is not "G" gets a series panel, and every load starts a
            // watch record with the series type and a null flag. "G" is handled further down by
            // the group panel.
            if (seriesInfo != null && !"G".equalsIgnoreCase(seriesInfo.seriesType)) {
                if (seriesHelper == null) {
                    seriesHelper = new SeriesPanel(context, contentContainer, seasonListener,
                            data, episodeGrid, relatedList, subtitleView, descriptionView, dataModel.getUxCategoryId());
                    seriesHelper.init();
                }

                String platform = VodUtility.getPlatform(context);
                String dmsId = VodUtility.getPref(context, "dmsId");
                if (TextUtils.isEmpty(dmsId))
                    dmsId = "";
                String carrierName = VodUtility.getCarrierName(context);
                String watchDevice = isTablet ? "Tablet" : "Handset";
                WatchTracker.getInstance().startWatch(seriesHelper.trackingInfo, data.seriesInfo.seriesId, platform,
                        data.seriesInfo.seriesType, dataModel.getUxCategoryId(), dmsId, carrierName, null, watchDevice);
            }

            // Both dividers are 2-pixel full-width views appended to contentContainer when first
            // created, at this point in the panel build order.
            if (dividerTop == null) {
                dividerTop = new LinearLayout(context);
                dividerTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                dividerTop.setBackgroundColor(Color.parseColor("#1f000000"));
                contentContainer.addView(dividerTop);
            }

            if (infoHelper == null) {
                infoHelper = new InfoPanel(context, contentContainer);
                infoHelper.init();
                infoHelper.bind(data);
            }

            if (dividerBottom == null) {
                dividerBottom = new LinearLayout(context);
                dividerBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                dividerBottom.setBackgroundColor(Color.parseColor("#1f000000"));
                contentContainer.addView(dividerBottom);
            }

            if (recommendHelper == null) {
                recommendHelper = new RelatedInfoPanel(context, contentContainer);
                recommendHelper.init();
                recommendHelper.bind(data);
            }

            // Group-type series get a group panel attached with the series title, and a watch
            // record that always passes type "G".
            if (data.seriesInfo != null && "G".equalsIgnoreCase(data.seriesInfo.seriesType)) {
                if (groupHelper == null) {
                    groupHelper = new GroupPanel(context, dataModel.getUxCategoryId(), data, true);
                    groupHelper.attach(contentContainer, data.seriesInfo.seriesTitle);
                }
                String platform = VodUtility.getPlatform(context);
                String dmsId = VodUtility.getPref(context, "dmsId");
                if (TextUtils.isEmpty(dmsId))
                    dmsId = "";
                String carrierName = VodUtility.getCarrierName(context);
                String watchDevice = isTablet ? "Tablet" : "Handset";
                WatchTracker.getInstance().startWatch(groupHelper.trackingInfo, data.seriesInfo.seriesId, platform,
                        "G", dataModel.getUxCategoryId(), dmsId, carrierName, null, watchDevice);
            }

            // the page-view log is sent only once per opening
            if ("1".equalsIgnoreCase(data.contentType)) {
                // ndsRefreshFlag is a static flag set to 1 by initViews and handleBackPressed.
                // Clearing it before sending means reloads from onResume do not send again. Type
                // "1" logs "CNPKG" and every other type logs "CNGRP".
                if (VodUtility.ndsRefreshFlag == 1) {
                    VodUtility.ndsRefreshFlag = 0;
                    VodUtility.sendLog(context, "CNPKG", data.contentId);
                }
            } else {
                if (VodUtility.ndsRefreshFlag == 1) {
                    VodUtility.ndsRefreshFlag = 0;
                    VodUtility.sendLog(context, "CNGRP", data.contentId);
                }
            }

            VodUtility.applyScreenSettings(context);

            // A new ExtraInfoHelper replaces the previous reference on every load that carries
            // extraInfo.
            if (data.extraInfo != null) {
                extraInfoHelper = new ExtraInfoHelper(context, loadingLayout, data.extraInfo);
                extraInfoHelper.show();
            }

            // The service bar is built once and shown only while the loading layout is not
            // visible; a click on it reloads the episode panel with "SVC".
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                if (serviceBar == null) {
                    serviceBar = new ServiceBar(context, loadingLayout,
                            new DataLoader() {
                                @Override
                                public void onServiceClick() {
                                    if (episodeHelper != null) {
                                        episodeHelper.reload("SVC", "");
                                    }
                                }
                            });
                }

                serviceBar.show();
            }

            // The static reloadEpisodes flag is consumed here, so the episode list is cleared once
            // per request.
            if (VodUtility.reloadEpisodes) {
                VodUtility.reloadEpisodes = false;
                clearEpisodes();
            }
        }

        @Override
        public void onRecommendLoaded(RecommendResult data) {
            // Only a non-empty item array fills the list; a null result, null items or zero items
            // hide the whole recommendation panel. The code expects onVideoLoaded to have stored
            // video data already, since it dereferences getVideoData().
            if (data != null && data.getItems() != null && data.getItems().length > 0) {
                if (data.getItems().length > 0) {
                    if (screenWidth == 0) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(displayMetrics);
                        screenWidth = displayMetrics.widthPixels;
                    }
                    // The adapter is kept in the static episodeListAdapter field.
                    episodeListAdapter = new RecommendListAdapter(context, videoTitle, data.getCategory(),
                            data.getRecommendType(), contentId, dataModel.getVideoData().contentType, screenWidth);
                    episodeListAdapter.setItems(data.getItems());
                    seasonList.setAdapter(episodeListAdapter);
                    seasonList.setVisibility(View.VISIBLE);
                    recommendPanel.setVisibility(View.VISIBLE);
                }
                VodUtility.recommendState = "keep";
                mainScroll.smoothScrollTo(0, 0);
                // Recommend type "1" maps to "RECUSSLD" and "2" to "RECDESLD"; an empty or other
                // type leaves the key "". The content type picks the slot: "0" CNDES, "1" CNPKG,
                // "3" CNGRP, otherwise "".
                String abkey = "";
                if (TextUtils.isEmpty(data.getRecommendType())) {
                    abkey = "";
                } else if (data.getRecommendType().equalsIgnoreCase("1")) {
                    abkey = "RECUSSLD";
                } else if (data.getRecommendType().equalsIgnoreCase("2")) {
                    abkey = "RECDESLD";
                }
                String slot = "";
                if ("0".equalsIgnoreCase(dataModel.getVideoData().contentType)) {
                    slot = "CNDES";
                } else if ("1".equalsIgnoreCase(dataModel.getVideoData().contentType)) {
                    slot = "CNPKG";
                } else if ("3".equalsIgnoreCase(dataModel.getVideoData().contentType)) {
                    slot = "CNGRP";
                }
                // Only the first item's AB type is reported. For example, AB type "A", slot CNPKG
                // and contentId "123" give "AB_TYPE=A&SLOT_PG=CNPKG&PG_INFO=123".
                String param = "AB_TYPE=" + data.getItems()[0].getAbType();
                param = param + "&SLOT_PG=" + slot;
                param = param + "&PG_INFO=" + contentId;

                VodUtility.sendLog(context, abkey, param);
            } else {
                recommendPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadError(String data) {
            // A failed load hides the header and the content scroll and shows only the error
            // panel.
            headerContainer.setVisibility(View.GONE);
            errorPanel.setVisibility(View.VISIBLE);
            mainScroll.setVisibility(View.GONE);
        }

        @Override
        public void onRecommendError(String data) {
        }

        @Override
        public void onBannerLoaded(BannerResult data) {
            // The banner adapter is built once, from the first result with at least one banner;
            // later banner results are ignored while it exists.
            if (data != null && data.getBanners().size() > 0 && relatedHelper == null) {
                relatedHelper = new RelatedBannerAdapter(context, SuitMetaPageFragment2.this, tabScroll, bannerHolder);
                relatedHelper.bind(data, dataModel);
                bannerHolder.setAdapter(relatedHelper);
                relatedHelper.startAutoScroll();
            }
        }

        @Override
        public void onOrientationChanged(boolean bIsPortrait) {
            if (inlinePlayer == null)
                return;

            // Portrait selects inline player mode 0 and landscape selects mode 2.
            if (bIsPortrait) {
                inlinePlayer.setMode(0);
            } else
                inlinePlayer.setMode(2);
        }

        @Override
        public void onBannerError(String data) {
        }

        @Override
        public void onHashtagError(String data) {
            hashtagContainer.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinished() {
            DialogHelper.dismissLoading();
            // The loading dialog is always dismissed, but the promotion opens only when the static
            // deep link contains "actvId=" and the user is logged in.
            if (!VodUtility.deepLink.contains("actvId=") || !VodUtility.isLoggedIn(context)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The offset 7 is the length of "actvId=", so everything after it up to the end of the
            // link is taken. For example, "x?actvId=42&a=b" yields "42&a=b".
            bundle.putString("actvId", VodUtility.deepLink.substring(VodUtility.deepLink.indexOf("actvId=") + 7));
            if (dataModel != null && dataModel.getVideoData() != null) {
                bundle.putString("videoTitle", dataModel.getVideoData().title);
            }

            if (promoHelper == null) {
                promoHelper = new PromoHelper();
            }
            promoHelper.show(context, bundle, rootView);
        }

        @Override
        public void onHashtagLoaded(VideoHashtagData data, NewVideoDataV4 videoDataV4) {
            // The hashtag panel is created once and rebound on every result.
            if (hashtagPanel == null) {
                hashtagPanel = new SMPHashtagPanel(context, hashtagContainer);
            }
            hashtagPanel.bind(data, videoDataV4);
        }

        @Override
        public void onInfoLoaded(LoadedInfo data) {
        }

        @Override
        public void onInfoError(String message) {
        }
    };

    public CastListener castListener = new CastListener() {
                @Override
                public void onCastMessage(Context ctx, String message) {
                    // Like the other listeners, this treats the fragment's context as an Activity
                    // and does nothing once that activity is finishing.
                    if (context == null || ((Activity) context).isFinishing())
                        return;

                    if (!TextUtils.isEmpty(message)) {
                    }
                }

                @Override
                public void onCastVideo(Context ctx, NewVideoDataV4 data) {
                    if (context == null || ((Activity) context).isFinishing())
                        return;
                    if (data == null)
                        return;
                    // The handler reports back through sessionListener, which builds the floating
                    // player.
                    sessionManager.request(context, data, isFromPortal);
                }

                @Override
                public void onVideoSelected(NewVideoDataV4 data) {
                }
            };

    public PagerListener pagerListener = new PagerListener() {

        @Override
        public void onHide() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onRebuild() {
            // A rebuild creates a fresh inline player and navigation stack through initPlayer
            // before reloading.
            if (controlsHelper != null) {
                initPlayer();
                controlsHelper.load(contentId);
            }
        }

        @Override
        public void onRefreshContent(String id) {
            // Both refresh callbacks reload this page's contentId rather than the id passed in.
            if (controlsHelper != null)
                controlsHelper.load(contentId);
        }

        @Override
        public void onRefresh() {
            if (controlsHelper != null)
                controlsHelper.load(contentId);
        }
    };

    public PlayerListener playerListener = new PlayerListener() {

        @Override
        public void close() {
        }

        @Override
        public void onPauseClicked() {
            // The pause and play buttons act only on the floating player.
            if (floatingPlayer != null)
                floatingPlayer.stop();
        }

        @Override
        public void onPlayClicked() {
            if (floatingPlayer != null)
                floatingPlayer.play();
        }

        @Override
        public void onStatusChanged(String status, boolean playStart) {
            if (context == null || ((Activity) context).isFinishing())
                return;

            if (!TextUtils.isEmpty(status)) {
            }
        }

        @Override
        public void onOrientationChanged(boolean bIsPortrait) {
            // Both players are told about the new orientation, each only if it exists.
            if (inlinePlayer != null)
                inlinePlayer.setOrientation(bIsPortrait);
            if (floatingPlayer != null)
                floatingPlayer.setOrientation(bIsPortrait);
        }

        @Override
        public void onExitFullscreen() {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onPlayRequest(String videoId, boolean playStart) {
            // videoId is checked only for emptiness; the play call uses the video currently in
            // dataModel and returns its result through castListener.
            if (context == null || ((Activity) context).isFinishing())
                return;
            if (TextUtils.isEmpty(videoId))
                return;

            PlayRequestHelper.getInstance().play(context, dataModel.getVideoData(), castListener);
        }

        @Override
        public void onFullscreenChanged(boolean value) {
        }

        @Override
        public boolean isVisibleToUser() {
            return false;
        }

        @Override
        public boolean isFloating() {
            return false;
        }

        @Override
        public void onProgressLog(boolean startPlay, int percentage) {
            // The percentage is turned into a fraction string, e.g. 75 becomes "0.75". startPlay
            // selects code PL02, otherwise PL03.
            if (startPlay) {
                sendPlayLog("PL02", percentage / 100.0 + "");
            } else {
                sendPlayLog("PL03", percentage / 100.0 + "");
            }
        }

        @Override
        public void onAbTestLog(String abTest, String logType) {
        }

        @Override
        public void addPlayerView(View view, PlayerComponent component) {
            // Each added player view fills the container, and its component is pushed, so the
            // stack depth follows the number of player layers added.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainer.addView(view, params);
            navigationStack.push(component);
        }

        @Override
        public RelativeLayout getOverlayContainer() {
            return null;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void replacePlayerView(View view, PlayerComponent component) {
            // Popping first keeps the stack depth unchanged while the new component takes the top
            // slot.
            navigationStack.pop();
            addPlayerView(view, component);
        }

        @Override
        public void onPlayerRemoved() {
            // Clearing the whole stack returns control to the inline player, which is resumed.
            navigationStack.clear();
            inlinePlayer.onResume();
        }

        @Override
        public void removeTopView() {
            // Removes the most recently added child of the player container.
            playerContainer.removeView(playerContainer.getChildAt(playerContainer.getChildCount() - 1));
        }

        @Override
        public void showOverlays() {
            // Extra info is shown whenever it exists, but the service bar only while the loading
            // layout is hidden, the same condition onVideoLoaded uses.
            if (extraInfoHelper != null)
                extraInfoHelper.show();

            if (loadingLayout.getVisibility() == View.VISIBLE)
                return;

            if (serviceBar != null) {
                serviceBar.show();
            }
        }

        @Override
        public void hideOverlays() {
            if (extraInfoHelper != null)
                extraInfoHelper.hide();

            if (serviceBar != null) {
                serviceBar.hide();
            }
        }

        @Override
        public void onPlayStarted(boolean playStart, boolean playerControlStatus) {
            // playback began, so the auto-play countdown is cancelled
            if (getView() != null && autoPlayTask != null) {
                getView().removeCallbacks(autoPlayTask);
            }
            // Setting noCountdown also keeps onResume from arming the countdown again.
            countdownSeconds = noCountdown;
            autoPlayFinished = false;
        }

        @Override
        public void onFavoriteLog(String title) {
            sendPlayLog("PL04", title);
        }

    };

    /**
     * Builds a query string from the current video, e.g. id "123", rate "0.5", type "0", trailer
     * "T", trial "R" give "CONTENT_ID=123&rate=0.5&IS_SERIES=0&trailerType=T&trialRightType=R".
     * Any type other than "0" reports IS_SERIES=1. Exceptions, for example when no video is loaded
     * yet, are printed and no log is sent.
     */
    public final void sendPlayLog(String logType, String payTitle) {
        try {
            String param = "CONTENT_ID=" + dataModel.getVideoData().contentId + "&rate=" + payTitle;
            if ("0".equalsIgnoreCase(dataModel.getVideoData().contentType)) {
                param = param + "&IS_SERIES=0";
            } else {
                param = param + "&IS_SERIES=1";
            }
            param = param + "&trailerType=" + dataModel.getVideoData().trailerType;
            param = param + "&trialRightType=" + dataModel.getVideoData().trialRightType;
            VodUtility.sendLog(context, logType, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void initViews() {
        // Requires the fragment view to exist; without it nothing is set up, including
        // controlsHelper, which onResume later calls.
        if (getView() == null)
            return;
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        controlsHelper = new MetaDataLoader(context, viewListener);
        playerContainer = (RelativeLayout) (rootView.findViewById(R.id.topPanel));
        // 16:9 player area
        playerContainer.getLayoutParams().height =
                (int) (getActivity().getResources().getDisplayMetrics().widthPixels / 1.777f);
        topPanelHelper = new TopPanelHelper(context,
                (RelativeLayout) getView().findViewById(R.id.main_content),
                playerContainer.getLayoutParams().height);

        headerContainer = (LinearLayout) getView().findViewById(R.id.loadingbar);
        errorPanel = (LinearLayout) getView().findViewById(R.id.sub_main_errorInfo);

        mainScroll = (ScrollView) getView().findViewById(R.id.sv);

        contentContainer = (LinearLayout) getView().findViewById(R.id.contentLayout);
        hashtagContainer = (LinearLayout) getView().findViewById(R.id.hashTagView);
        recommendPanel = (LinearLayout) getView().findViewById(R.id.recommendPanel);
        extraPanel = (LinearLayout) getView().findViewById(R.id.extraPanel);
        seasonList = (ListView) getView().findViewById(R.id.season_list);
        tabScroll = (HorizontalScrollView) getView().findViewById(R.id.rec_tab_scrollView);
        bannerHolder = (BaseSMPBannerViewHolder) getView().findViewById(R.id.banner);

        hintPanel = (LinearLayout) getView().findViewById(R.id.sub_main);
        backButton = (ImageView) getView().findViewById(R.id.btnBack);
        seriesTitleView = (TextView) getView().findViewById(R.id.txtTitle);
        descriptionView = (TextView) getView().findViewById(R.id.txtTitle2);
        episodeGrid = (GridView) getView().findViewById(R.id.txt_shortFilm);
        relatedList = (ListView) getView().findViewById(R.id.listview);

        // Undoes onBundleListLoaded by bringing the main scroll back and hiding the hint panel.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainScroll.setVisibility(View.VISIBLE);
                hintPanel.setVisibility(View.GONE);
            }
        });

        subtitleView = (TextView) getView().findViewById(R.id.txt_livingSub);
        loadingLayout = (RelativeLayout) getView().findViewById(R.id.layout_progress);

        // The final steps send the CNDES page log, build the player, and set ndsRefreshFlag to 1
        // so the first onVideoLoaded sends its package or group log.
        VodUtility.sendLog(context, "CNDES", contentId);
        initPlayer();
        VodUtility.ndsRefreshFlag = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments and the inflated root view are kept across view recreation, so the layout is
        // inflated only once per fragment instance.
        if (arguments == null)
            arguments = getArguments();
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_suitmeta_page2, container, false);

        // A retained root view may still belong to its previous container; Android does not allow
        // a view with a parent to be added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null)
            viewGroup.removeView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (arguments != null) {
            if (this.arguments.containsKey("ContentIdKey")) {
                contentId = this.arguments.getString("ContentIdKey");
            }
            if (this.arguments.containsKey("IsFromPortal")) {
                this.isFromPortal = this.arguments.getBoolean("IsFromPortal");
            }
            if (this.arguments.containsKey("uxCategoryId")) {
                String uxCategoryId = this.arguments.getString("uxCategoryId", "");
                dataModel.setUxCategoryId(uxCategoryId);
            }
        }

        // The play-request handler must exist before initViews builds the player, whose callbacks
        // can lead to castListener calling it.
        if (sessionManager == null)
            sessionManager = new PlayRequestHandler(sessionListener);
        initViews();

        if (getView() != null) {
            // Makes the root view focusable in touch mode and gives it focus.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears a leftover static flag so the first load of a new page does not clear the episode
        // list.
        VodUtility.reloadEpisodes = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing loads or resumes unless the account is logged in and the fragment is neither
        // hidden nor being removed.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        if (isHidden() || isRemoving()) {
            return;
        }
        // needRefresh is a static flag consumed here; it clears the episode list before the
        // reload.
        if (VodUtility.needRefresh) {
            VodUtility.needRefresh = false;
            clearEpisodes();
        }
        controlsHelper.load(contentId);

        if (floatingPlayer != null)
            floatingPlayer.onResume();

        if (inlinePlayer != null)
            inlinePlayer.onResume();

        if (relatedHelper != null) {
            relatedHelper.startAutoScroll();
            relatedHelper.refresh();
        }
        try {
            // Auto-play is armed only when the AutoPlayFlag argument is 0 (Bundle.getInt also
            // gives 0 when the key is missing), no cast session is connected or connecting, and
            // the setting is AUTO_PLAY_AUTO, or AUTO_PLAY_WIFI on a WIFI network. Arming only
            // stores the configured seconds; counting starts in onAutoPlayReady.
            if (arguments.getInt("AutoPlayFlag") == 0 && context != null && countdownSeconds != noCountdown) {
                boolean isAutoPlay = false;
                if (!CastConnectionManager.getInstance().isConnected()
                        && !CastConnectionManager.getInstance().isConnecting()) {
                    String autoPlaySetting = VodUtility.getAutoPlaySetting(context);
                    if (autoPlaySetting.equals("AUTO_PLAY_AUTO")) {
                        isAutoPlay = true;
                    } else if ("AUTO_PLAY_WIFI".equals(autoPlaySetting)
                            && "WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))) {
                        isAutoPlay = true;
                    }
                    if (isAutoPlay) {
                        if (TwmApplication.getInstance() != null)
                            countdownSeconds = TwmApplication.getInstance().getAutoPlayCountdown();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If nothing armed the countdown on this pass, -1 becomes noCountdown, so auto-play is
            // not considered on later resumes.
            if (countdownSeconds == -1) {
                countdownSeconds = noCountdown;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (isRemoving()) {
            return;
        }
    }

    @Override
    public void onPause() {
        SessionManager.getInstance().stop();
        ResultHandler.getInstance().pause();
        // Pops the navigation stack back to at most two entries, the depth at which
        // showFloatingPlayer reuses an existing floating player.
        if (navigationStack != null) {
            while (navigationStack.size() > 2) {
                navigationStack.pop();
            }
        }

        if (floatingPlayer != null)
            floatingPlayer.onPause();

        if (inlinePlayer != null)
            inlinePlayer.onPause();

        if (sessionManager != null)
            sessionManager.cancel();

        if (controlsHelper != null)
            controlsHelper.cancel();

        if (seasonAlert != null)
            seasonAlert.dismiss();

        if (relatedHelper != null)
            relatedHelper.stopAutoScroll();

        // Removing the task stops the ticking but leaves countdownSeconds at its current value.
        getView().removeCallbacks(autoPlayTask);

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (promoHelper != null) {
            promoHelper.dismiss();
        }
        clearEpisodes();

        if (seasonAlert != null)
            seasonAlert.dismiss();
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Removes the fullscreen flag that initViews and onPageShown add, but only while the
        // activity is not finishing.
        if (context != null && !((Activity) context).isFinishing())
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (promoHelper != null) {
            promoHelper.dismiss();
        }
        SessionManager.getInstance().release();
        SessionManager.getInstance().stop();
        ResultHandler.getInstance().release();
        VodUtility.needRefresh = false;
        if (floatingPlayer != null)
            floatingPlayer.onDestroy();
        if (sessionManager != null)
            sessionManager.cancel();

        clearEpisodes();
        // Drops the static adapter reference so it does not outlive this fragment.
        episodeListAdapter = null;

        if (seasonAlert != null)
            seasonAlert.dismiss();
        if (relatedHelper != null)
            relatedHelper.stopAutoScroll();

        // close the series watch record opened when a series was clicked
        if (playbackStarted && dataModel != null && dataModel.getVideoData() != null
                && dataModel.getVideoData().seriesInfo != null
                && !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.seriesId)
                && !TextUtils.isEmpty(dataModel.getVideoData().seriesInfo.seasonType))
            WatchTracker.getInstance().endWatch(dataModel.getVideoData().seriesInfo.seriesId,
                    dataModel.getVideoData().seriesInfo.seasonType);
        super.onDestroy();
    }

    @Override
    public void onPagePaused() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageShown() {
        // Re-applies the same window flags as initViews each time the page is shown again.
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        VodUtility.applyScreenSettings(context);
    }

    @Override
    public void onPageReselected() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the ResultHandler singleton, which onPause pauses and onDestroy
        // releases.
        ResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void handleBackPressed() {
        // With more than one stack entry, back pops a player layer; otherwise it sets
        // ndsRefreshFlag to 1 and leaves the page through the account manager.
        if (navigationStack != null && navigationStack.size() > 1)
            navigationStack.pop();
        else {
            VodUtility.ndsRefreshFlag = 1;
            AccountManager.getInstance().goBack();
        }
    }

    public final void initPlayer() {
        PageManager.getInstance().setContext(context);

        // Each call starts a fresh, empty stack, so any earlier player layers are no longer
        // tracked.
        navigationStack = new NavigationStack();

        inlinePlayer = new InlinePlayerPanel(context, rootView, dataModel, playerListener, pagerListener, false);

        inlinePlayer.setAutoPlayListener(new InlinePlayerPanel.AutoPlayListener() {

            @Override
            public boolean isAutoPlayBlocked() {
                // Auto-play is never blocked from this side.
                return false;
            }

            @Override
            public void onAutoPlayReady() {
                // The first tick runs at once. For example, a countdown of 5 drops to 4
                // immediately and then ticks once per second.
                autoPlayTask = new AutoPlayCountdown();
                autoPlayTask.run();
            }

            @Override
            public void onAutoPlayCancelled() {
            }

        });
        inlinePlayer.start();
    }

    /**
     * Returns null when the bundle is null, or when it is not a preview and carries neither
     * download info nor video data, e.g. a bundle holding only "seriesList". The local model
     * shadows the field, so the page's own dataModel is left untouched.
     */
    public final SMPDataModel parseBundle(Bundle bundle) {
        if (bundle == null)
            return null;

        SMPDataModel dataModel = new SMPDataModel();

        if (bundle.containsKey("downloadDataInfo")) {
            dataModel.setDownloadInfo((DownloadDataInfo) bundle.getSerializable("downloadDataInfo"));
        }
        if (bundle.containsKey("NewVideoDataV4")) {
            dataModel.setVideoData((NewVideoDataV4) bundle.getSerializable("NewVideoDataV4"));
        }
        if (bundle.containsKey("seriesList")) {
            dataModel.setSeriesList((seriesList) bundle.getSerializable("seriesList"));
        }

        dataModel.setPreview(bundle.getBoolean("isPreview", false));

        if (!dataModel.isPreview() && dataModel.getDownloadInfo() == null && dataModel.getVideoData() == null) {
            VodUtility.showToast(context, "getBundleInfo ==>fail");
            return null;
        }

        return dataModel;
    }

    public void clearEpisodes() {
        // Does nothing until onVideoLoaded has created the episode panel.
        if (episodeHelper != null) {
            episodeHelper.clear();
        }
    }

    public PlayRequestListener sessionListener = new PlayRequestListener() {

        @Override
        public void onSuccess(Bundle bundle, boolean isMobileNetwork) {
            SMPDataModel dataModel = parseBundle(bundle);
            showFloatingPlayer(dataModel);
        }

        @Override
        public void onError(int code, String message, boolean isMobileNetwork) {
            if (context == null || ((Activity) context).isFinishing())
                return;

            // Code 803 triggers the stream-limit handling; 801, 802 and any other code go straight
            // to the toast, which is shown for every error.
            switch (code) {
            case 801:
            case 802:
                break;
            case 803:
                SessionManager.getInstance().handleStreamLimit(context, isMobileNetwork);
                break;
            default:
                break;
            }

            VodUtility.showToast(context, message);
        }
    };

    public final void showFloatingPlayer(SMPDataModel dataModel) {
        // With two or more stack entries, the existing floating player is reused: extra entries
        // are popped back to two and it is updated with the new model. Otherwise a new floating
        // player is built and attached to the main scroll at the recommendation panel's top
        // offset.
        if (navigationStack.size() >= 2) {
            while (navigationStack.size() > 2) {
                navigationStack.pop();
            }
            floatingPlayer.update(dataModel);

        } else {
            floatingPlayer = new FloatingPlayerPanel((Activity) context, dataModel, playerListener, null);
            floatingPlayer.init();
            floatingPlayer.bind(dataModel, false);
            floatingPlayer.attach(mainScroll, recommendPanel.getTop());
        }
    }
}
