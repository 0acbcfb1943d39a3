/*
 * Shows the user's favorite videos as a paged grid and fetches them one request at a time on a
 * worker thread. startLoad starts FindMyVideoListByMenuForPersonal, which calls the gateway DAO
 * with the current pageIndex and posts the outcome to handler. handler appends the new videos to
 * fetchedVideoList, recomputes pageIndex and hasMore, and refreshes the adapter or shows the
 * no-data view. The scroll listener asks for more near the bottom, guarded by hasMore, and pause,
 * stop and destroy cancel an in-flight load that onResume starts again. The first load comes from
 * onResume through restoreOnReturn, because onActivityCreated sets VodUtility.needReload and
 * initViews sets pageResumeState to 1.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.adapter.VodMoviesGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class FavoritePageFragment extends BaseFragment {
    public LinearLayout progressLayout;
    public LinearLayout noDataLayout;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public ConstraintLayout constraintLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public VodMoviesGridAdapter adapter;
    /**
     * Null until the first successful non-empty result; the handler uses null to tell a first page
     * from a later one, and restoreOnReturn sets it back to null to start over.
     */
    public videoList fetchedVideoList;
    /**
     * Last merged array; the handler compares each result's array with it by reference so the same
     * array is not merged twice.
     */
    public baseVideoDisplayData[] videoDatas;
    /**
     * Only the scroll threshold uses this; the request size comes from the task's pageSizeText.
     */
    public final int pageSize = 12;
    /**
     * The running or cancelled load; the handler nulls it on delivery, so onResume finds a
     * non-null cancelled task only when a load was stopped before it reported.
     */
    public FindMyVideoListByMenuForPersonal loadTask = null;
    /**
     * Counts videos loaded so far, not pages: the handler sets it to the merged array length, and
     * the task sends pageIndex + 1 to the server.
     */
    public int pageIndex = 0;
    public int totalCount = 0;
    /**
     * Gates the scroll listener; true only while the latest result's total count exceeds
     * pageIndex.
     */
    public boolean hasMore = false;
    /**
     * filterRestrict, menuType and categoryId may be replaced from the fragment arguments in
     * onActivityCreated, and every request sends them.
     */
    public String filterRestrict = "N";
    public String menuType = "MyFavorite";
    public String panelTitle = "";
    public LinearLayout headerLayout;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public TextView messageTextView;
    public ImageView imageView;
    public String categoryId = "";
    // 5000: 載入成功；其他: 載入失敗
    public final Handler handler = new Handler() {
        // Runs on the Looper of the thread that constructed the fragment, so the view changes
        // below happen there and not on the load thread.
        @Override
        public void handleMessage(Message message) {
            // The load has ended, so onResume has none to start again.
            loadTask = null;
            // Without a context or with a finishing activity the result is dropped; loadTask is
            // already null, so onResume will not restart it.
            if (context != null && !((Activity) context).isFinishing()) {
                progressLayout.setVisibility(View.GONE);
                if (message.what == 5000) {
                    videoList result = (videoList) message.obj;
                    // An empty or null first page shows the no-data view; after a later one the
                    // pages already on screen stay.
                    if (result == null || result.getVideos() == null || result.getVideos().length == 0) {
                        if (fetchedVideoList == null) {
                            coordinatorLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        FavoritePageFragment.this.updatePanelTitle();
                        return;
                    }

                    // First page: the result is adopted whole and its total kept in totalCount,
                    // which later pages do not change.
                    if (fetchedVideoList == null) {
                        fetchedVideoList = result;
                        totalCount = result.getTotalCount();
                    } else if (result.getVideos() != videoDatas) {
                        // 新一頁的資料併入已載入的列表
                        videoDatas = mergeDatas(fetchedVideoList.getVideos(), result.getVideos());
                        fetchedVideoList.setVideos(videoDatas);
                    }

                    // Example: a first page of 50 with total 120 gives pageIndex 50 and hasMore
                    // true; a second page of 50 gives 100; a third of 20 gives 120 and hasMore
                    // false.
                    pageIndex = fetchedVideoList.getVideos().length;
                    hasMore = result.getTotalCount() > pageIndex;

                    coordinatorLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    updateAdapter();
                } else if (fetchedVideoList == null) {
                    coordinatorLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // A later page failed: the pages shown stay, and the next scroll asks again.
                    hasMore = totalCount > pageIndex;
                }

                updatePanelTitle();
                super.handleMessage(message);
            }

        }
    };
    /**
     * Set in initViews from the display metrics; the item decoration multiplies its dp sizes by
     * it.
     */
    private float density;

    public FavoritePageFragment() {
    }

    /**
     * Binds the views, sets up the grid, its spacing and scroll paging, locks the app bar against
     * dragging and shows the progress view. Returns early when the fragment has no view yet.
     */
    private void initViews() {
        if (getView() == null) {
            return;
        }

        progressLayout = (LinearLayout) getView().findViewById(R.id.ll_progress);
        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.cl_rvContainer);

        // Header layout 的相關設定
        headerLayout = (LinearLayout) getView().findViewById(R.id.ll_RVheaderContainers);
        headerLayout.setVisibility(View.GONE);
        titleTextView = (TextView) getView().findViewById(R.id.tv_Title);
        subtitleTextView = (TextView) getView().findViewById(R.id.tv_SubTitle);
        messageTextView = (TextView) getView().findViewById(R.id.tv_Msg);
        imageView = (ImageView) getView().findViewById(R.id.iv_container);
        imageView.setVisibility(View.GONE);
        constraintLayout = (ConstraintLayout) getView().findViewById(R.id.cl_RVContainer);

        // RecyclerView 的相關設定
        // 螢幕密度
        density = context.getResources().getDisplayMetrics().density;
        // RecyclerView 的 spanCount
        int spanCount = context.getResources().getInteger(R.integer.gv_numcolumns);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_view);
        // All four paddings take the left padding's value, so the grid gets the same inset on
        // every side.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingLeft());

        // The column count comes from a resource so it can differ by screen configuration;
        // onConfigurationChanged reads it again.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: at density 2.0 each item gets 8 px left and right and 44 px below; the
                // int casts drop fractional pixels.
                int space = (int)(4.0 * density);
                int bottom_space = (int)(22.0 * density);

                outRect.set(space, 0, space, bottom_space);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 滾動到距底部 12 個項目以內時，載入下一頁
                if (gridLayoutManager.getItemCount() - gridLayoutManager.findLastVisibleItemPosition() < pageSize
                        && hasMore) {
                    // Cleared before loading so repeated onScrolled calls start only one request.
                    // A successful result sets it again from the total count, and a failed later
                    // page sets it back, so the next scroll asks again.
                    hasMore = false;
                    // Example: with 50 items and the last visible at position 40, 50 minus 40 is
                    // 10, under 12, so the next request starts here.
                    startLoad();
                }
            }
        });

        // AppBarLayout 的相關設定
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.appBarLayout);

        // Only when layout params exist is a Behavior installed whose drag callback refuses every
        // drag, so touches on the app bar itself do not move it; the cast expects the bar to sit
        // directly in a CoordinatorLayout.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

            AppBarLayout.Behavior appBarLayoutBehavior  = new AppBarLayout.Behavior();
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback(){
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehavior);
        }

        noDataLayout = (LinearLayout) getView().findViewById(R.id.noData_container);

        // Stays visible until the first handler message hides it; later scroll loads do not show
        // it again.
        progressLayout.setVisibility(View.VISIBLE);

        // Makes the next onResume with canvas 2 active send the action log and call
        // restoreOnReturn, which performs the first load.
        VodUtility.pageResumeState = 1;
    }

    @Override
    public void onPageReset() {
    }

    /**
     * Puts panelTitle on the title bar only when canvas 2 is active, the fragment is shown and its
     * activity is live, using the favorites title string when no title is set yet.
     */
    @Override
    public void showTitleToast() {
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden() && !this.isRemoving()) {
            if (this.context != null && !((Activity) this.context).isFinishing()) {
                if (TextUtils.isEmpty(this.panelTitle)) {
                    this.panelTitle = this.getString(R.string.VOD_MyFavorites_title);
                }

                VodUtility.setTitleBar(this.context, this.panelTitle);
            }
        }
    }

    // 合併資料
    public final baseVideoDisplayData[] mergeDatas(baseVideoDisplayData[] existingData, baseVideoDisplayData[] incomingData) {
        // A null incoming array returns existingData unchanged; existingData must be non-null,
        // which holds because the handler passes the videos of an earlier non-empty page.
        if (incomingData == null) {
            return existingData;
        }

        // Example: 50 existing and 20 incoming videos give a 70-slot array with the old ones
        // first, so items already on screen keep their positions.
        baseVideoDisplayData[] mergedData = new baseVideoDisplayData[existingData.length + incomingData.length];
        System.arraycopy(existingData, 0, mergedData, 0, existingData.length);
        System.arraycopy(incomingData, 0, mergedData, existingData.length, incomingData.length);

        return mergedData;
    }

    // 清空資料並重新載入第一頁
    public final void restoreOnReturn() {
        // The flag is cleared first, so repeated onResume calls reload only once per time it is
        // set.
        if (VodUtility.needReload) {
            VodUtility.needReload = false;

            // 重置分頁狀態
            pageIndex = 0;
            totalCount = 0;
            // With fetchedVideoList null the next result is handled as a first page; videoDatas
            // and the adapter are kept, and updateAdapter hands the adapter the new array.
            fetchedVideoList = null;

            // 重置列表捲動位置
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            // 重置 AppBar 展開狀態
            if (appBarLayout != null) {
                // Expands without animation so the header shows at once.
                appBarLayout.setExpanded(true, false);
            }

            // 重新載入第一頁
            startLoad();
        }
    }

    /**
     * Cancels any earlier task and its queued messages before starting; the new task reads
     * pageIndex and the other fields when it runs.
     */
    public final void startLoad() {
        cancelLoad();
        loadTask = new FindMyVideoListByMenuForPersonal();
        loadTask.start();
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the cancelled flag, which run checks before posting, and removes any message already
     * queued; the thread itself runs on until the DAO call returns.
     */
    public final void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancelled = true;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing without a live activity or a loaded list. The first call builds the adapter
     * with items 30% of the screen width, e.g. 324 px on a 1080 px display, and attaches it only
     * if there are videos; later calls give the adapter the merged array.
     */
    public final void updateAdapter() {
        if (context != null && !((Activity) context).isFinishing() && fetchedVideoList != null) {
            if (adapter == null) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                int itemWidth = (int) ((double) metrics.widthPixels * 0.3D);
                adapter = new VodMoviesGridAdapter
                        .Builder(context, fetchedVideoList.getVideos(), itemWidth)
                        .setCategoryId(categoryId)
                        .build();
                if (fetchedVideoList.getVideos().length != 0) {
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.setVideos(fetchedVideoList.getVideos());
            }
        }
    }

    /**
     * Returns at once, without touching the title bar, when a title is already set, canvas 2 is
     * inactive, or the fragment is hidden or being removed. Otherwise it tries the "PanelTtile"
     * argument, then the loaded menu's name, then the parsed title argument.
     */
    public final void updatePanelTitle() {
        try {
            if (!TextUtils.isEmpty(this.panelTitle) || !CanvasMgr.getInstance().isCanvas2Active() || this.isHidden() || this.isRemoving()) {
                return;
            }

            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.panelTitle = arguments.getString("PanelTtile", "");
            }

            if (TextUtils.isEmpty(this.panelTitle) && this.fetchedVideoList != null && this.fetchedVideoList.getMenu() != null && !TextUtils.isEmpty(this.fetchedVideoList.getMenu().getName())) {
                this.panelTitle = this.fetchedVideoList.getMenu().getName();
            }

            if (TextUtils.isEmpty(this.panelTitle) && arguments != null) {
                String titleArgument = arguments.getString(VodUtility.titleArgumentKey, "");
                if (!TextUtils.isEmpty(titleArgument)) {
                    this.panelTitle = VodUtility.parseTitle(titleArgument);
                }
            }
        } catch (Exception e) {
            // A failed lookup is logged and the default title below is used.
            Log.w("FavoritePageFragment", Log.getStackTraceString(e));
        }

        // Fallback when every source was empty.
        if (TextUtils.isEmpty(this.panelTitle)) {
            this.panelTitle = this.context.getString(R.string.VOD_MyFavorites_title);
        }

        VodUtility.setTitleBar(this.context, this.panelTitle);
    }

    /**
     * Runs one request on its own thread; the message starts as failure code 5001 and becomes 5000
     * only for a non-null result of a task that was not cancelled.
     */
    public class FindMyVideoListByMenuForPersonal extends Thread {
        /**
         * Page size sent to the server as text, separate from pageSize.
         */
        public String pageSizeText = "50";
        /**
         * Set by cancelLoad; run reads it after the DAO call and again before posting.
         */
        public boolean cancelled = false;

        public FindMyVideoListByMenuForPersonal() {
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 5001;
            try {
                String luxuryService = "N";
                // The luxury flag stays "N" while the application's properties are not loaded.
                if (TwmApplication.propertiesData != null) {
                    luxuryService = TwmApplication.propertiesData.luxuryService;
                }

                String userId = VodUtility.getUid(context);
                String dmsId = VodUtility.getPrefString(context, "dmsId");
                // A missing dmsId is sent as an empty string.
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }

                String deviceId = VodUtility.getDeviceId(context);
                String deviceType = "Handset";
                // The inherited tablet flag picks the device type sent to the server.
                if (isTablet) {
                    deviceType = "Tablet";
                }

                twmGwDaoImpl dao = twmGwDaoImpl.getInstance();
                // pageIndex + 1 is sent as text: a fresh list sends "1", and with 50 videos loaded
                // the request carries "51".
                videoList result = dao.findMyVideoListByMenuForPersonal(menuType, "", pageIndex + 1 + "", pageSizeText, userId, "", filterRestrict, deviceType, categoryId, luxuryService, dmsId, deviceId, true);
                if (!cancelled && result != null) {
                    message.obj = result;
                    message.what = 5000;
                }
            } catch (Exception e) {
                Log.w("FavoritePageFragment", Log.getStackTraceString(e));
                message.obj = e.getMessage();
            }

            // A cancelled task posts nothing, leaving loadTask set and cancelled for onResume to
            // restart.
            if (!cancelled) {
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Views are bound and the arguments below read before onResume issues the first request.
        this.initViews();
        if (this.getView() != null) {
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
        }

        // Arms restoreOnReturn so the first onResume loads from the start.
        VodUtility.needReload = true;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Each argument key replaces its default only when present.
            if (arguments.containsKey("MenuType")) {
                this.menuType = arguments.getString("MenuType", "MyFavorite");
            } else {
                this.menuType = "MyFavorite";
            }

            this.filterRestrict = "N";
            if (arguments.containsKey("FilterRestrictKey")) {
                this.filterRestrict = arguments.getString("FilterRestrictKey", "N");
            }

            if (arguments.containsKey("uxCategoryId")) {
                this.categoryId = arguments.getString("uxCategoryId", "");
            }
        }

        FirebaseManager.logScreenView(this.context.getString(R.string.VOD_MyFavorites_Manage_title), "FavoritePageFragment");
    }

    /**
     * Reads the column count again so the grid follows the new configuration; gridLayoutManager
     * must already exist from initViews.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        gridLayoutManager.setSpanCount(context.getResources().getInteger(R.integer.gv_numcolumns));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Inflates the layout once and reuses rootView each time the view is recreated; it is detached
     * from any old parent first, because a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (this.argumentBundle == null) {
            this.argumentBundle = this.getArguments();
        }

        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_favorite_page, container, false);
        }

        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }

        return this.rootView;
    }

    /**
     * Cancels the load and dismisses any progress or alert dialog held by the shared VodAlert
     * instance.
     */
    @Override
    public void onDestroy() {
        cancelLoad();
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops delivery into views that are going away; rootView itself is kept for reuse.
        cancelLoad();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // onResume starts a load cancelled here again.
        cancelLoad();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause or onStop cancelled starts again.
        if (loadTask != null && loadTask.cancelled) {
            startLoad();
        }

        // With canvas 2 active and the fragment shown, a pending resume state sends the action log
        // and checks for a reload; clearing pageResumeState makes that happen once per initViews.
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden() && !this.isRemoving()) {
            if (VodUtility.pageResumeState == 1) {
                VodUtility.pageResumeState = 0;
                VodUtility.sendActionLog(this.context, "MCMF", "");
                restoreOnReturn();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden()) {
            if (!this.isRemoving()) {
            }

        }
    }

    @Override
    public void onStop() {
        // Like onPause, leaves a cancelled task for onResume to start again.
        this.cancelLoad();
        super.onStop();
    }
}
