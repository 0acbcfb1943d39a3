/*
 * Shows one category page as a ListView of server-defined panels, with optional sub-menu buttons,
 * pull-to-refresh, paging, a pinned live banner and autoplaying video holders. onActivityCreated
 * reads the UxMenu argument and either selects a sub-menu through loadSubMenu or calls
 * loadCategory directly. Each request runs on a worker Thread that calls UxDaoImpl and posts a
 * Message to a Handler, which checks the fragment is still usable and then updates panelList,
 * panelLoadedFlags and the adapter. The scroll listener pages in more data, starts or pauses
 * players and logs PNLLD once per panel while it stays visible, using panelLoadedFlags as a list
 * that runs parallel to panelList. Requests are cancelled by a cancelled flag plus removal of
 * queued handler messages, and fragmentResume and fragmentPause switch isActive, which gates
 * playback and logging.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvinix.adapter.CombinationListViewAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.BannerCallback;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.FocusLiveVideoViewHolder;
import com.ixvinix.viewholder.VideoViewHolder;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.UxBasePanel;
import com.solnonia.ux.domain.UxClipPanel;
import com.solnonia.ux.domain.UxFreePanel;
import com.solnonia.ux.domain.UxLastViewPanel;
import com.solnonia.ux.domain.UxLiveBannerPanel;
import com.solnonia.ux.domain.UxLivePanel;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxSubMenuList;
import com.solnonia.ux.domain.UxVideoPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 主功能表(Sub-List)頁面
 */
public class CombinationPageFragment extends BaseFragment implements CombinationPageFragmentDelegate {

    /**
     * Source type and id copied onto the clip panel whenever FindUxRecommendViewHandler receives a
     * video list; they are static, so every instance of this fragment reads and writes the same
     * pair.
     */
    public static String sharedSourceType = null;
    public static String sharedSourceId = null;
    // Ux 首頁相關元件
    public ListView listView;
    /**
     * Shown by FindUxCategoryHandler instead of the list when a category result has a total count
     * of zero (message what 3).
     */
    public TextView emptyTextView;
    /**
     * Category taken from the "UxMenu" argument in onActivityCreated; loadCategory,
     * startFindUxLastView, fragmentResume and loadVisibleItems all return early while it is null.
     */
    public UxMenu menu = null;
    public Bundle args = null;
    /**
     * Second-level menus, set from the application only when the menu type is "6"; when non-null,
     * requests use the category of the entry at selectedMenuIndex instead of the menu's own
     * category.
     */
    public UxSubMenuList subMenuList = null;
    /**
     * Panels currently shown; replaced on a first-page result (what 1) and extended on a load-more
     * result (what 2). Its positions line up with panelLoadedFlags and with the three panel index
     * fields below.
     */
    public UxPanelList panelList;
    public LinearLayout headerLayout;
    public RelativeLayout hintLayout; //發現分類 Layout
    public CategoryMenu categoryMenu; //發現分類
    public HorizontalScrollView menuScrollView; //子菜單
    public LinearLayout menuContainer; //子菜單第一層
    public ImageView menuArrowView; //下拉箭頭
    public SwipeRefreshLayout refreshLayout = null; //下拉刷新
    /**
     * Worker for the latest category request; stopFindUxCategory flags it cancelled so its result
     * is not posted.
     */
    public FindUxCategoryThread categoryThread = null;
    public FindUxLastViewThread lastViewThread = null;
    /**
     * Wall-clock milliseconds of the last category handler message; stays -1 until the first one
     * arrives, which keeps onRefresh from reloading before then.
     */
    public Long lastRefreshTime = -1L; //上次取得資料的時間
    /**
     * Video holders registered through saveVideoHolder; detached entries are pruned before each
     * play or pause pass.
     */
    public ArrayList<VideoViewHolder> videoHolders = new ArrayList<>();
    public ArrayList<FocusLiveVideoViewHolder> liveVideoHolders = new ArrayList<>();
    public View footerView;
    /**
     * Positions in panelList of the first visible clip, live and last-view panels, or -1 when none
     * was found; recomputed after each first-page load and, while still -1, after each load-more.
     */
    public int clipPanelIndex = -1;
    public int livePanelIndex = -1;
    public int lastViewPanelIndex = -1;
    /**
     * Set at the end of onActivityCreated so the first fragmentResume skips resuming players,
     * banners and the last-view refresh while the initial request is still running.
     */
    public boolean pendingFirstLoad = false;
    /**
     * True between fragmentResume and fragmentPause; gates autoplay, PNLLD logging, banner
     * playback and the pull-to-refresh reload.
     */
    public boolean isActive = false;
    public boolean isLoadingMore = false; //載入更多的請求是否尚未完成
    /**
     * The handlers are created with the fragment, so each is bound to the looper of the thread
     * that constructs it; each keeps only a weak reference back to this fragment.
     */
    public FindUxLastViewHandler lastViewHandler = new FindUxLastViewHandler(this);
    public FindUxCategoryHandler categoryHandler = new FindUxCategoryHandler(this);
    public FindUxRecommendViewHandler recommendHandler = new FindUxRecommendViewHandler(this);
    public ConstraintLayout liveBannerLayout;

    /**
     * Set in onCreate; when true, pausing or being hidden clears every entry of panelLoadedFlags
     * so panels log PNLLD again after the page returns.
     */
    public boolean keepLoadedFlags = false;
    /**
     * Set by fragmentResume and consumed after the next first-page adapter is installed, where a
     * posted task re-checks the visible panels once layout is done.
     */
    public boolean pendingScrollRestore = false;

    /** 記錄每個 Panel 是否已送過 PNLLD，避免 scroll 重複觸發 */
    public ArrayList<Boolean> panelLoadedFlags = new ArrayList<>();

    /**
     * Drives paging, autoplay and PNLLD logging from list scrolling; onScroll runs for every
     * scroll step, so the load-more request is guarded by isLoadingMore.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 滾到底時載入下一批
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!isLoadingMore && panelList != null && panelList.hasMore()) {
                    // Set before the request so repeated onScroll calls at the bottom start only
                    // one load-more. It is cleared when FindUxCategoryHandler receives a result or
                    // when the category request is stopped.
                    isLoadingMore = true;//避免下一次進入
                    // The start position is the number of records already loaded plus one: with 15
                    // loaded the request asks for "16" with a page size of "15", and after that
                    // page is appended (record count 30) the next one asks for "31".
                    String pageNo = String.valueOf(panelList.getRecordCount() + 1);
                    String pageSize = "15";
                    // With a sub-menu the selected entry's category is paged, so selectedMenuIndex
                    // must be a valid index here; loadSubMenu sets it before the first request.
                    if (subMenuList != null) { //有二階子類別
                        loadCategory(subMenuList.getMenus().get(selectedMenuIndex).getUxCategoryId(), pageNo, pageSize, 2);
                    } else if (menu != null) {
                        loadCategory(menu.getUxCategoryId(), pageNo, pageSize, 2);
                    }
                }
            }

            // Runs on every scroll event while the page is active, so autoplay, pausing and
            // visibility logging follow the list as it moves.
            if (isActive) {
                updateVideoHolders();
                updateLiveVideoViews();
                loadVisibleItems(firstVisibleItem, visibleItemCount, true);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    // 子分類按鈕相關元件
    public FindUxMenuBtnThread menuBtnThread = null;
    /**
     * Cleared when FindUxMenuBtnHandler receives a category menu.
     */
    public final List<UxBasePanel> categoryPanels = new ArrayList<>();
    /**
     * Index into subMenuList's menus of the highlighted sub-menu, or -1 before one is chosen;
     * reset to -1 in onActivityCreated and onDestroy.
     */
    public int selectedMenuIndex = -1;
    /**
     * Text views of the sub-menu buttons in order, rebuilt by showSubMenuButtons and recoloured on
     * each button click.
     */
    public final List<TextView> menuTextViews = new ArrayList<>();
    public final FindUxMenuBtnHandler menuBtnHandler = new FindUxMenuBtnHandler(this);

