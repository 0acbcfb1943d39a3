/*
 * Shows a grid of the user's videos that grows page by page as the user scrolls. A
 * FindMyVideoListByMenuForPersonal thread queries the gateway and posts the result to handler on
 * the main thread. The handler appends each page, updates page and hasMore, switches between the
 * grid and the empty layout, and sets the title. The first load comes from onResume:
 * onActivityCreated sets VodUtility.needsRefresh, and initViews sets VodUtility.pageState to 1, so
 * refreshIfNeeded runs once. The pause, stop and destroy callbacks cancel the running thread, and
 * onResume starts a cancelled one again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class ToViewPageFragment extends BaseFragment {
    /**
     * The scroll listener loads the next page when fewer than this many positions lie between the
     * last visible item and the end of the list.
     */
    public final int prefetchThreshold = 12;

    // Data
    public videoList videoList;
    /**
     * The last combined array from appendDatas. The handler compares it by reference so the same
     * array is never appended onto itself.
     */
    public baseVideoDisplayData[] videoDisplayDatas;

    // Network

    public FindMyVideoListByMenuForPersonal menuLoader = null;

    /**
     * Holds the count of videos already loaded, not a page index. The query sends page + 1, and
     * refreshIfNeeded resets it to 0.
     */
    public int page = 0;
    /**
     * True while the server's total count exceeds page. The scroll listener clears it before it
     * starts a load.
     */
    public boolean hasMore = false;

    // UI
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout loadingLayout;
    public LinearLayout progressLayout;
    public AppBarLayout appBarLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView infoView;
    public ImageView emptyImageView;
    public LinearLayout emptyLayout;
    public ConstraintLayout constraintLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    // Adapter
    public VodMoviesGridAdapter adapter;

    public String panelTitle = "";
    /**
     * These four values are overwritten from the arguments in onActivityCreated and are read by
     * the loader thread on each query.
     */
    public String filterRestrict = "N";
    public String sasFunCode = "";
    public String menuType = "ToViewList";
    public String categoryId = "";

    /**
     * Runs on the thread that created the fragment. It receives loader results: 5000 carries a
     * videoList page, and any other code shows the empty layout while no page is shown. Messages
     * are dropped once the activity is finishing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The load has ended, so onResume has none to start again.
            menuLoader = null;
            if (context == null || ((Activity) context).isFinishing())
                return;

            loadingLayout.setVisibility(View.GONE);

            if (message.what == 5000) {
                videoList newData = (videoList) message.obj;

                // A null, missing or empty first page shows the empty layout instead of the grid;
                // after a later one the pages shown stay.
                if (newData != null && newData.getVideos() != null
                        && newData.getVideos().length != 0) {
                    if (videoList == null) {
                        videoList = newData;
                    } else {
                        // If the delivered array is the one already held, appending would show
                        // every video twice.
                        if (newData.getVideos() != videoDisplayDatas) {
                            videoDisplayDatas = appendDatas(videoList.getVideos(), newData.getVideos());
                            videoList.setVideos(videoDisplayDatas);
                        }
                    }

                    // Example: first page 50 of total 120 gives page 50 and hasMore true; the
                    // second gives 100 and true; a third of 20 gives 120 and false.
                    page = videoList.getVideos().length;
                    hasMore = newData.getTotalCount() > page;
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    showVideoList();
                } else if (videoList == null) {
                    coordinatorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            } else if (videoList == null) {
                coordinatorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // A later page failed: the pages shown stay, and the next scroll asks again.
                hasMore = videoList.getTotalCount() > page;
            }

            // Runs after success and failure alike, so a menu name from the first page can become
            // the title.
            updateTitle();

            super.handleMessage(message);
        }
    };

    /**
     * Returns a new array with datas1 followed by datas2, so 50 + 20 gives 70 entries. datas1 must
     * not be null. A null datas2 returns datas1 itself.
     */
    private baseVideoDisplayData[] appendDatas(baseVideoDisplayData[] datas1, baseVideoDisplayData[] datas2) {
        if (datas2 == null) return datas1;

        baseVideoDisplayData[] combinedDatas = new baseVideoDisplayData[datas1.length + datas2.length];
        System.arraycopy(datas1, 0, combinedDatas, 0, datas1.length);
        System.arraycopy(datas2, 0, combinedDatas, datas1.length, datas2.length);

        return combinedDatas;
    }

    /**
     * Does nothing if the view isn't created yet. It must run before loadPage, which touches
     * emptyLayout. It leaves the loading layout visible until the handler hides it.
     */
    private void initViews() {
        if (getView() == null)
            return;

        // UI
        loadingLayout = (LinearLayout) getView().findViewById(R.id.ll_loadinglayout_fragment_viewpage);
        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.cl_coordinatorlayout_fragment_viewpager);
        progressLayout = (LinearLayout) getView().findViewById(R.id.ll_progresslayout_fragment_viewpage);
        progressLayout.setVisibility(View.GONE);
        titleView = (TextView) getView().findViewById(R.id.tv_title_tablayout_fragment_viewpage);
        subtitleView = (TextView) getView().findViewById(R.id.tv_subtitle_tablayout_fragment_viewpage);
        infoView = (TextView) getView().findViewById(R.id.tv_info_tablayout_fragment_viewpage);
        emptyImageView = (ImageView) getView().findViewById(R.id.iv_headerimage_tablayout_fragment_viewpage);
        emptyImageView.setVisibility(View.GONE);
        constraintLayout = (ConstraintLayout) getView().findViewById(R.id.constraintLayout);

        final float density = context.getResources().getDisplayMetrics().density;

        // UI for videolist
        int gridSpan = context.getResources().getInteger(R.integer.grid_span_size);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_recyclerview_videolist_fragment_viewpage);

        int sidePadding = recyclerView.getPaddingLeft();
        // The left padding is reused for all four sides, so the top and bottom match the sides.
        recyclerView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);

        layoutManager = new GridLayoutManager(getContext(), gridSpan, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each cell gets 4dp on both sides and 22dp below. At density 2.0 that is 8 and 44
                // pixels.
                int space0 = (int) (4.0 * density);
                int space1 = (int) (22.0 * density);
                outRect.set(space0, 0, space0, space1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Counts the items after the last visible position, not the visible ones. With 50
                // items and the last visible at 40 it gives 10, which is under 12, so a load
                // starts.
                int visibleItemCount = totalItemCount - lastVisibleItemPosition;

                // load the next page when nearing the end of the list
                if (visibleItemCount < prefetchThreshold && hasMore) {
                    // Cleared before loading so further scroll events can't start a second
                    // request. The handler sets it again from the server's total count, also
                    // when a later page fails.
                    hasMore = false;

                    loadPage();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        appBarLayout = (AppBarLayout) getView().findViewById(R.id.ablAppBarLayout);

        // Swaps in an app bar behavior whose canDrag returns false, so dragging the app bar itself
        // does nothing.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(behavior);
        }

        // UI for empty alert
        emptyLayout = (LinearLayout) getView().findViewById(R.id.ll_nodatalayout_fragment_viewpage);
        TextView emptyTextView = (TextView) getView().findViewById(R.id.tv_nodata_fragment_viewpage);

        // Resource
        emptyTextView.setText(R.string.fragment_global_viewpage_no_data);

        loadingLayout.setVisibility(View.VISIBLE);

        // Makes the next qualifying onResume call refreshIfNeeded once.
        VodUtility.pageState = 1;
    }


    /**
     * Acts only when VodUtility.needsRefresh is set, and clears it. With videoList null, the next
     * result is handled as a first page. The adapter is kept, and showVideoList hands it the new
     * array.
     */
    private void refreshIfNeeded() {
        if (VodUtility.needsRefresh) {
            VodUtility.needsRefresh = false;
            page = 0;
            videoList = null;

            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            if (appBarLayout != null) {
                // Expands the app bar without animation so the list restarts fully expanded.
                appBarLayout.setExpanded(true, false);
            }
            loadPage();
        }
    }

    /**
     * Cancels any earlier loader first, so only the newest thread can post a result. It also hides
     * the empty layout while the load runs.
     */
    private void loadPage() {
        cancelLoading();

        menuLoader = new FindMyVideoListByMenuForPersonal();
        menuLoader.start();

        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The thread isn't interrupted. Its cancelled flag stops it from posting, and
     * removeCallbacksAndMessages(null) drops any result already queued. menuLoader stays set, so
     * onResume can see the cancelled load and start it again.
     */
    private void cancelLoading() {

        if (menuLoader != null) {
            menuLoader.cancelled = true;
        }

        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The first call creates the adapter and attaches it only when videos exist. Later calls pass
     * the grown array to the existing adapter.
     */
    private void showVideoList() {
        if (context == null || ((Activity) context).isFinishing())
            return;

        if (videoList != null) {
            if (adapter == null) {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                // Each item is 30% of the display width, for example 324 pixels on a
                // 1080-pixel-wide display.
                int width = (int) (dm.widthPixels * 0.3);

                adapter = new VodMoviesGridAdapter.Builder(this.context, videoList.getVideos(), width)
                        .setCategoryId(categoryId)
                        .setActionTarget(sasFunCode)
                        .build();

                if (videoList.getVideos().length != 0) {
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.setVideos(videoList.getVideos());
            }



        }


        return;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        // Sets the title only while canvas 2 is active and this fragment is visible and not being
        // removed. If no title is known yet, it falls back to the string resource.
        if (!(CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()))
            return;

        if (context == null || ((Activity) context).isFinishing())
            return;

        if (TextUtils.isEmpty(panelTitle)) {
            panelTitle = getString(R.string.fragment_to_view_page_title);
        }
        VodUtility.setTitleBar(context, panelTitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initViews();

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }

        // onActivityCreated runs before onResume, so the first resume loads the first page.
        VodUtility.needsRefresh = true;

        Bundle arguments = getArguments();

        if (arguments != null) {

            // Missing keys keep the defaults, so a bundle without MenuType still queries
            // ToViewList.
            if (arguments.containsKey("MenuType"))
                menuType = arguments.getString("MenuType", "ToViewList");
            else
                menuType = "ToViewList";

            filterRestrict = "N";

            if (arguments.containsKey("FilterRestrictKey")) {
                filterRestrict = arguments.getString("FilterRestrictKey", "N");
            }

            if (arguments.containsKey("SasFunCodeKey")) {
                sasFunCode = arguments.getString("SasFunCodeKey", "");
            }

            if (arguments.containsKey("uxCategoryId")) {
                categoryId = arguments.getString("uxCategoryId", "");
            }
        }


        FirebaseManager.logScreenView(context.getString(R.string.fragment_title_to_view_page_title), "ToViewPageFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the span count so resources picked for the new configuration apply.
        int gridSpan = context.getResources().getInteger(R.integer.grid_span_size);
        layoutManager.setSpanCount(gridSpan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // argumentBundle and rootView survive view recreation. A reused rootView is detached from
        // its old parent because a view can have only one parent.
        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_viewpage, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            return rootView;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Besides cancelling the load, it closes any progress or alert dialog of the shared
        // VodAlert.
        cancelLoading();

        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        cancelLoading();
        super.onDestroyView();
    }

    /**
     * Loading stops whenever the fragment leaves the foreground. onResume starts a load cancelled
     * here again.
     */
    @Override
    public void onPause() {
        cancelLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A load that onPause or onStop cancelled starts again.
        if (menuLoader != null && menuLoader.cancelled)
            loadPage();

        if (!(CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()))
            return;

        // pageState 1 is consumed once, so a later resume doesn't reload unless initViews runs
        // again.
        if (VodUtility.pageState == 1) {
            VodUtility.pageState = 0;
            refreshIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!(CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()))
            return;
    }

    @Override
    public void onStop() {
        cancelLoading();
        super.onStop();
    }

    /**
     * Returns at once, without touching the title bar, when a title is already set or the fragment
     * isn't active and visible. Otherwise it tries the PanelTtile argument, then the menu name of
     * the loaded list, then the parsed KEY_PANEL_TITLE argument. If all are empty, it uses the
     * string resource.
     */
    public void updateTitle() {

        try {

            if (!TextUtils.isEmpty(panelTitle))
                return;

            if (!(CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()))
                return;

            Bundle arguments = getArguments();

            if (arguments != null) {
                panelTitle = arguments.getString("PanelTtile", "");
            }

            if (TextUtils.isEmpty(panelTitle)) {
                if (videoList != null && videoList.getMenu() != null && !TextUtils.isEmpty(videoList.getMenu().getName())) {
                    panelTitle = videoList.getMenu().getName();
                }
            }

            if (TextUtils.isEmpty(panelTitle) && arguments != null) {

                String defTitle = arguments.getString(VodUtility.KEY_PANEL_TITLE, "");
                if (!TextUtils.isEmpty(defTitle)) {
                    panelTitle = VodUtility.parseTitle(defTitle);
                }

            }
        } catch (Exception e) {
            // A failure while deriving the title is only logged, and the fallback below still sets
            // a title.
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(panelTitle)) {
            panelTitle = this.context.getString(R.string.fragment_to_view_page_title);
        }
        VodUtility.setTitleBar(this.context, panelTitle);

    }


    /**
     * Each instance makes one request. It reads page, menuType, filterRestrict and categoryId from
     * the fragment when run, not when created.
     */
    public class FindMyVideoListByMenuForPersonal extends Thread {

        public boolean cancelled = false;

        public String pageSize = "50";

        @Override
        public void run() {
            Message msg = new Message();
            // Stays 5001 unless data arrives, so null results and exceptions reach the handler as
            // failures.
            msg.what = 5001;

            try {
                videoList data = null;

                // Sends N when the application properties aren't loaded.
                String luxuryService = TwmApplication.propertiesData != null ? TwmApplication.propertiesData.luxuryService : "N";
                String userMobile = VodUtility.getMsisdn(context);
                String userDRMID = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(userDRMID)) {
                    userDRMID = "";
                }

                String accessToken = VodUtility.getSsoSession(context);
                // isTablet picks the device type string sent to the gateway.
                String deviceType = !isTablet ? "Handset" : "Tablet";


                data = twmGwDaoImpl.getInstance().
                        queryVideoListByMenu(menuType, "", String.valueOf(page + 1), pageSize, userMobile, "",
                                filterRestrict, deviceType, categoryId, luxuryService, userDRMID, accessToken, true);


                // Checked after the blocking call, so a load cancelled meanwhile never reaches the
                // handler.
                if (cancelled)
                    return;

                if (data != null) {
                    msg.obj = data;
                    msg.what = 5000;
                }

            } catch (returnException e) {
                e.printStackTrace();
                // The handler reads obj only for code 5000, so the message text goes unused there.
                msg.obj = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            if (cancelled)
                return;

            handler.sendMessage(msg);
        }
    }


}
