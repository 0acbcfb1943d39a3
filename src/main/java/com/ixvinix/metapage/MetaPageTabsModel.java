/*
 * Drives a four-tab section (episode, trailer, recommend, other info) inside a container view.
 * bind looks up the tab headers, content panes and spacers, then uses metaData's authorization end
 * date and play rights to decide whether the page is locked. It hides tabs that cannot be shown,
 * picks a first tab, and starts each sub-model with a delegate. Sub-models report back through the
 * static FromDelegate helpers: updateTabs waits until the episode, trailer and recommend models
 * are all loaded, then keeps the current tab or falls back through selectAvailableTab. tabState
 * records the selected tab (1 to 4) and is written by each select method. clear releases the
 * sub-models and drops every view reference.
 */
package com.ixvinix.metapage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixvinix.delegate.MetaPageEpisodeTabDelegate;
import com.ixvinix.delegate.MetaPageRecommendTabDelegate;
import com.ixvinix.delegate.MetaPageTabsDelegate;
import com.ixvinix.delegate.MetaPageTrailerTabDelegate;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SubAccountUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class MetaPageTabsModel {
    /**
     * Source of the Context used for colors and of the screen-name strings used by the click
     * handlers; resetTabStyles does nothing while it is not added or is detached.
     */
    public Fragment fragment;
    /**
     * Only used to locate tabsRoot and to hand to the episode and trailer sub-models.
     */
    public RelativeLayout container;
    /**
     * Root for every findViewById in findViews; when it is null, all view fields stay null and
     * each view operation below is skipped by its null check.
     */
    public LinearLayout tabsRoot;

    /**
     * Read for the authorization end date, seriesType, play-right flags and the video title sent
     * with click events.
     */
    public MetaDataModel metaData;
    /**
     * Not called here; only passed through to the four sub-models.
     */
    public MetaPageTabsDelegate delegate;

    /* Tab header views */
    public RelativeLayout episodeTabLayout;
    /**
     * Set to bold and the selected color when its tab is chosen; resetTabStyles returns it to
     * normal, 16sp, with the unselected color.
     */
    public TextView episodeTabText;
    /**
     * Visible only while its tab is the selected one; resetTabStyles hides every icon.
     */
    public ImageView episodeTabIcon;

    public RelativeLayout trailerTabLayout;
    public TextView trailerTabText;
    public ImageView trailerTabIcon;

    public RelativeLayout recommendTabLayout;
    public TextView recommendTabText;
    public ImageView recommendTabIcon;

    public RelativeLayout otherInfoTabLayout;
    public TextView otherInfoTabText;
    public ImageView otherInfoTabIcon;

    /* Content containers */
    public RelativeLayout episodeContent;
    /**
     * hideAllContent runs before each selection, so at most one of these panes is left VISIBLE by
     * the select methods.
     */
    public RelativeLayout trailerContent;
    public RelativeLayout recommendContent;
    public RelativeLayout otherInfoContent;

    /* Spacers to control gaps between tabs */
    public Space spacerAfterEpisode;
    /**
     * Visibility is set by updateSpacers from which headers are visible, so a gap only shows
     * between two visible tabs.
     */
    public Space spacerAfterTrailer;
    public Space spacerAfterRecommend;

    public final String logTag = "MetaPageTabsModel";
    /**
     * Set by bind. When true, the episode and trailer tabs are hidden, and updateTabs and
     * selectAvailableTab treat the trailer as having no data.
     */
    public boolean locked;

    /**
     * Created once per instance and reused by every bind; clear releases them but does not replace
     * them.
     */
    public final MetaPageEpisodeTabModel episodeTabModel = new MetaPageEpisodeTabModel();
    public final MetaPageTrailerTabModel trailerTabModel = new MetaPageTrailerTabModel();
    public final MetaPageRecommendTabModel recommendTabModel = new MetaPageRecommendTabModel();
    public final MetaPageOtherInfoTabModel otherInfoTabModel = new MetaPageOtherInfoTabModel();

    /**
     * Volatile so the select methods, which are not synchronized, publish their writes to the
     * synchronized updateTabs. Values other than 1 to 4 send updateTabs to selectAvailableTab.
     */
    public volatile int tabState = 1; // 1:selectEpisode 2:selectTrailer 3:selectRecommend 4:selectOtherInfo
    /**
     * Forwarded unchanged to every sub-model on bind.
     */
    public Boolean resumeFlag = false;

    /**
     * The order of steps matters. Views must be found before visibility is reset, and locked must
     * be computed before the episode and trailer branches read it. All three loading sub-models
     * get delegates that call back into updateTabs.
     */
    public final void bind(Fragment fragment,
                           RelativeLayout container,
                           MetaDataModel metaData,
                           MetaPageTabsDelegate delegate,
                           Boolean resumeFlag) {
        this.fragment = fragment;
        this.container = container;
        this.metaData = metaData;
        this.delegate = delegate;
        this.resumeFlag = resumeFlag;

        try {
            // A null container leaves tabsRoot null, so findViews finds nothing and the rest of
            // bind only updates flags and the sub-models.
            this.tabsRoot = (container != null) ? (LinearLayout) container.findViewById(R.id.ll_meta_play_detail_tab_group) : null;
            findViews();
            // Headers are made visible and panes hidden first, so a second bind on the same views
            // does not keep tabs hidden by an earlier one.
            showAllTabs();
            hideAllContent();

            // authorizeEndDate must follow this pattern; it is read in the device's default locale
            // and time zone. A string that does not parse throws into the catch at 133, and locked
            // then keeps the value it had before.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date currentDate = new Date();
                String endDateStr = (metaData != null && metaData.getVideoData() != null) ? metaData.getVideoData().authorizeEndDate : null;
                Date endDate = (endDateStr != null) ? sdf.parse(endDateStr) : null;
                // A missing end date never counts as expired, so locked becomes false through the
                // else branch.
                boolean expired = (endDate != null) && currentDate.after(endDate);

                if (expired) {
                    // StringsKt.equals with ignoreCase true is null-safe, so a null seriesType,
                    // hasPlayRight or hasBundlePlayRight just compares as false.
                    boolean isSeries = metaData != null && metaData.getVideoData() != null
                            && StringsKt.equals("3",
                            metaData.getVideoData().seriesType, true);

                    String hasPlayRight = (metaData != null && metaData.getVideoData() != null && metaData.getVideoData().videoPlayRight != null)
                            ? metaData.getVideoData().videoPlayRight.hasPlayRight
                            : null;
                    boolean isPlayRightYes = StringsKt.equals("Y", hasPlayRight, true);

                    String playRightType = (metaData != null && metaData.getVideoData() != null && metaData.getVideoData().videoPlayRight != null)
                            ? metaData.getVideoData().videoPlayRight.playRightType
                            : null;
                    // Normalized to an empty string so the TVOD/EST checks below compare a
                    // non-null value; an empty type never matches.
                    if (playRightType == null) playRightType = "";

                    boolean isBundlePlayRightYes = (metaData != null && metaData.getVideoData() != null)
                            && StringsKt.equals("Y", metaData.getVideoData().hasBundlePlayRight, true);

                    // For example, a non-series video with hasPlayRight "y" and playRightType
                    // "est" passes both case-insensitive checks, so case1 is true and locked ends
                    // false.
                    boolean case1 = !isSeries && isPlayRightYes && (
                            StringsKt.equals(playRightType, "TVOD", true) ||
                                    StringsKt.equals(playRightType, "EST", true));
                    // For a series, only hasBundlePlayRight counts; hasPlayRight and playRightType
                    // are ignored.
                    boolean case2 = isSeries && isBundlePlayRightYes;
                    // Expired content without a TVOD/EST or bundle play right is locked
                    locked = !(case1 || case2);
                } else {
                    locked = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The hidden episode tab is marked loaded and complete, so updateTabs is not held back
            // waiting for it and selectAvailableTab skips past it. Recommend becomes the starting
            // tab.
            if (locked) {
                hideEpisodeTab();
                episodeTabModel.setDataLoaded(true);
                episodeTabModel.setLoadComplete(true);
                selectRecommendTab();
            } else if (metaData != null && metaData.getVideoData() != null
                    && StringsKt.equals("0", metaData.getVideoData().seriesType, true)) {
                hideEpisodeTab();
                episodeTabModel.setDataLoaded(true);
                episodeTabModel.setLoadComplete(true);
                selectTrailerTab();
            } else {
                // Only in this branch does the episode model load. Its onNoContent hides the
                // episode header but does not pick another tab; that is left to updateTabs when
                // onLoadFinished arrives.
                selectEpisodeTab();
                episodeTabModel.init(this.fragment, this.container, this.episodeContent, this.metaData, this.delegate, new MetaPageEpisodeTabDelegate() {
                    @Override
                    public void onLoadFinished() { updateTabsFromDelegate(MetaPageTabsModel.this); }
                    @Override
                    public void onNoContent() { hideEpisodeTabsFromDelegate(MetaPageTabsModel.this); }
                }, resumeFlag);
            }

            // Marked loaded with an empty result, so updateTabs can proceed and never selects the
            // trailer while locked.
            if (locked) {
                hideTrailerTab();
                trailerTabModel.setDataLoaded(true);
                trailerTabModel.setEmptyResult(true);
            } else {
                trailerTabModel.setupViews(this.fragment, this.container, this.trailerContent, this.metaData, this.delegate, new MetaPageTrailerTabDelegate() {
                    @Override
                    public void onLoadFinished() { updateTabsFromDelegate(MetaPageTabsModel.this); }
                    @Override
                    public void onNoContent() { hideTrailerTabsFromDelegate(MetaPageTabsModel.this); }
                }, resumeFlag);
            }

            // The recommend model is set up in every case, locked or not, and its readiness is the
            // third gate in updateTabs.
            recommendTabModel.initialize(this.fragment, this.recommendContent, this.metaData, this.delegate, new MetaPageRecommendTabDelegate() {
                @Override
                public void onLoadFinished() { updateTabsFromDelegate(MetaPageTabsModel.this); }
                @Override
                public void onNoContent() { hideRecommendTabsFromDelegate(MetaPageTabsModel.this); }
            }, resumeFlag);

            // Bound without a delegate, so updateTabs never waits on it, and its header is never
            // hidden here.
            otherInfoTabModel.bind(this.fragment, this.otherInfoContent, this.metaData, this.delegate, resumeFlag);
        } catch (Exception e) {
            // Any exception thrown during setup is logged and swallowed, leaving whatever state
            // was reached before it.
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Static bridges that the anonymous delegates in bind call with the outer instance.
     */
    public static final void updateTabsFromDelegate(MetaPageTabsModel self) { self.updateTabs(); }
    public static final void hideEpisodeTabsFromDelegate(MetaPageTabsModel self) { self.hideEpisodeTab(); }
    public static final void hideTrailerTabsFromDelegate(MetaPageTabsModel self) { self.hideTrailerTab(); }
    public static final void hideRecommendTabsFromDelegate(MetaPageTabsModel self) { self.hideRecommendTab(); }

    /**
     * Synchronized so callbacks arriving together do not interleave their selections. For example,
     * with tabState 2 and an empty trailer result, selectAvailableTab runs: a complete episode
     * load moves on to the trailer check, which fails, and a non-empty recommend list makes
     * recommend the selected tab.
     */
    public final synchronized void updateTabs() {
        // Returns quietly until all three loading models report, so only the last callback to
        // arrive actually picks a tab.
        if (!episodeTabModel.isDataLoaded()) return;
        if (!trailerTabModel.isDataLoaded()) return;
        if (!recommendTabModel.isDataReady()) return;

        boolean episodeLoadComplete = episodeTabModel.isLoadComplete();
        // locked forces this false even if the trailer model reports data.
        boolean trailerHasData = !locked && !trailerTabModel.isEmptyResult();
        boolean recommendEmpty = recommendTabModel.isDataEmpty();

        switch (tabState) {
            case 1: {
                // The episode tab is kept only while its load is incomplete. Once it is complete,
                // selectAvailableTab starts from the trailer, so a finished episode load moves the
                // selection on.
                if (!episodeLoadComplete) selectEpisodeTab();
                else selectAvailableTab();
                break;
            }
            case 2: {
                if (trailerHasData) selectTrailerTab();
                else selectAvailableTab();
                break;
            }
            case 3: {
                if (!recommendEmpty) selectRecommendTab();
                else selectAvailableTab();
                break;
            }
            case 4: {
                // The other-info tab is kept unconditionally, since no data check exists for it.
                selectOtherInfoTab();
                break;
            }
            default: {
                // Reached for any tabState outside 1 to 4.
                selectAvailableTab();
                break;
            }
        }
        // Runs after selection because the onNoContent callbacks may have hidden headers since the
        // last spacer update.
        updateSpacers();
    }

    /**
     * Fixed fallback order: an unfinished episode load, then trailer data (when not locked), then
     * a non-empty recommend list, and finally the other-info tab, which is chosen even if nothing
     * else has content.
     */
    public final void selectAvailableTab() {
        if (!episodeTabModel.isLoadComplete()) {
            selectEpisodeTab();
        } else {
            if (!locked && !trailerTabModel.isEmptyResult()) {
                selectTrailerTab();
            } else {
                if (!recommendTabModel.isDataEmpty()) {
                    selectRecommendTab();
                } else {
                    selectOtherInfoTab();
                }
            }
        }
    }

    /**
     * Sub-models are released while their references are still set; the view and data fields are
     * nulled after. Afterwards the select methods only change tabState until bind runs again.
     * Errors are logged, not thrown.
     */
    public final void clear() {
        try {
            episodeTabModel.release();
            trailerTabModel.reset();
            recommendTabModel.release();
            otherInfoTabModel.release();
            fragment = null;
            container = null;
            metaData = null;
            delegate = null;
            tabsRoot = null;
            episodeTabLayout = null;
            episodeTabText = null;
            episodeTabIcon = null;
            trailerTabLayout = null;
            trailerTabText = null;
            trailerTabIcon = null;
            recommendTabLayout = null;
            recommendTabText = null;
            recommendTabIcon = null;
            otherInfoTabLayout = null;
            otherInfoTabText = null;
            otherInfoTabIcon = null;
            episodeContent = null;
            trailerContent = null;
            recommendContent = null;
            otherInfoContent = null;
            spacerAfterEpisode = null;
            spacerAfterTrailer = null;
            spacerAfterRecommend = null;
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Forwards straight to the episode model; no tab selection or visibility changes here.
     */
    public final void refreshEpisodeTab() {
        episodeTabModel.scheduleBundleVideoListFetch();
    }

    /**
     * Forwards to each sub-model in turn; the view references, locked and tabState are left as
     * they are.
     */
    public final void resetSubModels() {
        episodeTabModel.reloadAll();
        trailerTabModel.cancelPendingWork();
        recommendTabModel.cancelLoads();
        otherInfoTabModel.stopLookups();
    }

    /**
     * Headers, spacers and content panes are looked up under tabsRoot; each header's text and icon
     * are looked up inside that header. A click listener is attached only when its header is
     * found. A wrong view type makes the cast throw, and the exception is logged, leaving the
     * later fields unassigned.
     */
    public final void findViews() {
        try {
            episodeTabLayout = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_episode) : null;
            if (episodeTabLayout != null) {
                // The lambda hands this instance to the static handler, which selects the tab and
                // logs the click.
                episodeTabLayout.setOnClickListener(view -> onEpisodeTabClick(MetaPageTabsModel.this, view));
            }
            episodeTabText = (episodeTabLayout != null) ? (TextView) episodeTabLayout.findViewById(R.id.tv_meta_play_detail_tab_episode) : null;
            episodeTabIcon = (episodeTabLayout != null) ? (ImageView) episodeTabLayout.findViewById(R.id.iv_meta_play_detail_tab_episode_more) : null;

            trailerTabLayout = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_trailer) : null;
            if (trailerTabLayout != null) {
                trailerTabLayout.setOnClickListener(view -> onTrailerTabClick(MetaPageTabsModel.this, view));
            }
            trailerTabText = (trailerTabLayout != null) ? (TextView) trailerTabLayout.findViewById(R.id.tv_meta_play_detail_tab_trailer) : null;
            trailerTabIcon = (trailerTabLayout != null) ? (ImageView) trailerTabLayout.findViewById(R.id.iv_meta_play_detail_tab_trailer_more) : null;

            recommendTabLayout = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_recommend) : null;
            if (recommendTabLayout != null) {
                recommendTabLayout.setOnClickListener(view -> onRecommendTabClick(MetaPageTabsModel.this, view));
            }
            recommendTabText = (recommendTabLayout != null) ? (TextView) recommendTabLayout.findViewById(R.id.tv_meta_play_detail_tab_recommend) : null;
            recommendTabIcon = (recommendTabLayout != null) ? (ImageView) recommendTabLayout.findViewById(R.id.iv_meta_play_detail_tab_recommend_more) : null;
            otherInfoTabLayout = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_other_info) : null;
            if (otherInfoTabLayout != null) {
                otherInfoTabLayout.setOnClickListener(view -> onOtherInfoTabClick(MetaPageTabsModel.this, view));
            }
            otherInfoTabText = (otherInfoTabLayout != null) ? (TextView) otherInfoTabLayout.findViewById(R.id.tv_meta_play_detail_tab_other_info) : null;
            otherInfoTabIcon = (otherInfoTabLayout != null) ? (ImageView) otherInfoTabLayout.findViewById(R.id.iv_meta_play_detail_tab_other_info_more) : null;

            // Spacers may be missing from the layout; every later use checks them for null.
            spacerAfterEpisode = (tabsRoot != null) ? (Space) tabsRoot.findViewById(R.id.space_after_episode) : null;
            spacerAfterTrailer = (tabsRoot != null) ? (Space) tabsRoot.findViewById(R.id.space_after_trailer) : null;
            spacerAfterRecommend = (tabsRoot != null) ? (Space) tabsRoot.findViewById(R.id.space_after_recommend) : null;

            episodeContent = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_episode_content) : null;
            trailerContent = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_trailer_content) : null;
            recommendContent = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_recommend_content) : null;
            otherInfoContent = (tabsRoot != null) ? (RelativeLayout) tabsRoot.findViewById(R.id.rl_meta_play_detail_tab_other_info_content) : null;

        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Selects the tab first, then logs a "Click" event with the screen-name string, the video
     * title (which may be null) and the current sub-account's subUid. Logging is skipped when
     * fragment is null. Exceptions, such as getString on a fragment that is not attached, are
     * caught and logged, so the selection still stands.
     */
    public static final void onEpisodeTabClick(MetaPageTabsModel self, View it) {
        try {
            self.selectEpisodeTab();
            Fragment f = self.fragment;
            String screenName = (f != null) ? f.getString(R.string.meta_page_tabs_model_text) : null;
            if (screenName != null) {
                String videoTitle = (self.metaData != null && self.metaData.getVideoData() != null)
                        ? self.metaData.getVideoData().videoTitle
                        : null;
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", screenName, videoTitle, SubAccountUtility.Companion.getCurrentAccount().getSubUid());
            }
        } catch (Exception e) {
            Log.e(self.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as onEpisodeTabClick, but it selects the trailer tab and uses its own screen-name
     * string.
     */
    public static final void onTrailerTabClick(MetaPageTabsModel self, View it) {
        try {
            self.selectTrailerTab();
            Fragment f = self.fragment;
            String screenName = (f != null) ? f.getString(R.string.meta_page_tabs_model_text_4) : null;
            if (screenName != null) {
                String videoTitle = (self.metaData != null && self.metaData.getVideoData() != null)
                        ? self.metaData.getVideoData().videoTitle
                        : null;
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", screenName, videoTitle, SubAccountUtility.Companion.getCurrentAccount().getSubUid());
            }
        } catch (Exception e) {
            Log.e(self.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as onEpisodeTabClick, but it selects the recommend tab and uses its own
     * screen-name string.
     */
    public static final void onRecommendTabClick(MetaPageTabsModel self, View it) {
        try {
            self.selectRecommendTab();
            Fragment f = self.fragment;
            String screenName = (f != null) ? f.getString(R.string.meta_page_tabs_model_text_3) : null;
            if (screenName != null) {
                String videoTitle = (self.metaData != null && self.metaData.getVideoData() != null)
                        ? self.metaData.getVideoData().videoTitle
                        : null;
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", screenName, videoTitle, SubAccountUtility.Companion.getCurrentAccount().getSubUid());
            }
        } catch (Exception e) {
            Log.e(self.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as onEpisodeTabClick, but it selects the other-info tab and uses its own
     * screen-name string.
     */
    public static final void onOtherInfoTabClick(MetaPageTabsModel self, View it) {
        try {
            self.selectOtherInfoTab();
            Fragment f = self.fragment;
            String screenName = (f != null) ? f.getString(R.string.meta_page_tabs_model_text_2) : null;
            if (screenName != null) {
                String videoTitle = (self.metaData != null && self.metaData.getVideoData() != null)
                        ? self.metaData.getVideoData().videoTitle
                        : null;
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", screenName, videoTitle, SubAccountUtility.Companion.getCurrentAccount().getSubUid());
            }
        } catch (Exception e) {
            Log.e(self.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Order matters: every tab is reset and every pane hidden before this tab is highlighted, so
     * exactly one tab looks selected. tabState is set even when the views are null.
     */
    public final void selectEpisodeTab() {
        resetTabStyles();
        hideAllContent();
        if (episodeTabText != null) {
            episodeTabText.setTypeface(null, Typeface.BOLD);
        }
        // The selected color needs a Context, but bold is applied without one, so a fragment
        // without a context gives bold text in the old color.
        Context ctx = (fragment != null) ? fragment.getContext() : null;
        if (ctx != null && episodeTabText != null) {
            episodeTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color_2));
        }
        if (episodeTabIcon != null) {
            episodeTabIcon.setVisibility(View.VISIBLE);
        }
        if (episodeContent != null) {
            episodeContent.setVisibility(View.VISIBLE);
        }
        tabState = 1;
    }

    /**
     * Same steps as selectEpisodeTab, applied to the trailer views, and records state 2.
     */
    public final void selectTrailerTab() {
        resetTabStyles();
        hideAllContent();
        if (trailerTabText != null) {
            trailerTabText.setTypeface(null, Typeface.BOLD);
        }
        Context ctx = (fragment != null) ? fragment.getContext() : null;
        if (ctx != null && trailerTabText != null) {
            trailerTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color_2));
        }
        if (trailerTabIcon != null) {
            trailerTabIcon.setVisibility(View.VISIBLE);
        }
        if (trailerContent != null) {
            trailerContent.setVisibility(View.VISIBLE);
        }
        tabState = 2;
    }

    /**
     * Same steps as selectEpisodeTab, applied to the recommend views, and records state 3.
     */
    public final void selectRecommendTab() {
        resetTabStyles();
        hideAllContent();
        if (recommendTabText != null) {
            recommendTabText.setTypeface(null, Typeface.BOLD);
        }
        Context ctx = (fragment != null) ? fragment.getContext() : null;
        if (ctx != null && recommendTabText != null) {
            recommendTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color_2));
        }
        if (recommendTabIcon != null) {
            recommendTabIcon.setVisibility(View.VISIBLE);
        }
        if (recommendContent != null) {
            recommendContent.setVisibility(View.VISIBLE);
        }
        tabState = 3;
    }

    /**
     * Same steps as selectEpisodeTab, applied to the other-info views, and records state 4.
     */
    public final void selectOtherInfoTab() {
        resetTabStyles();
        hideAllContent();
        if (otherInfoTabText != null) {
            otherInfoTabText.setTypeface(null, Typeface.BOLD);
        }
        Context ctx = (fragment != null) ? fragment.getContext() : null;
        if (ctx != null && otherInfoTabText != null) {
            otherInfoTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color_2));
        }
        if (otherInfoTabIcon != null) {
            otherInfoTabIcon.setVisibility(View.VISIBLE);
        }
        if (otherInfoContent != null) {
            otherInfoContent.setVisibility(View.VISIBLE);
        }
        tabState = 4;
    }

    /**
     * Hides only the content panes; headers and tabState are not touched.
     */
    public final void hideAllContent() {
        if (episodeContent != null) {
            episodeContent.setVisibility(View.GONE);
        }
        if (trailerContent != null) {
            trailerContent.setVisibility(View.GONE);
        }
        if (recommendContent != null) {
            recommendContent.setVisibility(View.GONE);
        }
        if (otherInfoContent != null) {
            otherInfoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Removes both the header and the pane but does not change tabState or select another tab. If
     * the episode tab was selected, no pane stays visible until a later selection.
     */
    public final void hideEpisodeTab() {
        if (episodeTabLayout != null) {
            episodeTabLayout.setVisibility(View.GONE);
        }
        if (episodeContent != null) {
            episodeContent.setVisibility(View.GONE);
        }
    }

    /**
     * Same as hideEpisodeTab for the trailer header and pane.
     */
    public final void hideTrailerTab() {
        if (trailerTabLayout != null) {
            trailerTabLayout.setVisibility(View.GONE);
        }
        if (trailerContent != null) {
            trailerContent.setVisibility(View.GONE);
        }
    }

    /**
     * Same as hideEpisodeTab for the recommend header and pane.
     */
    public final void hideRecommendTab() {
        if (recommendTabLayout != null) {
            recommendTabLayout.setVisibility(View.GONE);
        }
        if (recommendContent != null) {
            recommendContent.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the fragment is added and not detached. Text styling also needs a
     * Context, while the icons are hidden whenever the fragment check passes.
     */
    public final void resetTabStyles() {
        try {
            if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                Context ctx = fragment.getContext();
                if (ctx != null) {
                    if (episodeTabText != null) {
                        episodeTabText.setTypeface(null, Typeface.NORMAL);
                        episodeTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                        episodeTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color));
                    }
                    if (trailerTabText != null) {
                        trailerTabText.setTypeface(null, Typeface.NORMAL);
                        trailerTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                        trailerTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color));
                    }
                    if (recommendTabText != null) {
                        recommendTabText.setTypeface(null, Typeface.NORMAL);
                        recommendTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                        recommendTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color));
                    }
                    if (otherInfoTabText != null) {
                        otherInfoTabText.setTypeface(null, Typeface.NORMAL);
                        otherInfoTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                        otherInfoTabText.setTextColor(ContextCompat.getColor(ctx, R.color.meta_page_tabs_model_color));
                    }
                }
                if (episodeTabIcon != null) {
                    episodeTabIcon.setVisibility(View.GONE);
                }
                if (trailerTabIcon != null) {
                    trailerTabIcon.setVisibility(View.GONE);
                }
                if (recommendTabIcon != null) {
                    recommendTabIcon.setVisibility(View.GONE);
                }
                if (otherInfoTabIcon != null) {
                    otherInfoTabIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Spacers are shown too; updateSpacers later hides those that have no visible tab after them.
     */
    public final void showAllTabs() {
        if (episodeTabLayout != null) {
            episodeTabLayout.setVisibility(View.VISIBLE);
        }
        if (trailerTabLayout != null) {
            trailerTabLayout.setVisibility(View.VISIBLE);
        }
        if (recommendTabLayout != null) {
            recommendTabLayout.setVisibility(View.VISIBLE);
        }
        if (otherInfoTabLayout != null) {
            otherInfoTabLayout.setVisibility(View.VISIBLE);
        }
        // These are unconditional here; the correct spacer state comes only from updateSpacers.
        if (spacerAfterEpisode != null) spacerAfterEpisode.setVisibility(View.VISIBLE);
        if (spacerAfterTrailer != null) spacerAfterTrailer.setVisibility(View.VISIBLE);
        if (spacerAfterRecommend != null) spacerAfterRecommend.setVisibility(View.VISIBLE);
    }

    /**
     * A spacer shows only when the tab before it is visible and at least one later tab is visible.
     * For example, with episode visible, trailer hidden and recommend visible, spacerAfterEpisode
     * is shown and spacerAfterTrailer is gone.
     */
    public final void updateSpacers() {
        // 集數與預告片之間
        if (episodeTabLayout != null && episodeTabLayout.getVisibility() == View.VISIBLE
                && ((trailerTabLayout != null && trailerTabLayout.getVisibility() == View.VISIBLE)
                || (recommendTabLayout != null && recommendTabLayout.getVisibility() == View.VISIBLE)
                || (otherInfoTabLayout != null && otherInfoTabLayout.getVisibility() == View.VISIBLE))) {
            if (spacerAfterEpisode != null) spacerAfterEpisode.setVisibility(View.VISIBLE);
        } else {
            if (spacerAfterEpisode != null) spacerAfterEpisode.setVisibility(View.GONE);
        }

        // 預告片與推薦之間
        if (trailerTabLayout != null && trailerTabLayout.getVisibility() == View.VISIBLE
                && ((recommendTabLayout != null && recommendTabLayout.getVisibility() == View.VISIBLE)
                || (otherInfoTabLayout != null && otherInfoTabLayout.getVisibility() == View.VISIBLE))) {
            if (spacerAfterTrailer != null) spacerAfterTrailer.setVisibility(View.VISIBLE);
        } else {
            if (spacerAfterTrailer != null) spacerAfterTrailer.setVisibility(View.GONE);
        }

        // 推薦與其他資訊之間
        if (recommendTabLayout != null && recommendTabLayout.getVisibility() == View.VISIBLE
                && otherInfoTabLayout != null && otherInfoTabLayout.getVisibility() == View.VISIBLE) {
            if (spacerAfterRecommend != null) spacerAfterRecommend.setVisibility(View.VISIBLE);
        } else {
            if (spacerAfterRecommend != null) spacerAfterRecommend.setVisibility(View.GONE);
        }
    }
}