    /**
     * 搜尋按鈕點擊事件
     * - 建立 Bundle 並攜帶 CategoryMenu
     * - 開啟搜尋頁面
     */
    private void onSearchClick(View v) {
        // categoryMenu is set only by FindUxMenuBtnHandler, so the search page opens only after
        // the menu-button request has succeeded.
        if (categoryMenu != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu_data", categoryMenu);
            CanvasMgr.getInstance().openSearchPage(bundle);
        }
    }

    /**
     * 停止取得 Ux Category
     */
    private void stopFindUxCategory() {
        // Cancelling the thread only stops it from posting; removing queued messages also drops a
        // result it has already posted, and clearing isLoadingMore lets the next load-more start.
        if (categoryThread != null) {
            categoryThread.cancelled = true;
        }
        categoryHandler.removeCallbacksAndMessages(null);
        isLoadingMore = false;
    }

    /**
     * 執行緒安全地更新 Panel 載入標記
     */
    private synchronized void setPanelLoaded(int index, boolean value) {
        // Synchronized on the fragment; the index must lie within panelLoadedFlags, which holds
        // one entry per panel.
        panelLoadedFlags.set(index, value);
    }

    /**
     * 初始化所有 UI 元件
     * - 配置下拉刷新
     * - 初始化各區域 view（ListView、空狀態、選單、Live Banner）
     * - 設定搜尋按鈕點擊事件
     */
    private void initView() {
        // Needs the layout inflated in onCreateView; it is called from onActivityCreated before
        // any request is started, so the view fields the handlers use are set by then.
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        refreshLayout = rootView.findViewById(R.id.ux_refresh);
        // A pull of 300 pixels is needed before onRefresh runs.
        refreshLayout.setDistanceToTriggerSync(300);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        listView = rootView.findViewById(R.id.list_view);

        emptyTextView = rootView.findViewById(R.id.empty_view);

        hintLayout = rootView.findViewById(R.id.discover_layout);
        // Hidden at start; showSubMenuButtons keeps it hidden when it shows the sub-menu row.
        hintLayout.setVisibility(View.GONE);

        headerLayout = rootView.findViewById(R.id.category_layout);
        Button btnSearch = rootView.findViewById(R.id.search_btn);
        btnSearch.setOnClickListener(this::onSearchClick);

        menuScrollView = rootView.findViewById(R.id.category_horizontalScrollView);
        menuContainer = menuScrollView.findViewById(R.id.category_listView);
        menuArrowView = rootView.findViewById(R.id.category_arrowImageView);

        liveBannerLayout = rootView.findViewById(R.id.live_banner_layout);
    }

    /**
     * Stores in clipPanelIndex the position of the first clip panel whose visibility flag is "Y",
     * scanning up to the record count. It runs on a worker thread from searchClipPanel or directly
     * after a load-more, and any exception, such as a record count larger than the panel list,
     * resets the index to -1.
     */
    public final void findClipPanel() {
        try {
            int index = -1;
            for (int i = 0; i < panelList.getRecordCount(); i++) {
                if (panelList.getPanels().get(i) instanceof UxClipPanel
                        && "Y".equals(panelList.getPanels().get(i).getIsVisible())) {
                    index = i;
                    break;
                }
            }
            clipPanelIndex = index;
        } catch (Exception e) {
            Timber.tag("CombinationPageFragment").e(e);
            clipPanelIndex = -1;
        }
    }

    @Override
    public void onPageShown() {
    }

    /**
     * 下拉刷新事件處理
     * - 距離上次取得資料超過 180 秒才重新請求資料
     * - 否則只停止刷新動畫
     */
    public final void onRefresh() {
        // Reloads only when a result has been received before, the page is active and at least 180
        // s have passed. A refresh 200,000 ms after the last result gives 200 ≥ 180 and reloads
        // page one; one after 90,000 ms gives 90 and only stops the spinner. In the reload path
        // the spinner keeps turning until FindUxCategoryHandler stops it.
        if (lastRefreshTime > 0L && (System.currentTimeMillis() - lastRefreshTime) / 1000L >= 180L && isActive) {
            // 停止當前請求
            stopFindUxCategory();
            // 重新請求資料
            if (subMenuList != null) {
                loadCategory(subMenuList.getMenus().get(selectedMenuIndex).getUxCategoryId(), "1", "15", 1);
                return;
            }
            if (menu != null) {
                loadCategory(menu.getUxCategoryId(), "1", "15", 1);
            }
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageHidden() {
    }

    public final void onLiveBannerClick(View v) {
        // The tag is the cloned panel set by showLiveBanner; menu must be non-null because its
        // category id goes into the click log.
        UxLiveBannerPanel panelLive = (UxLiveBannerPanel) v.getTag();
        String action = "";

        // A case-insensitive "Y" YouTube flag plays the video by its YouTube id; any other value
        // opens the panel's action. Each branch first logs a PNLCLK event carrying the matching
        // id.
        if (!TextUtils.isEmpty(panelLive.getIsYoutube()) && panelLive.getIsYoutube().equalsIgnoreCase("Y")) {
            VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + menu.getUxCategoryId() + "&uxPanelId=" + panelLive.getUxPanelId() + "&youtubeId=" + panelLive.getYoutubeId());
            VodUtility.playYoutube(context, panelLive.getYoutubeId());
        } else {
            action = panelLive.getAction();
            VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + menu.getUxCategoryId() + "&uxPanelId=" + panelLive.getUxPanelId() + "&action=" + action);
            VodUtility.openAction(context, action);
        }
    }

    /**
     * 子分類按鈕點擊事件
     * - 記錄選中的索引
     * - 更新按鈕顏色
     * - 重新取得該子分類的資料
     */
    public final void onMenuButtonClick(View v) {
        // The checks keep clicks that arrive while the activity is finishing, or while the
        // fragment is hidden or being removed, from changing the selection; the cast assumes the
        // context is an Activity.
        if (menuTextViews != null && subMenuList != null) { //必須checkView是否存在,避免activity detach時會按到
            if (subMenuList.getMenus() != null && subMenuList.getMenus().size() > 0) {
                if (!((Activity) context).isFinishing() && !isHidden() && !isRemoving()) {
                    // The tag is the button's position, set in showSubMenuButtons.
                    selectedMenuIndex = (Integer) v.getTag();
                    for (TextView tv : menuTextViews) {
                        tv.setTextColor(context.getResources().getColor(R.color.gray_color));
                    }
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.highlight_color));

                    // The footer is removed before the new request; FindUxCategoryHandler adds it
                    // back when the new first page reports more data.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }

                    // Stopping first drops any result of the previous sub-menu that could
                    // otherwise arrive after the new selection.
                    stopFindUxCategory();
                    loadCategory(subMenuList.getMenus().get(selectedMenuIndex).getUxCategoryId(), "1", "15", 1);
                }
            }
        }
    }

    /**
     * fragment pause 後暫停播放並重置標記
     */
    public void fragmentPause() {
        // Pauses players and banners, then clears the PNLLD flags so the visible panels log again
        // on return. isActive is read before it is set to false, so the flags are cleared only if
        // the page was active.
        pausePlayers();
        setBannersPlaying(listView, false);
        if (isActive && keepLoadedFlags) {
            for (int i = 0; i < panelLoadedFlags.size(); i++) {
                panelLoadedFlags.set(i, false);
            }
        }
        isActive = false;
    }

    /**
     * Does nothing once the activity is finishing; otherwise pauses every registered holder,
     * skipping null entries.
     */
    public final void pausePlayers() {
        if (isContextFinishing()) {
            return;
        }
        if (videoHolders != null) {
            videoHolders.forEach(vh -> {
                if (vh != null) {
                    vh.pausePlayback();
                }
            });
        }
        if (liveVideoHolders != null) {
            liveVideoHolders.forEach(vh -> {
                if (vh != null) {
                    vh.pausePlayback();
                }
            });
        }
    }

    /**
     * Notifies each banner holder the adapter tracks by list position: shown only when asked to
     * play and the page is active, hidden in every other case, so fragmentPause hides all of them.
     */
    public final void setBannersPlaying(ListView listView, boolean isplayCurrent) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        // The map keys are copied to an array first and each one is looked up again in the map.
        Map<Integer, BannerCallback> curMap = getListAdapter(listView).getHoldersByPosition();
        Object[] curPlayInt = curMap.keySet().toArray();
        if (isplayCurrent && isActive) {
            for (Object i : curPlayInt) {
                curMap.get(i).onBannerShown();
            }
        } else {
            for (Object i : curPlayInt) {
                curMap.get(i).onBannerHidden();
            }
        }
    }

    /**
     * 將第一個可見的 Live Banner Panel 移到 liveBannerLayout 顯示
     */
    public final void showLiveBanner() {
        // Called only on a first-page result. Any previous banner is hidden first, then the first
        // visible live banner panel in the list is cloned into the fixed banner layout above the
        // list.
        if (getView() == null) {
            return;
        }
        if (panelList != null && panelList.getPanels() != null) {
            liveBannerLayout.setVisibility(View.GONE);
            TextView live_item_title = liveBannerLayout.findViewById(R.id.live_item_title);
            UxLiveBannerPanel panelLive = null;
            try {
                for (int i = 0; i < panelList.getRecordCount(); i++) {
                    if (panelList.getPanels().get(i) instanceof UxLiveBannerPanel) {
                        if ("Y".equals(panelList.getPanels().get(i).getIsVisible())) {
                            panelLive = ((UxLiveBannerPanel) panelList.getPanels().get(i)).clone();
                            // Flagging the original panel "N" means a later scan of the same list
                            // finds no visible banner, and loadVisibleItems skips that panel for
                            // PNLLD.
                            panelList.getPanels().get(i).setIsVisible("N");//放到liveBannerLayout後不顯示原先的panel
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
            }

            if (panelLive != null) {
                liveBannerLayout.setVisibility(View.VISIBLE);
                liveBannerLayout.setTag(panelLive);
                liveBannerLayout.setOnClickListener(this::onLiveBannerClick);
                live_item_title.setText(panelLive.getMessage());
            }
        }
    }

    /**
     * 移除已失效的直播 ViewHolder
     */
    public final void removeInactiveLiveHolders() {
        // Walks backwards so removing an entry does not shift the entries still to be checked:
        // with holders at 0, 1 and 2 and holder 1 detached, 2 is kept, 1 is removed, then 0 is
        // kept.
        if (liveVideoHolders != null && !liveVideoHolders.isEmpty()) {
            for (int i = liveVideoHolders.size() - 1; i >= 0; i--) {
                FocusLiveVideoViewHolder liveVH = liveVideoHolders.get(i);
                if (liveVH == null || !liveVH.isAttached()) {
                    liveVideoHolders.remove(i);
                }
            }
        }
    }

    /**
     * 移除已失效的影片 ViewHolder
     */
    public final void removeInactiveVideoHolders() {
        // Same backward prune as removeInactiveLiveHolders, applied to the video holders.
        if (videoHolders != null && !videoHolders.isEmpty()) {
            for (int i = videoHolders.size() - 1; i >= 0; i--) {
                VideoViewHolder videoVH = videoHolders.get(i);
                if (videoVH == null || !videoVH.isAttached()) {
                    videoHolders.remove(i);
                }
            }
        }
    }

    /**
     * 有最後觀看 Panel 時重新取得最後觀看資料
     */
    public final void refreshLastView() {
        // Fetches a fresh last-view panel only for an active page that has one and a logged-in
        // user.
        if (isActive && lastViewPanelIndex != -1 && VodUtility.isLoggedIn(context)) {
            startFindUxLastView();
        }
    }

    /**
     * fragment resume後設定
     */
    public void fragmentResume() {
        // Entered from onResume when none of the playback dialogs is showing. It returns early
        // unless CanvasMgr reports isCanvas1Active and a menu was loaded.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (!CanvasMgr.getInstance().isCanvas1Active() || menu == null) {
            return;
        }
        isActive = true;
        // Re-checks the visible panels at once and again after the next first-page adapter is
        // installed, since a reload may replace the list.
        if (keepLoadedFlags) {
            loadVisibleItems(listView.getFirstVisiblePosition(), listView.getChildCount(), false);
            pendingScrollRestore = true;
        }

        //Firebase Api
        if (VodUtility.pendingMenuClickLog == 1) {
            // The flag is cleared before logging, so the menu-click events are sent once per
            // pending click rather than on every resume.
            VodUtility.pendingMenuClickLog = 0;
            if (!TextUtils.isEmpty(menu.getUxCategoryId())) {
                VodUtility.sendActionLog(context, "CT", menu.getUxCategoryId());
                FirebaseManager.logActionEvent("Click", getString(R.string.event_type_sub_menu), getString(R.string.event_param_menu_name, menu.getDisplayName()));
                VodUtility.trackMenuClick(getContext(), menu);
            }
        }

        // A sub-menu page re-runs loadSubMenu, which reloads only when the arguments point to a
        // different entry; other pages start the menu-button request for the main category with an
        // empty second argument.
        if (subMenuList != null) {
            loadSubMenu();
        } else if (!TextUtils.isEmpty(menu.getMainCategory())) {
            startFindUxMenuBtn(menu.getMainCategory(), "");
        }

        // After a later pause and resume the flag is already false, so players, the last-view
        // panel and banners resume.
        if (pendingFirstLoad) {
            // onActivityCreated 剛發出的請求尚未回來，跳過
            pendingFirstLoad = false;
        } else {
            resumePlayers();
            refreshLastView();
            setBannersPlaying(listView, true);
        }
        // Asks the adapter to reload the panels it held back; when the list adapter is not wrapped
        // in a HeaderViewListAdapter the cast throws and the exception is only logged.
        try {
            if (listView != null && listView.getAdapter() != null) {
                ((CombinationListViewAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).reloadPendingPanels();
            }
        } catch (Exception e) {
            Log.w("CombinationPageFragment", Log.getStackTraceString(e));
        }
    }

    /**
     * Prunes detached holders, then, for an active page, refreshes video icons and starts only
     * prepared holders that are visible enough. An exception from any holder is logged and ends
     * the pass for the remaining holders.
     */
    public final void resumePlayers() {
        if (isContextFinishing()) {
            return;
        }

        removeInactiveVideoHolders();
        removeInactiveLiveHolders();
        if (isActive) {
            try {
                videoHolders.forEach(vh -> {
                    if (vh != null) {
                        vh.refreshIcon();
                        if (vh.isPrepared() && vh.isMostlyVisible()) {//自動播放
                            vh.autoPlay();
                        }
                    }
                });
                liveVideoHolders.forEach(vh -> {
                    if (vh != null) {
                        if (vh.isPrepared() && vh.isVisibleEnough()) {//live :自動播放
                            vh.resumePlayback();
                        }
                    }
                });
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 檢查可視區內的 Panel 是否需要發 PNLLD 事件，
     * 離開可視區的 Panel 重置標記，下次滾回來可重新發事件
     * @param firstVisibleItem listView 第一個可視 item 的位置
     * @param visibleItemCount listView 可視 item 的總數
     */
    public final void loadVisibleItems(int firstVisibleItem, int visibleItemCount, boolean checkChild) {
        // Window example: with firstVisibleItem 3 and visibleItemCount 4, panels 3 to 6 are
        // checked against list children 0 to 3. A visible, unflagged panel with flag "Y" is marked
        // and logged once, and each panel outside 3 to 6 has its flag cleared so it logs again
        // when scrolled back.
        if (menu == null) {
            return;
        }
        // With a sub-menu, selectedMenuIndex must be a valid index here or the lookup throws.
        String categoryId;
        if (subMenuList != null) {
            categoryId = subMenuList.getMenus().get(selectedMenuIndex).getUxCategoryId();
        } else {
            categoryId = menu.getUxCategoryId();
        }
        // No panel is logged while a load-more is pending.
        if (panelList == null || isLoadingMore) {
            return;
        }
        List<UxBasePanel> panels = panelList.getPanels();
        for (int i = 0; i < panels.size(); i++) {
            if (i >= firstVisibleItem && i < firstVisibleItem + visibleItemCount) {
                UxBasePanel panel = panels.get(i);
                // panelLoadedFlags must have an entry for index i; the category handler keeps it
                // the same length as the panel list.
                if (panel != null && "Y".equalsIgnoreCase(panel.getIsVisible())
                        && VodUtility.isViewVisible(listView.getChildAt(i - firstVisibleItem))
                        && !panelLoadedFlags.get(i)) {
                    // 標記並發送 PNLLD 事件
                    setPanelLoaded(i, true);
                    VodUtility.sendActionLog(context, "PNLLD",
                            "uxCategoryId=" + categoryId + "&uxPanelId=" + panel.getUxPanelId());
                    // A free panel titled "svcRights" also sends a Firebase Load event for the
                    // subscription.
                    if (panel instanceof UxFreePanel && "svcRights".equalsIgnoreCase(((UxFreePanel) panel).getTitle())) {
                        FirebaseManager.logActionEvent("Load", getString(R.string.event_subscription), null);
                    }
                }
            } else if (panelLoadedFlags.get(i)) {
                setPanelLoaded(i, false);
            }
        }
    }

    /**
     * 開始取得 Ux Category
     * @param id category id
     * @param dataSource 起始筆數
     * @param paramDetail 筆數
     * @param completedWhat 完成時的 what 值
     */
    public final void loadCategory(String id, String dataSource, String paramDetail, int completedWhat) {
        // Starts a worker request unless requests are locked or disabled or no menu is loaded;
        // when it does not start, the refresh spinner is stopped so it does not keep turning. The
        // last argument becomes the message what on success: 1 replaces the list and 2 appends to
        // it.
        if (!VodUtility.requestLocked && !VodUtility.requestDisabled && menu != null) {
            // Without a network the spinner is stopped and a network error dialog is shown
            // instead.
            if (!VodUtility.isNetworkAvailable(context)) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                VodAlert.getInstance().showNetworkErrorDialog(context, true);
                return;
            }
            // Callers that switch category call stopFindUxCategory first, so only the newest
            // thread's result is handled.
            categoryThread = new FindUxCategoryThread(id, dataSource, paramDetail, completedWhat);
            categoryThread.start();
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 開始取得最後觀看
     */
    public final void startFindUxLastView() {
        if (!VodUtility.requestLocked && !VodUtility.requestDisabled && menu != null) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, true);
                return;
            }
            // Any running last-view request is cancelled and its queued result dropped before the
            // new one starts.
            stopFindUxLastView();
            lastViewThread = new FindUxLastViewThread();
            lastViewThread.start();
        }
    }

    /**
     * 子分類按鈕相關方法區塊
     */
    public final void startFindUxMenuBtn(String id, String location) {
        // Unlike the category and last-view requests, this one has no lock checks; it only needs a
        // network connection and cancels the previous menu-button request first.
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }
        stopFindUxMenuBtn();
        menuBtnThread = new FindUxMenuBtnThread(id, location);
        menuBtnThread.start();
    }

    /**
     * Flags the running menu-button thread and drops any result already queued on its handler.
     */
    public final void stopFindUxMenuBtn() {
        if (menuBtnThread != null) {
            menuBtnThread.cancelled = true;
        }
        menuBtnHandler.removeCallbacksAndMessages(null);
    }

    public final void stopFindUxLastView() {
        if (lastViewThread != null) {
            lastViewThread.cancelled = true;
        }
        lastViewHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 建立子分類按鈕
     */
    public final void showSubMenuButtons() {
        // Rebuilds the sub-menu row from scratch: one inflated button per menu entry, tagged with
        // its position, the first without its leading space and the selected one highlighted.
        if (menuContainer != null && subMenuList != null && subMenuList.getMenus() != null
                && !((Activity) context).isFinishing() && !isHidden() && !isRemoving()) {
            try {
                if (menuContainer.getChildCount() > 0) {
                    menuContainer.removeAllViews();
                }
                menuTextViews.clear();
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
            }

            int size = subMenuList.getMenus().size();
            for (int i = 0; i < size; i++) {
                UxMenu categoryMenu = subMenuList.getMenus().get(i);

                View viewGroup = ((Activity) context).getLayoutInflater().inflate(R.layout.menu_button, menuContainer, false);
                TextView textView = viewGroup.findViewById(R.id.ux_menu_btn);
                textView.setTag(i);
                textView.setText(categoryMenu.getDisplayName());
                textView.setTextColor(context.getResources().getColor(R.color.gray_color));
                if (i == 0) {
                    Space space = viewGroup.findViewById(R.id.space);
                    space.setVisibility(View.GONE);
                }
                // With selectedMenuIndex at -1 no button is highlighted.
                if (i == selectedMenuIndex) {
                    textView.setTextColor(context.getResources().getColor(R.color.highlight_color));
                }
                //設定onClick
                textView.setOnClickListener(this::onMenuButtonClick);
                menuContainer.addView(viewGroup);
                menuTextViews.add(textView);
            }

            // Showing the row also shows the arrow and keeps the discover layout hidden.
            hintLayout.setVisibility(View.GONE);
            menuScrollView.setVisibility(View.VISIBLE);
            menuArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 依參數中的 twmServiceId 選擇子分類，並取得該子分類的資料
     */
    public void loadSubMenu() {
        // Picks the sub-menu whose store service id matches "twmServiceId" in the "extraBundle"
        // argument. Example: with service ids A, B, C and an argument of B, index 1 is selected
        // and loaded; on a later resume with the same argument the index equals selectedMenuIndex,
        // so it returns without reloading. With no match the first entry is used, but only if
        // nothing was selected yet.
        Bundle arguments = getArguments();
        args = arguments;
        int index = -1;
        if (arguments != null && arguments.containsKey("extraBundle")) {
            Bundle extraBundle = args.getBundle("extraBundle");
            // Assumes the extra bundle exists when its key is present and that each menu has a
            // store service id; the comparison ignores case.
            if (extraBundle.containsKey("twmServiceId") && subMenuList != null) {
                String serviceId = extraBundle.getString("twmServiceId");
                for (int i = 0; i < subMenuList.getMenus().size(); i++) {
                    if (subMenuList.getMenus().get(i).getStoreServiceId().equalsIgnoreCase(serviceId)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        if (index != -1 && selectedMenuIndex != index) {
            selectedMenuIndex = index;
        } else {
            if (selectedMenuIndex != -1) {
                return;
            }
            selectedMenuIndex = 0;
        }
        showSubMenuButtons();
        // The previous category request is dropped before the selected entry's first page is
        // requested; an empty menu list shows no buttons and requests nothing.
        stopFindUxCategory();
        if (subMenuList != null && subMenuList.getMenus() != null && subMenuList.getMenus().size() > 0
                && selectedMenuIndex < subMenuList.getMenus().size()) {
            loadCategory(subMenuList.getMenus().get(selectedMenuIndex).getUxCategoryId(), "1", "15", 1);
        }
    }

    @Override
    public boolean isPageActive() {
        return isActive;
    }

    /**
     * Reads the menu argument, builds the views and footer, and then starts the first-page
     * request; the views must exist first because loadCategory and the handlers use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        args = this.getArguments();
        selectedMenuIndex = -1;
        if (args != null && args.containsKey("UxMenu")) {
            menu = (UxMenu) args.getSerializable("UxMenu");
            // Type "6" takes the sub-menu list held by the application; other types page the
            // menu's own category.
            if ("6".equalsIgnoreCase(menu.getType())) { //有二子類別
                subMenuList = ((TwmApplication) getActivity().getApplication()).getSubMenuList();
            } else {
                subMenuList = null;
            }

            //Firebase Api
            if (args.containsKey("categoriesIdx") && args.getInt("categoriesIdx", -1) == 0) {
                // The screen view is logged only for category index 0; the "UX_KID_HOME" category
                // uses a fixed screen name instead of its display name.
                if ("UX_KID_HOME".equalsIgnoreCase(menu.getUxCategoryId())) {
                    FirebaseManager.logScreenView(getString(R.string.tabContentMainPage), "CombinationPageFragment");
                } else {
                    FirebaseManager.logScreenView(menu.getDisplayName(), "CombinationPageFragment");
                }
            }
        }

        initView();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
        // The footer is inflated once here and then added or removed by the category handler as
        // the panel list reports more data.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.view_multiple_video_listview_footer_2_0, null, false);
        if (subMenuList != null) {
            loadSubMenu();
        } else {
            stopFindUxCategory();
            if (menu != null) {
                loadCategory(menu.getUxCategoryId(), "1", "15", 1);
            }
        }
        // Set after the request starts; the first fragmentResume that follows sees it and skips
        // resuming players.
        pendingFirstLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the PNLLD flag resets on pause and hide for the lifetime of this instance.
        this.keepLoadedFlags = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        args = this.getArguments();
        rootView = inflater.inflate(R.layout.fragment_ux_menu, container, false);
        // Detaches the inflated view from any parent before returning it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        // All three request kinds are stopped so no late result reaches a destroyed fragment; then
        // video holders are unbound, live holders released and the adapter's ad views released.
        stopFindUxCategory();//取消執行緒
        stopFindUxMenuBtn();
        stopFindUxLastView();

        selectedMenuIndex = -1;
        if (videoHolders != null) {
            videoHolders.forEach(vh -> {
                if (vh != null) {
                    vh.unbind();
                }
            });
            videoHolders.clear();
        }

        if (liveVideoHolders != null) {
            liveVideoHolders.forEach(vh -> vh.releasePanel());
            liveVideoHolders = new ArrayList<>();
        }
        if (listView != null && listView.getAdapter() != null) {
            CombinationListViewAdapter adapter = getListAdapter(listView);
            if (adapter != null) {
                adapter.releaseAdViews();//停止播放並清除adapter裡的viewholder
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the activity is alive, the canvas check passes and none of the three
        // playback dialogs is showing; fragmentResume repeats the finishing and canvas checks.
        if (context != null && !((Activity) context).isFinishing() && CanvasMgr.getInstance().isCanvas1Active()
                && !((Twm) context).isCorePlaybackDialogShowing() && !((Twm) context).isLivePhoneDialogShowing()
                && !((Twm) context).isLiveTabletDialogShowing()) {
            fragmentResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context != null && !((Activity) context).isFinishing() && CanvasMgr.getInstance().isCanvas1Active()
                && !((Twm) context).isCorePlaybackDialogShowing() && !((Twm) context).isLivePhoneDialogShowing()) {
            ((Twm) context).isLiveTabletDialogShowing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Treats a missing context as finishing; otherwise the context must be an Activity.
     */
    public final boolean isContextFinishing() {
        return context == null || ((Activity) context).isFinishing();
    }

    /**
     * Runs findLastViewPanel on a new thread, off the handler's thread; with no panels the index
     * is cleared at once.
     */
    public final void searchLastViewPanel() {
        if (panelList != null && panelList.getPanels() != null) {
            Thread thread = new Thread(this::findLastViewPanel);
            thread.start();
            return;
        }
        lastViewPanelIndex = -1;
    }

    /**
     * Called through the page delegate; prunes detached holders and adds the adapter's current
     * video holder, with the contains check keeping it from being added twice.
     */
    @Override
    public void saveVideoHolder() {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        try {
            removeInactiveVideoHolders();
            VideoViewHolder tempViewHolder = getListAdapter(listView).getVideoHolder();
            if (tempViewHolder != null && !videoHolders.contains(tempViewHolder)) {
                videoHolders.add(tempViewHolder);
            }
        } catch (Exception e) {
            Log.w("CombinationPageFragment", Log.getStackTraceString(e));
        }
    }

    public final void searchLivePanel() {
        if (panelList != null && panelList.getPanels() != null) {
            Thread thread = new Thread(this::findLivePanel);
            thread.start();
            return;
        }
        livePanelIndex = -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving view clears every PNLLD flag so the visible panels log again when the page is
        // shown.
        if (!isVisibleToUser && keepLoadedFlags) {
            for (int i = 0; i < panelLoadedFlags.size(); i++) {
                panelLoadedFlags.set(i, false);
            }
        }
    }

    /**
     * Same pattern as searchLastViewPanel, for the clip panel index.
     */
    public final void searchClipPanel() {
        if (panelList != null && panelList.getPanels() != null) {
            Thread thread = new Thread(this::findClipPanel);
            thread.start();
            return;
        }
        clipPanelIndex = -1;
    }

    /**
     * Same as saveVideoHolder, for the adapter's focused live holder.
     */
    @Override
    public void saveLiveVideoHolder() {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        try {
            removeInactiveLiveHolders();
            FocusLiveVideoViewHolder liveVideoHolder = getListAdapter(listView).getFocusLiveVideoHolder();
            if (liveVideoHolder != null && !liveVideoHolders.contains(liveVideoHolder)) {
                liveVideoHolders.add(liveVideoHolder);
            }
        } catch (Exception e) {
            Log.w("CombinationPageFragment", Log.getStackTraceString(e));
        }
    }

    /**
     * Starts a prepared live holder that is visible enough and not playing, and pauses a playing
     * one that is not, so repeated scroll calls change only holders whose state differs.
     */
    public final void updateLiveVideoViews() {
        removeInactiveLiveHolders();
        liveVideoHolders.forEach(vh -> {
            if (vh != null) {
                if (vh.isVisibleEnough() && vh.isPrepared()) {//live:自動播放
                    if (!vh.isPlayerPlaying()) {
                        vh.resumePlayback();
                    }
                } else {
                    if (vh.isPlayerPlaying()) {
                        vh.pausePlayback();
                    }
                }
            }
        });
    }

    /**
     * Same rule for video holders with the mostly-visible test; the icon is refreshed for each
     * holder that qualifies, whether or not it was already playing.
     */
    public final void updateVideoHolders() {
        removeInactiveVideoHolders();
        videoHolders.forEach(vh -> {
            if (vh != null) {
                if (vh.isMostlyVisible() && vh.isPrepared()) {//自動播放
                    if (!vh.isPlaying()) {
                        vh.autoPlay();
                    }
                    vh.refreshIcon();
                } else {
                    if (vh.isPlaying()) {
                        vh.pausePlayback();
                    }
                }
            }
        });
    }

    /**
     * Adding a header or footer makes ListView wrap the adapter in a HeaderViewListAdapter; when
     * that cast fails, the list's adapter itself is cast instead.
     */
    public final CombinationListViewAdapter getListAdapter(ListView lv) {
        CombinationListViewAdapter adapter;
        try {
            adapter = (CombinationListViewAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        } catch (Exception e) {
            adapter = (CombinationListViewAdapter) lv.getAdapter();
        }
        return adapter;
    }

    /**
     * Same scan as findClipPanel for the last-view panel; the index it sets decides whether
     * refreshLastView and FindUxLastViewHandler act.
     */
    public final void findLastViewPanel() {
        try {
            int index = -1;
            for (int i = 0; i < panelList.getRecordCount(); i++) {
                if (panelList.getPanels().get(i) instanceof UxLastViewPanel
                        && "Y".equals(panelList.getPanels().get(i).getIsVisible())) {
                    index = i;
                    break;
                }
            }
            lastViewPanelIndex = index;
        } catch (Exception e) {
            Timber.tag("CombinationPageFragment").e(e);
            lastViewPanelIndex = -1;
        }
    }

    /**
     * Same scan for the first visible live panel.
     */
    public final void findLivePanel() {
        try {
            int index = -1;
            for (int i = 0; i < panelList.getRecordCount(); i++) {
                if (panelList.getPanels().get(i) instanceof UxLivePanel
                        && "Y".equals(panelList.getPanels().get(i).getIsVisible())) {
                    index = i;
                    break;
                }
            }
            livePanelIndex = index;
        } catch (Exception e) {
            Timber.tag("CombinationPageFragment").e(e);
            livePanelIndex = -1;
        }
    }

    /**
     * Receives the last-view result on its looper and swaps the fetched panel into the current
     * list.
     */
    public static class FindUxLastViewHandler extends Handler {
        /**
         * Message codes shared with FindUxLastViewThread: COMPLETED carries a panel list, FAILED
         * carries an error message or nothing.
         */
        static final int COMPLETED = 5000;
        static final int FAILED = 5001;
        public final WeakReference<CombinationPageFragment> fragmentRef;

        public FindUxLastViewHandler(CombinationPageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns when the fragment is gone or has no context, or when its activity is
            // finishing or the fragment is hidden or being removed, so late results are dropped.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            CombinationPageFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.context == null) {
                return;
            }
            if (((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            if (msg.what == COMPLETED) {
                // 成功，替換最後觀看的 panel
                UxPanelList obj = (UxPanelList) msg.obj;
                if (fragment.listView != null && fragment.listView.getAdapter() != null) {
                    // The index is range-checked because the list may have been replaced since the
                    // request began.
                    if (fragment.lastViewPanelIndex >= 0 && fragment.lastViewPanelIndex < fragment.panelList.getPanels().size()) {
                        String lastViewId = fragment.panelList.getPanels().get(fragment.lastViewPanelIndex).getUxPanelId();
                        // Example: with the last-view panel at index 4, the first fetched panel
                        // takes the id of the panel at 4 and then replaces it, so later logs carry
                        // the original panel id.
                        obj.getPanels().get(0).setUxPanelId(lastViewId);
                        fragment.panelList.getPanels().set(fragment.lastViewPanelIndex, obj.getPanels().get(0));
                        fragment.getListAdapter(fragment.listView).setPanelList(fragment.panelList);
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Applies category results on its looper. Every message that passes the checks records the
     * refresh time, stops the spinner and clears isLoadingMore; what 1 rebuilds the list and
     * adapter, 2 appends a page, 3 shows the empty view, and FAILED only logs.
     */
    public class FindUxCategoryHandler extends Handler {
        /**
         * Failure code set by FindUxCategoryThread before the request; success codes are the
         * completedWhat passed to loadCategory, or 3.
         */
        static final int FAILED = 5001;
        public final WeakReference<CombinationPageFragment> fragmentRef;

        public FindUxCategoryHandler(CombinationPageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            CombinationPageFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.context == null) {
                return;
            }
            if (((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            // Recorded for failures too, so onRefresh's 180 s wait counts from the last answer of
            // any kind.
            fragment.lastRefreshTime = System.currentTimeMillis();
            fragment.refreshLayout.setRefreshing(false);
            fragment.isLoadingMore = false;

            if (msg.what != FAILED) {
                UxPanelList obj = (UxPanelList) msg.obj;
                if (msg.what == 1) {
                    fragment.panelList = obj;
                    fragment.emptyTextView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    // Holders of the old list are unbound or released before the new adapter
                    // creates its own.
                    if (fragment.videoHolders != null) {
                        fragment.videoHolders.forEach(vh -> {
                            if (vh != null) {
                                vh.unbind();
                            }
                        });
                        fragment.videoHolders.clear();
                    }
                    if (fragment.liveVideoHolders != null) {
                        fragment.liveVideoHolders.forEach(vh -> {
                            if (vh != null) {
                                vh.releasePanel();
                            }
                        });
                        fragment.liveVideoHolders.clear();
                    }
                    if (fragment.listView.getFooterViewsCount() > 0) {
                        fragment.listView.removeFooterView(fragment.footerView);
                    }
                    // One false flag per new panel keeps the flags the same length as the panel
                    // list.
                    fragment.panelLoadedFlags = new ArrayList<>();
                    for (int i = 0; i < fragment.panelList.getPanels().size(); i++) {
                        fragment.panelLoadedFlags.add(false);
                    }
                    // The live banner is set before the adapter is created; the three panel
                    // searches run on their own threads and may finish after the adapter is set.
                    fragment.showLiveBanner();
                    fragment.searchClipPanel();
                    fragment.searchLivePanel();
                    fragment.searchLastViewPanel();
                    // The footer is shown only when the server reports more panels, which is also
                    // the condition the scroll listener checks before loading more.
                    if (fragment.panelList.hasMore() && fragment.listView.getFooterViewsCount() <= 0) {
                        fragment.listView.addFooterView(fragment.footerView);
                    }
                    String categoryId;
                    if (fragment.subMenuList != null) {
                        categoryId = fragment.subMenuList.getMenus().get(fragment.selectedMenuIndex).getUxCategoryId();
                        fragment.subMenuList.getMenus().get(fragment.selectedMenuIndex).getDisplayName();
                    } else if (fragment.menu != null) {
                        categoryId = fragment.menu.getUxCategoryId();
                        fragment.menu.getDisplayName();
                    } else {
                        categoryId = "";
                    }
                    CombinationListViewAdapter adapter = new CombinationListViewAdapter(fragment.context, fragment, fragment.panelList, categoryId);
                    // The filter data comes from the menu-button result; if that has not arrived
                    // yet, the adapter gets no filter data.
                    CategoryMenu filterMenu = CombinationPageFragment.this.categoryMenu;
                    // Filters are used only when hasFilter is "Y" and both the first-level list
                    // and the first entry's own list are non-empty.
                    if (filterMenu != null && "Y".equalsIgnoreCase(filterMenu.getHasFilter())
                            && filterMenu.getCategoryMenuList() != null && filterMenu.getCategoryMenuList().getCategoryMenus() != null
                            && !filterMenu.getCategoryMenuList().getCategoryMenus().isEmpty()
                            && filterMenu.getCategoryMenuList().getCategoryMenus().get(0).getCategoryMenuList() != null
                            && !filterMenu.getCategoryMenuList().getCategoryMenus().get(0).getCategoryMenuList().getCategoryMenus().isEmpty()) {
                        int size = filterMenu.getCategoryMenuList().getCategoryMenus().size();
                        for (int i = 0; i < size; i++) {
                            CategoryMenu obj1 = filterMenu.getCategoryMenuList().getCategoryMenus().get(i);
                            // Example: a "topMenu" entry with children X and Y produces [view all,
                            // X, Y], where the added first entry has showFilterPage "Y"; only the
                            // first such entry is used.
                            if (obj1.getType().equals("topMenu") && obj1.getCategoryMenuList() != null
                                    && obj1.getCategoryMenuList().getCategoryMenus().size() > 0) {
                                List<CategoryMenu> categoryMenuList = new ArrayList<>();
                                categoryMenuList.addAll(obj1.getCategoryMenuList().getCategoryMenus());
                                CategoryMenu newCategoryMenu = new CategoryMenu();
                                newCategoryMenu.setName(fragment.getString(R.string.video_filter_view_all));
                                newCategoryMenu.setShowFilterPage("Y");
                                categoryMenuList.add(0, newCategoryMenu);

                                adapter.setFilterData(categoryMenuList, filterMenu);
                                break;
                            }
                        }
                    }
                    // Sub-menu pages pass the selected entry to the adapter.
                    if (fragment.subMenuList != null) {
                        adapter.setMenu(fragment.subMenuList.getMenus().get(fragment.selectedMenuIndex));
                    }
                    adapter.setSwipeRefreshLayout(fragment.refreshLayout);
                    adapter.setPageDelegate(fragment);
                    fragment.listView.setAdapter(adapter);
                    // 等 listView layout 完成後再檢查可視區的 PNLLD
                    if (fragment.pendingScrollRestore) {
                        // Posted so the check runs after the list has laid out its new children;
                        // the flag is cleared either way.
                        fragment.listView.post(() -> {
                            if (fragment.isActive && fragment.keepLoadedFlags) {
                                fragment.loadVisibleItems(fragment.listView.getFirstVisiblePosition(), fragment.listView.getChildCount(), false);
                            }
                            fragment.pendingScrollRestore = false;
                        });
                    }
                    // The scroll listener is set only here, after the first adapter, so a
                    // load-more cannot start before a first page exists.
                    fragment.listView.setOnScrollListener(fragment.scrollListener);
                } else if (msg.what == 2) { //載入更多
                    fragment.emptyTextView.setVisibility(View.GONE);
                    if (fragment.panelList != null) {
                        fragment.isLoadingMore = false;
                        // Appends the new page and one false flag per new panel, then adds the
                        // page's record count so the next load-more starts after it.
                        fragment.panelList.getPanels().addAll(obj.getPanels());
                        for (int i = 0; i < obj.getPanels().size(); i++) {
                            fragment.panelLoadedFlags.add(false);
                        }
                        fragment.panelList.setRecordCount(fragment.panelList.getRecordCount() + obj.getRecordCount());
                        // Only indices still at -1 are searched again, here on the handler's
                        // thread, so a panel found earlier keeps its position.
                        if (fragment.clipPanelIndex == -1) {
                            fragment.findClipPanel();
                        }
                        if (fragment.livePanelIndex == -1) {
                            fragment.findLivePanel();
                        }
                        if (fragment.lastViewPanelIndex == -1) {
                            fragment.findLastViewPanel();
                        }
                        if (fragment.listView != null && fragment.listView.getAdapter() != null) {
                            fragment.getListAdapter(fragment.listView).setPanelList(fragment.panelList);
                        }
                        // The footer is dropped once the server reports no more data.
                        if (!fragment.panelList.hasMore() && fragment.listView.getFooterViewsCount() > 0) {
                            fragment.listView.removeFooterView(fragment.footerView);
                        }
                    }
                } else if (msg.what == 3) { //獲取數據為空
                    // A result with a total count of zero arrives here whatever completedWhat was
                    // requested, so a load-more with no data also hides the list and the banner.
                    fragment.emptyTextView.setVisibility(View.VISIBLE);
                    fragment.liveBannerLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                    if (fragment.listView.getFooterViewsCount() > 0) {
                        fragment.listView.removeFooterView(fragment.footerView);
                    }
                }

                // After any successful message, each visible video panel with videos and a
                // recommend type logs a load event chosen by that type, using the first video's
                // getGaType value and the current category. An exception, such as a panel list
                // still null after an empty first result, is logged and skips the rest.
                try {
                    String categoryId;
                    if (fragment.subMenuList != null) {
                        categoryId = fragment.subMenuList.getMenus().get(fragment.selectedMenuIndex).getUxCategoryId();
                    } else if (fragment.menu != null) {
                        categoryId = fragment.menu.getUxCategoryId();
                    } else {
                        categoryId = "";
                    }

                    for (int i = 0; i < fragment.panelList.getPanels().size(); i++) {
                        UxBasePanel panel = fragment.panelList.getPanels().get(i);
                        if (panel instanceof UxVideoPanel) {
                            UxVideoPanel vp = (UxVideoPanel) panel;
                            if (vp.getVideos() != null && vp.getVideos().size() != 0
                                    && "Y".equalsIgnoreCase(vp.getIsVisible()) && !TextUtils.isEmpty(vp.getRecommendType())) {
                                if (vp.getRecommendType().equalsIgnoreCase("FavoriteRecommend")) {
                                    VodUtility.sendActionLog(fragment.context, "RECGSLD", "AB_TYPE=" + vp.getVideos().get(0).getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId);
                                } else if (vp.getRecommendType().equalsIgnoreCase("LastViewRecommend")) {
                                    VodUtility.sendActionLog(fragment.context, "RECLSTLD", "AB_TYPE=" + vp.getVideos().get(0).getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId);
                                } else if (vp.getRecommendType().equalsIgnoreCase("NowHotRecommend")) {
                                    VodUtility.sendActionLog(fragment.context, "RECHSTLD", "AB_TYPE=" + vp.getVideos().get(0).getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId);
                                } else if (vp.getRecommendType().equalsIgnoreCase("ViewedRecommend")) {
                                    VodUtility.sendActionLog(fragment.context, "RECRSTLD", "AB_TYPE=" + vp.getVideos().get(0).getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId);
                                } else if (vp.getRecommendType().equalsIgnoreCase("LargeScreenRecommend")) {
                                    VodUtility.sendActionLog(fragment.context, "RECSSTLD", "AB_TYPE=" + vp.getVideos().get(0).getGaType() + "&SLOT_PG=CT&PG_INFO=" + categoryId);
                                } else if (vp.getRecommendType().equalsIgnoreCase("ToViewList")) {
                                    VodUtility.sendActionLog(fragment.context, "MCWL", "");
                                } else if (vp.getRecommendType().equalsIgnoreCase("KeepWatch")) {
                                    VodUtility.sendActionLog(fragment.context, "MCCT", "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("CombinationPageFragment", Log.getStackTraceString(e));
                }
            } else {
                // Failures log the menu name and the thread's error message, which is null when
                // the request returned no list.
                try {
                    if (fragment.menu != null) {
                        VodUtility.sendActionLog(fragment.context, "FindUxCategory", "fun=startFindUxCategory&Name="
                                + fragment.menu.getDisplayName() + "&error=" + msg.obj);
                    }
                } catch (Exception e) {
                    Log.w("CombinationPageFragment", Log.getStackTraceString(e));
                }
            }
            // The progress dialog is dismissed for every message that passes the checks.
            VodAlert.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
        }
    }

    /**
     * Replaces the clip panel's videos with a received video list; a list with an offset of zero
     * or less is ignored. The panel at clipPanelIndex is updated in place with the menu name, the
     * shared source type and id, and the videos.
     */
    public static class FindUxRecommendViewHandler extends Handler {
        static final int COMPLETED = 5000;
        public final WeakReference<CombinationPageFragment> fragmentRef;

        public FindUxRecommendViewHandler(CombinationPageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            CombinationPageFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.context == null) {
                return;
            }
            if (((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            if (msg.what == COMPLETED) {
                videoList obj = (videoList) msg.obj;
                if (fragment.listView != null && fragment.listView.getAdapter() != null && obj != null && obj.getOffset() > 0) {
                    // The cast needs the panel at clipPanelIndex to be a UxVideoPanel.
                    UxVideoPanel panel = (UxVideoPanel) fragment.panelList.getPanels().get(fragment.clipPanelIndex);
                    List<baseVideoDisplayData> items = new ArrayList<>();
                    for (int i = 0; i < obj.getVideos().length; i++) {
                        items.add(i, obj.getVideos()[i]);
                    }
                    panel.setMenuName(obj.getMenu().getName());
                    panel.setSourceType(sharedSourceType);
                    panel.setSourceId(sharedSourceId);
                    panel.setVideos(items);
                    panel.setUxPanelId(fragment.panelList.getPanels().get(fragment.clipPanelIndex).getUxPanelId());
                    fragment.panelList.getPanels().set(fragment.clipPanelIndex, panel);
                    fragment.getListAdapter(fragment.listView).setPanelList(fragment.panelList);
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 執行緒：取得 Ux Category
     */
    public class FindUxCategoryThread extends Thread {
        /**
         * Checked after the request returns; a cancelled thread posts nothing.
         */
        public boolean cancelled = false;
        public String categoryId;
        public String dataSource;
        public String paramDetail;
        public int completedWhat;

        public FindUxCategoryThread(String id, String dataSource, String paramDetail, int completedWhat) {
            this.categoryId = id;
            this.dataSource = dataSource;
            this.paramDetail = paramDetail;
            this.completedWhat = completedWhat;
        }

        @Override
        public void run() {
            // Starts as FAILED and becomes completedWhat only when a list arrives and the thread
            // was not cancelled.
            Message msg = new Message();
            msg.what = FindUxCategoryHandler.FAILED;
            try {
                // Without loaded properties, both service flags default to "N".
                PropertiesData2 pd = TwmApplication.propertiesData;
                String luxury = "N";
                String value = "N";
                if (pd != null) {
                    luxury = pd.luxuryService;
                    value = pd.valueService;
                }
                UxPanelList obj;
                String accessToken = VodUtility.getToken(context);
                String deviceInfo = VodUtility.getDeviceInfo(context);
                String deviceClass = isTablet ? "Tablet" : "Handset";
                // The device class sent is "Tablet" or "Handset" from isTablet. The
                // "UX_LIVE_CHANNEL_TABLET" category uses the direct DAO call with "N" instead of
                // "Y" in the seventh argument; other categories use getCategoryPanels.
                if ("UX_LIVE_CHANNEL_TABLET".equalsIgnoreCase(categoryId)) {
                    obj = UxDaoImpl.getInstance().getCategoryPanelsDirect(categoryId, dataSource, paramDetail,
                            deviceClass, deviceInfo, "N", luxury, accessToken,
                            true, value, "Y");
                } else {
                    obj = UxDaoImpl.getInstance().getCategoryPanels(categoryId, dataSource, paramDetail,
                            deviceClass, deviceInfo, "Y", luxury, accessToken,
                            true, value, "Y");
                }

                if (!cancelled && obj != null) {
                    msg.what = completedWhat;
                    msg.obj = obj;

                    // A zero total count turns any success into what 3, the empty case.
                    if (obj.getTotalCount() == 0) {
                        msg.what = 3;
                    }
                }
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            // A thread cancelled while its request was running does not post.
            if (!cancelled) {
                categoryHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches the last-view panel list; only a list with a positive total count is posted as
     * COMPLETED.
     */
    public class FindUxLastViewThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = FindUxLastViewHandler.FAILED;
            try {
                String accessToken = VodUtility.getToken(context);
                String deviceClass = isTablet ? "Tablet" : "Handset";
                UxPanelList obj = UxDaoImpl.getInstance().getLastViewPanel(deviceClass, VodUtility.getDeviceInfo(context), accessToken);

                if (!cancelled && obj != null && obj.getTotalCount() > 0) {
                    msg.what = FindUxLastViewHandler.COMPLETED;
                    msg.obj = obj;
                }
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!cancelled) {
                lastViewHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches the category menu for the given id and second argument; the stored dmsId preference
     * is sent as an empty string when it is missing.
     */
    public class FindUxMenuBtnThread extends Thread {
        public boolean cancelled = false;
        public String menuId;
        public String sourceCode;

        public FindUxMenuBtnThread(String menuId, String sourceCode) {
            this.menuId = menuId;
            this.sourceCode = sourceCode;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = FindUxMenuBtnHandler.FAILED;
            try {
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                String deviceClass = isTablet ? "Tablet" : "Handset";
                CategoryMenu obj = UxDaoImpl.getInstance().getCategoryMenu(menuId, deviceClass, dmsId, sourceCode);
                if (!cancelled && obj != null) {
                    msg.what = FindUxMenuBtnHandler.COMPLETED;
                    msg.obj = obj;
                }
            } catch (Exception e) {
                Log.w("CombinationPageFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            if (!cancelled) {
                menuBtnHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Stores the menu-button result used by search and by the category adapter's filters.
     */
    public static class FindUxMenuBtnHandler extends Handler {
        static final int COMPLETED = 5000;
        static final int FAILED = 5001;
        public final WeakReference<CombinationPageFragment> fragmentRef;

        public FindUxMenuBtnHandler(CombinationPageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            CombinationPageFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.context == null) {
                return;
            }
            if (((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            // On success the category menu is kept for onSearchClick and the next first-page
            // adapter, and the sub-menu row and arrow are hidden; failures change nothing.
            if (msg.what == COMPLETED) {
                // 成功，記錄發現分類並隱藏子菜單
                fragment.categoryMenu = (CategoryMenu) msg.obj;
                fragment.categoryPanels.clear();
                fragment.menuScrollView.setVisibility(View.GONE);
                fragment.menuArrowView.setVisibility(View.GONE);
            }

            super.handleMessage(msg);
        }
    }
}
