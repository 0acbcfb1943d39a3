/*
 * Shows one page of ranked or grouped videos: either a vertical grid of one list, or a scrolling
 * stack of horizontal rows, one per video list of a menu group, under a header built from menu
 * info. Each resume calls loadContent, which reads the fragment arguments and starts a
 * myVodContentRunnable on a new thread; group types reply to menuHandler, other types reply to
 * listHandler. menuHandler builds the rows, or falls back to a list request when the group has no
 * lists or fails. listHandler fills the grid from a first reply and appends later pages. The
 * grid's scroll listener requests those pages, using loadedCount, limited and the static
 * VodUtility.canLoadMore flag.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixvinix.adapter.VodMoviesGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.myVodContentRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.menuGroupData;
import com.solnonia.VOD_lib.domain.menuInfo;
import com.solnonia.VOD_lib.domain.videoList;

import jp.wasabeef.blurry.Blurry;

/**
 * View fields are found once in bindViews and then read by the handlers, by bindMenuInfo and by
 * onConfigurationChanged. Replies from background threads reach the UI only through the two
 * Handler fields.
 */
public class RankListPageFragment
        extends BaseFragment {

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that
     * constructs the fragment. Code 4 replaces the grid with a first page, code 5 appends a page,
     * and code 24 shows the error layout.
     */
    public final Handler listHandler =
            new Handler() {
        @Override
        public void handleMessage(
                Message message
        ) {
            // Replies arrive asynchronously, so the fragment may be detached, hidden or leaving by
            // then; in those cases the message is dropped and no view is touched.
            if (context != null &&
                    CanvasMgr.getInstance().isCanvas2Active() &&
                    !isHidden() &&
                    !isRemoving()) {
                videoList data = null;
                switch (message.what) {
                    case 4:
                        data = (videoList) message.obj;
                        if (
                                data != null &&
                                        data.getVideos() != null &&
                                        data.getVideos().length != 0
                        ) {
                            // menuGroup is null when the page took the list path straight from
                            // loadContent, so the header is bound from the list's own menu. After
                            // a group fallback the header was already bound from the group.
                            if (
                                    menuGroup == null
                            ) {
                                bindMenuInfo(
                                        data.getMenu()
                                );
                            }

                            // videoItems is the array later replies are appended to, and
                            // loadedCount counts what is already shown, so the next-page request
                            // starts after it.
                            videoItems = data.getVideos();
                            loadedCount = videoItems.length;

                            // A highlighted first item switches on limited mode and rank badges.
                            // Neither flag is set back to false here or in loadContent.
                            if (
                                    videoItems[0].isHighlighted()
                            ) {
                                limited = true;

                                showRank = true;
                            }

                            // Limited mode caps the page at 30 items whatever the server total is.
                            // For example, with 12 loaded, limited gives 30 > 12, which is true;
                            // unlimited with a total of 50 gives !(50 <= 12), which is also true.
                            // With 30 loaded, limited gives false.
                            if (
                                    limited
                            ) {
                                VodUtility.canLoadMore = 30 > loadedCount;
                            } else {
                                VodUtility.canLoadMore = !(data.getTotalCount() <= loadedCount);
                            }

                            // The grid replaces the loading layout and the group rows.
                            // contentLayout stays visible because the grid lives inside it.
                            headerLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            rowContainer.setVisibility(View.GONE);

                            // Each grid item is 30% of the full display width in pixels. For
                            // example, a width of 1080 gives 324. The width is taken once here, so
                            // a later rotation does not resize these items.
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;
                            int itemWidth = (int) (screenWidth * 0.3);

                            // Building a new adapter on every first page throws away any grid from
                            // an earlier load. The RecyclerView keeps the GridLayoutManager set in
                            // bindViews.
                            adapter = new VodMoviesGridAdapter.Builder(context, videoItems, itemWidth)
                                    .setCategoryId(categoryId)
                                    .setRanked(showRank)
                                    .build();
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            // An empty or missing first page leaves only the error layout visible.
                            // The title bar gets the argument title, or an empty string when there
                            // is none.
                            headerLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            rowContainer.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(title)) {
                                VodUtility.setTitleBar(context, "");
                            } else {
                                VodUtility.setTitleBar(context, title);
                            }
                        }

                        break;

                    case 5:
                        data = (videoList) message.obj;

                        // An empty next page still counts. loadedCount stays the same, and
                        // canLoadMore is worked out again from it.
                        if (
                                data != null &&
                                        data.getVideos() != null
                        ) {
                            try {
                                // If videoItems is still null because no first page was shown,
                                // appendVideos throws when reading its length. The catch only logs
                                // that, and the adapter is left unchanged.
                                loadedCount += data.getVideos().length;

                                if (limited) {
                                    VodUtility.canLoadMore = 30 > loadedCount;
                                } else {
                                    VodUtility.canLoadMore = !(data.getTotalCount() <= loadedCount);
                                }

                                // Builds a new combined array instead of growing the old one. The
                                // adapter gets the combined array, and videoItems is then pointed
                                // at it, so both refer to the same data.
                                baseVideoDisplayData[] allVideos = appendVideos(
                                        videoItems,
                                        data.getVideos()
                                );

                                adapter.setVideos(
                                        allVideos
                                );

                                videoItems = allVideos;
                            } catch (Exception e) {
                                Log.w("RankListPageFragment", Log.getStackTraceString(e));
                            }
                        }

                        break;

                    // Code 24 on the list path shows only the error layout. The title bar is not
                    // changed here.
                    case 24:
                        headerLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        rowContainer.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);

                        break;
                }
            }
        }
    };

    /**
     * Handles the group request started by loadContent. Code 4 builds one horizontal row for each
     * visible video list. If there are no lists, or building the rows throws, or the reply is code
     * 24, it falls back to the same list request that loadContent makes for non-group types.
     */
    public final Handler menuHandler =
            new Handler() {
        @Override
        public void handleMessage(
                Message message
        ) {
            if (context != null &&
                    CanvasMgr.getInstance().isCanvas2Active() &&
                    !isHidden() &&
                    !isRemoving()) {
                switch (message.what) {
                    case 4:
                        // Storing menuGroup before binding lets listHandler skip rebinding the
                        // header if this falls back to a list request. It also lets
                        // onConfigurationChanged see that rows were built.
                        menuGroup = (menuGroupData) message.obj;
                        bindMenuInfo(
                                menuGroup.getInfo()
                        );
                        try {
                            if (
                                    menuGroup.getVideoLists() != null &&
                                            menuGroup.getVideoLists().length > 0
                            ) {
                                for (
                                        int i = 0;
                                        i < menuGroup.getVideoLists().length;
                                        i++
                                ) {
                                    // A list is skipped only when its visibility flag, trimmed and
                                    // lower-cased, is exactly "n". A null flag throws, and the
                                    // catch falls back to a list request.
                                    if (!menuGroup.getVideoLists()[i].getIsVisiable().toLowerCase().trim().equals("n")) {
                                        // Rows are inflated into rowContainer with attachToRoot
                                        // false, and are added at the end with explicit layout
                                        // params.
                                        View rowView = getActivity().getLayoutInflater().inflate(R.layout.row_vod_movie, rowContainer, false);
                                        // This local headerLayout shadows the loading-layout field
                                        // of the same name. Only the row's own header is changed
                                        // here.
                                        LinearLayout headerLayout = rowView.findViewById(R.id.header_layout);
                                        TextView textViewName = rowView.findViewById(R.id.textViewName);
                                        TextView textViewMore;
                                        // Tablet and phone layouts each have their own "more"
                                        // view, and only the one that matches is made visible.
                                        if (isTablet) {
                                            textViewMore = rowView.findViewById(R.id.textViewMoreTablet);
                                        } else {
                                            textViewMore = rowView.findViewById(R.id.textViewMore);
                                        }
                                        textViewMore.setVisibility(View.VISIBLE);
                                        // The header's view id is set to the list's index in the
                                        // full array. Skipped lists still use up an index, so the
                                        // click handler can look up the list from v.getId().
                                        headerLayout.setId(i);
                                        textViewName.setText(menuGroup.getVideoLists()[i].getName().trim());

                                        headerLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The click resets the shared status flag, then
                                                // opens the panel for this row's list using its id,
                                                // name, type and description.
                                                VodUtility.statusFlag = "no";

                                                Bundle bundle = new Bundle();
                                                // Without a category id, openVideoPanel receives a null
                                                // bundle instead of an empty one.
                                                if (!TextUtils.isEmpty(categoryId)) {
                                                    bundle.putString("uxCategoryId", categoryId);
                                                } else {
                                                    bundle = null;
                                                }

                                                VodUtility.openVideoPanel(menuGroup.getVideoLists()[v.getId()].getId(), menuGroup.getVideoLists()[v.getId()].getName(), menuGroup.getVideoLists()[v.getId()].getType(), menuGroup.getVideoLists()[v.getId()].getDesc(), bundle);
                                            }
                                        });

                                        // This local array shadows the videoItems field. The
                                        // decoration below reads this row's length to find the
                                        // last item.
                                        baseVideoDisplayData[] videoItems = menuGroup.getVideoLists()[i].getVideos();

                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                                        // Row items are 30% of the display width less 40dp. For
                                        // example, 1080px at density 3 gives 1080 - 120 = 960, and
                                        // 960 * 0.3 = 288.
                                        float density = context.getResources().getDisplayMetrics().density;
                                        float screenWidth = displayMetrics.widthPixels - 40.0F * density;
                                        int itemWidth = (int) (screenWidth * 0.3);

                                        // Rows use the adapter in grid mode without rank badges,
                                        // unlike the main grid, which passes showRank.
                                        VodMoviesGridAdapter movieAdapter = new VodMoviesGridAdapter.Builder(context, videoItems, itemWidth)
                                                .setCategoryId(categoryId)
                                                .setGridMode(true)
                                                .build();

                                        RecyclerView rowRecyclerView = rowView.findViewById(R.id.recyclerView);
                                        rowRecyclerView.setAdapter(movieAdapter);
                                        rowRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                        rowRecyclerView.addItemDecoration(
                                                new RecyclerView.ItemDecoration() {
                                                    @Override
                                                    public void getItemOffsets(
                                                            @NonNull Rect outRect,
                                                            @NonNull View view,
                                                            @NonNull RecyclerView parent,
                                                            @NonNull RecyclerView.State state
                                                    ) {
                                                        super.getItemOffsets(
                                                                outRect,
                                                                view,
                                                                parent,
                                                                state
                                                        );

                                                        // Spacing is converted from dp to pixels and
                                                        // truncated. At density 2.0 the item gap is 8px on
                                                        // each side, and the outer edge is 32px on a phone
                                                        // or 48px on a tablet. A one-item row takes the
                                                        // first branch only, so its right edge gets the item
                                                        // gap instead of the edge gap.
                                                        int itemSpacing = (int) (density * 4.0);
                                                        int edgeSpacing = (int) (density * (isTablet ? 24.0 : 16.0));

                                                        int itemPosition = parent.getChildAdapterPosition(view);

                                                        if (itemPosition == 0) {
                                                            // 第一個 item 左側留邊距
                                                            outRect.set(edgeSpacing, 0, itemSpacing, 0);
                                                        } else if (itemPosition == videoItems.length - 1) {
                                                            // 最後一個 item 右間距
                                                            outRect.set(itemSpacing, 0, edgeSpacing, 0);
                                                        } else {
                                                            outRect.set(itemSpacing, 0, itemSpacing, 0);
                                                        }
                                                    }
                                                }
                                        );

                                        // Rows are appended in list order. loadContent clears
                                        // rowContainer first, so a reload does not stack copies.
                                        rowContainer.addView(rowView, new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        ));
                                    }
                                }

                                // The rows only become visible once every list has been handled.
                                // An exception part way through leaves the rows added so far
                                // hidden, and the list fallback runs instead.
                                scrollView.setVisibility(View.VISIBLE);
                                rowContainer.setVisibility(View.VISIBLE);
                            } else {
                                // Only the reference to any earlier runnable is dropped; a thread
                                // already started keeps running. The same sequence is repeated in
                                // the catch and in code 24.
                                if (contentRunnable != null) {
                                    contentRunnable = null;
                                }

                                // This is the same request and the same arguments that loadContent
                                // uses for non-group types. Its reply goes to listHandler without
                                // the generation check.
                                contentRunnable = new myVodContentRunnable(listHandler, "subHomeVod", groupType, contentId, "1", "6");
                                contentRunnable.setKeyword(categoryId);
                                new Thread(contentRunnable).start();
                            }
                        } catch (Exception e) {
                            Log.w("RankListPageFragment", Log.getStackTraceString(e));

                            if (contentRunnable != null) {
                                contentRunnable = null;
                            }

                            contentRunnable = new myVodContentRunnable(listHandler, "subHomeVod", groupType, contentId, "1", "6");
                            contentRunnable.setKeyword(categoryId);
                            new Thread(contentRunnable).start();
                        }

                        break;

                    case 24:
                        if (contentRunnable != null) {
                            contentRunnable = null;
                        }

                        contentRunnable = new myVodContentRunnable(listHandler, "subHomeVod", groupType, contentId, "1", "6");
                        contentRunnable.setKeyword(categoryId);
                        new Thread(contentRunnable).start();

                        break;
                }
            }
        }
    };

    public CoordinatorLayout contentLayout;
    public String categoryId = "";
    public LinearLayout headerLayout;
    public VodMoviesGridAdapter adapter;
    /**
     * pageSize is not sent with any request. It is only the distance from the end, in items, at
     * which the grid scroll listener asks for more.
     */
    public final int pageSize = 12;
    public String title = "";
    public String rankText = "";
    /**
     * loadedCount is the number of items shown so far. loadContent sets it to zero, a first page
     * sets it to that page's length, and each appended page adds its length.
     */
    public int loadedCount = 0;
    public String groupType = "";
    public String contentId = "";
    /**
     * showRank comes from the arguments and is also set to true by a highlighted first item. It
     * only decides the rank badges of the main grid adapter.
     */
    public boolean showRank = false;
    /**
     * limited caps the grid at 30 items. While set, canLoadMore and the next request size are
     * worked out from that cap.
     */
    public boolean limited = false;
    /**
     * menuGroup holds the last group reply. It is null until a group reply arrives on menuHandler.
     */
    public menuGroupData menuGroup;
    public LinearLayout groupHeaderLayout;
    public ConstraintLayout titleLayout;
    public TextView titleView;
    public TextView rankView;
    public TextView descriptionView;
    public LinearLayout errorLayout;
    public ImageView headerImage;
    public ImageView blurImage;
    public Space spacer;
    public AppBarLayout appBar;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public LinearLayout rowContainer;
    /**
     * contentRunnable holds the most recent request; each new request replaces it.
     */
    public myVodContentRunnable contentRunnable;
    public baseVideoDisplayData[] videoItems;
    /**
     * layoutManager is the grid's GridLayoutManager. bindViews replaces it, and
     * onConfigurationChanged changes its span count.
     */
    public GridLayoutManager layoutManager;
    /**
     * loadGeneration goes up by one on each loadContent. A next-page request remembers the value
     * at the moment it is made, so a reply that arrives after a newer load is not appended.
     */
    private int loadGeneration = 0;

    /**
     * Returns oldArray itself when there is nothing to add. A null oldArray throws.
     */
    private baseVideoDisplayData[] appendVideos(
            baseVideoDisplayData[] oldArray,
            baseVideoDisplayData[] newArray
    ) {
        if (
                newArray == null
        ) {
            return oldArray;
        }

        // The result keeps the old items first and then the new ones. For example, 12 old and 9
        // new give a 21-item array, with the new items at indices 12 to 20.
        baseVideoDisplayData[] newVideos = new baseVideoDisplayData[oldArray.length + newArray.length];

        System.arraycopy(oldArray, 0, newVideos, 0, oldArray.length);
        System.arraycopy(newArray, 0, newVideos, oldArray.length, newArray.length);

        return newVideos;
    }

    /**
     * Looks up every view field once the fragment's view exists. It runs from onActivityCreated
     * and only does anything while the page is attached, active and shown. Listeners and
     * decorations are attached only on the first bind of a given root view.
     */
    private void bindViews() {
        if (
                getView() != null &&
                        context != null &&
                        CanvasMgr.getInstance().isCanvas2Active() &&
                        !isHidden() &&
                        !isRemoving()
        ) {
            headerLayout = getView().findViewById(R.id.loading_layout);
            contentLayout = getView().findViewById(R.id.contentLayout);
            groupHeaderLayout = getView().findViewById(R.id.group_header_layout);
            titleView = getView().findViewById(R.id.tv_title);
            rankView = getView().findViewById(R.id.rank_tv);
            descriptionView = getView().findViewById(R.id.tv_description);
            errorLayout = getView().findViewById(R.id.error_layout);
            headerImage = getView().findViewById(R.id.image_bg);
            blurImage = getView().findViewById(R.id.blur_image);
            titleLayout = getView().findViewById(R.id.image_title_layout);
            spacer = getView().findViewById(R.id.space);
            // A reused root view keeps the listeners and decoration added on its first bind.
            boolean firstBind = appBar != getView().findViewById(R.id.appbar);
            // The drag callback below stops the user from dragging the app bar itself. The bar
            // still collapses when the content inside scrolls.
            appBar = getView().findViewById(R.id.appbar);

            if (
                    appBar.getLayoutParams() != null
            ) {
                CoordinatorLayout.LayoutParams params =
                        (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();

                AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
                behavior.setDragCallback(
                        new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(
                                    @NonNull AppBarLayout appBarLayout
                            ) {
                                return false;
                            }
                        }
                );

                params.setBehavior(
                        behavior
                );
            }

            // When the header title is set, the toolbar shows a single space until the app bar has
            // scrolled past the spacer plus the title. After that it shows the title. For example,
            // with a 300px spacer and a 60px title, an offset of -200 gives 200 < 360, so the bar
            // stays blank.
            if (firstBind) appBar.addOnOffsetChangedListener(
                    (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                        if (
                                titleView.getText().length() > 0
                        ) {
                            if (
                                    (-verticalOffset) < (spacer.getHeight() + titleView.getHeight())
                            ) {
                                VodUtility.setTitleBar(
                                        context,
                                        " "
                                );
                            } else {
                                VodUtility.setTitleBar(
                                        context,
                                        title
                                );
                            }
                        }
                    }
            );

            final float density = context.getResources().getDisplayMetrics().density;
            // The span count comes from a resource, so it can differ by configuration.
            // onConfigurationChanged reads it again.
            int spanCount = context.getResources().getInteger(R.integer.vod_grid_span_count);
            recyclerView = getView().findViewById(R.id.full_recyclerView);
            // A new grid manager is set on each bind. The scroll listener reads the layoutManager
            // field, not a captured value, so it always uses the current manager.
            layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            if (firstBind) recyclerView.addItemDecoration(
                    new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(
                                @NonNull Rect outRect,
                                @NonNull View view,
                                @NonNull RecyclerView parent,
                                @NonNull RecyclerView.State state
                        ) {
                            super.getItemOffsets(
                                    outRect,
                                    view,
                                    parent,
                                    state
                            );

                            // Each grid cell gets 4dp on both sides and 22dp below, truncated to
                            // pixels. For example, density 2.625 gives 10px and 57px.
                            int spacing = (int) (density * 4.0);
                            int bottomSpacing = (int) (density * 22.0);

                            outRect.set(spacing, 0, spacing, bottomSpacing);
                        }
                    }
            );
            if (firstBind) recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(
                                @NonNull RecyclerView recyclerView,
                                int dx,
                                int dy
                        ) {
                            super.onScrolled(
                                    recyclerView,
                                    dx,
                                    dy
                            );

                            // A load starts once fewer than pageSize items lie beyond the last
                            // visible one. For example, 12 items with position 5 visible gives 12
                            // - 5 = 7, which is under 12, so it loads.
                            int totalCount = layoutManager.getItemCount();
                            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                            if (
                                    ((totalCount - lastVisiblePosition) < pageSize) &&
                                            VodUtility.canLoadMore
                            ) {
                                // Clearing the flag before the request stops the following scroll
                                // callbacks from starting duplicate requests. The reply sets the
                                // flag again from the new loadedCount.
                                VodUtility.canLoadMore = false;

                                if (
                                        contentRunnable != null
                                ) {
                                    contentRunnable = null;
                                }

                                // The request's start value is one past the number already loaded,
                                // not a page index. For example, with 12 loaded it asks from 13,
                                // for 9 items, or for 18 in limited mode.
                                int nextPage = loadedCount + 1;
                                int limitCount = 9;

                                if (
                                        limited
                                ) {
                                    // In limited mode with 30 already loaded, nothing is requested
                                    // and canLoadMore stays false.
                                    if (
                                            loadedCount >= 30
                                    ) {
                                        return;
                                    }

                                    // The request size is whatever is left under the cap of 30.
                                    // For example, 27 loaded asks for 3, so the cap is reached
                                    // exactly.
                                    limitCount = 30 - loadedCount;
                                }

                                // The wrapper handler is created here on the UI thread, so replies
                                // are handled on that thread. Its checked reply is passed to
                                // listHandler, which appends it under code 5.
                                final int generation = loadGeneration;
                                contentRunnable = new myVodContentRunnable(
                                        new Handler() {
                                            @Override
                                            public void handleMessage(Message message) {
                                                // Replies to a request made before the last load are dropped.
                                                if (generation == loadGeneration) {
                                                    listHandler.handleMessage(message);
                                                }
                                            }
                                        },
                                        "subHomeNextVod",
                                        groupType,
                                        contentId,
                                        nextPage + "",
                                        String.valueOf(limitCount)
                                );

                                contentRunnable.setKeyword(
                                        categoryId
                                );

                                new Thread(
                                        contentRunnable
                                ).start();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(
                                @NonNull RecyclerView recyclerView,
                                int newState
                        ) {
                            super.onScrollStateChanged(
                                    recyclerView,
                                    newState
                            );
                        }
                    }
            );
            // scrollView and rowContainer are looked up on every bind, including when the root
            // view is reused, and the handlers use them to show the rows.
            scrollView = getView().findViewById(R.id.scrollView);
            rowContainer = getView().findViewById(R.id.row_container);
        }
    }

    /**
     * Fills the page header from menu info. It is called by menuHandler with the group's info, or
     * by listHandler with a list's menu when no group was loaded. It assumes bindViews has set
     * every view field. It also decides the page title, the logged screen name and the rank and
     * description texts.
     */
    public final void bindMenuInfo(
            menuInfo data
    ) {
        if (
                context != null &&
                        CanvasMgr.getInstance().isCanvas2Active() &&
                        !isHidden() &&
                        !isRemoving()
        ) {
            contentLayout.setVisibility(View.VISIBLE);

            // Group types get a full header with title text and an optional image, and the toolbar
            // starts blank. The offset listener then shows the title once the header has scrolled
            // away. Other types hide the header and show the title directly in the toolbar.
            if (
                    "group".equalsIgnoreCase(groupType) ||
                            "hotgroup".equalsIgnoreCase(groupType)
            ) {
                VodUtility.setTitleBar(context, "");
                titleLayout.setVisibility(View.VISIBLE);
                groupHeaderLayout.setVisibility(View.VISIBLE);
                // The menu name is used only when no title came with the arguments. The click
                // event is logged here because loadContent's trackClick does nothing while the
                // title is empty.
                if (TextUtils.isEmpty(title)) {
                    title = data.getName();
                    trackClick();
                }
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                // Without a header picture the image layout is hidden, and the header gets a solid
                // color instead of the default image background.
                if (TextUtils.isEmpty(data.getMenuPic01())) {
                    titleLayout.setVisibility(View.GONE);
                    groupHeaderLayout.setBackgroundColor(context.getResources().getColor(R.color.cs_base));
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    groupHeaderLayout.setBackground(context.getResources().getDrawable(R.drawable.vod_movie_detail_image_default_bg));

                    // The same picture is loaded twice: as-is into headerImage, and fitted into
                    // blurImage, whose callback can blur it further.
                    Picasso.get().load(PicassoHelper.emptyToNull(data.getMenuPic01()))
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.default_movie)
                            .error(R.drawable.default_movie)
                            .tag("PICASSO")
                            .noFade()
                            .into(headerImage);

                    Picasso.get().load(PicassoHelper.emptyToNull(data.getMenuPic01()))
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.default_movie)
                            .error(R.drawable.default_movie)
                            .tag("PICASSO")
                            .noFade()
                            .fit()
                            .into(
                                    blurImage,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // The blur runs only on tablets. The attachment checks
                                            // are repeated because this callback comes later,
                                            // after the image has loaded.
                                            if (
                                                    isTablet &&
                                                            context != null &&
                                                            CanvasMgr.getInstance().isCanvas2Active() &&
                                                            !isHidden() &&
                                                            !isRemoving()
                                            ) {
                                                try {
                                                    // Blurry captures what blurImage currently shows and
                                                    // writes the blurred, color-tinted result back into
                                                    // the same view. The radius and the ARGB overlay all
                                                    // come from integer resources.
                                                    Blurry.with(context)
                                                            .radius(context.getResources().getInteger(R.integer.vod_bg_blur_radius))
                                                            .color(
                                                                    Color.argb(
                                                                            context.getResources().getInteger(R.integer.vod_bg_blur_bg_alpha),
                                                                            context.getResources().getInteger(R.integer.vod_bg_blur_bg_red),
                                                                            context.getResources().getInteger(R.integer.vod_bg_blur_bg_green),
                                                                            context.getResources().getInteger(R.integer.vod_bg_blur_bg_blue)
                                                                    )
                                                            )
                                                            .async()
                                                            .capture(blurImage)
                                                            .into(blurImage);
                                                } catch (Exception e) {
                                                    Log.w("RankListPageFragment", Log.getStackTraceString(e));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(
                                                Exception e
                                        ) {
                                            Log.w("RankListPageFragment", Log.getStackTraceString(e));
                                        }
                                    }
                            );
                    }
            } else {
                titleLayout.setVisibility(View.GONE);
                groupHeaderLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                // The left padding of the grid is copied to all four sides. For example, a left
                // padding of 16px gives 16px on every side.
                int paddingLeft = recyclerView.getPaddingLeft();
                recyclerView.setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);
                if (TextUtils.isEmpty(title)) {
                    title = data.getName();
                    trackClick();
                }
                VodUtility.setTitleBar(
                        context,
                        title
                );
            }

            // The screen view is logged with the title as chosen above, which is either the
            // argument title or the menu name.
            FirebaseManager.logScreenView(title, "RankListPageFragment");

            try {
                // The menu's description replaces any description taken from the arguments. A
                // failure while reading it leaves an empty string, which hides the rank text
                // below.
                rankText = data.getDesc();
            } catch (Exception e) {
                Log.w("RankListPageFragment", Log.getStackTraceString(e));
                rankText = "";
            }

            if (
                    rankText != null &&
                            !rankText.isEmpty()
            ) {
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(rankText);
            } else {
                rankView.setVisibility(View.GONE);
            }

            // The URL is kept in the view's tag, so the click handler reads the current value. The
            // web view opens only when the context is the Twm activity and the URL is not empty.
            if (
                    !TextUtils.isEmpty(data.getIntroUrlTitle())
            ) {
                descriptionView.setText(data.getIntroUrlTitle());
                descriptionView.setTag(data.getIntroUrl());
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setOnClickListener(v -> {
                    if (
                            v.getTag() != null
                    ) {
                        String url = (String) v.getTag();
                        if (!TextUtils.isEmpty(url)) {
                            if (context instanceof Twm) {
                                ((Twm) context).openWebView(url);
                            }
                        }
                    }
                });
            } else {
                descriptionView.setText("");
                descriptionView.setVisibility(View.GONE);
                descriptionView.setTag(null);
            }
        }
    }

    /**
     * Resets the page to its loading state and starts the first request. Group types ("group" or
     * "hotgroup", compared without case) go to menuHandler; every other type goes straight to
     * listHandler. Any failure, such as missing arguments or a null type, is only logged.
     */
    private void loadContent() {
        // Bumping the generation makes pending next-page replies from the previous load get
        // dropped.
        loadGeneration++;
        try {
            // The title, description and type are read again from the arguments on every load, so
            // values written by bindMenuInfo are replaced until the new reply arrives.
            Bundle bundle = getArguments();
            title = bundle.getString(VodUtility.titleKey);
            rankText = bundle.getString(VodUtility.descKey);
            groupType = bundle.getString(VodUtility.typeKey);
            contentId = bundle.getString("ContentId");
            showRank = bundle.getBoolean("showRank", false);
            // Only the loading layout stays visible. The rows from any earlier load are removed,
            // so a reload does not add them twice.
            headerLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            rowContainer.setVisibility(View.GONE);
            rowContainer.removeAllViews();
            loadedCount = 0;
            trackClick();

            if (
                    contentRunnable != null
            ) {
                contentRunnable = null;
            }

            if (
                    groupType.toLowerCase().equals("hotgroup") ||
                            groupType.toLowerCase().equals("group")
            ) {
                groupHeaderLayout.setVisibility(View.VISIBLE);
                headerImage.setVisibility(View.VISIBLE);
                // The group request passes "1" and "10" as its last two arguments, while the list
                // request passes "1" and "6". Both send the category id as their keyword.
                contentRunnable = new myVodContentRunnable(menuHandler, "subhotgroup", groupType, contentId, "1", "10");
                contentRunnable.setKeyword(categoryId);
                new Thread(contentRunnable).start();
            } else {
                groupHeaderLayout.setVisibility(View.GONE);
                headerImage.setVisibility(View.GONE);
                contentRunnable = new myVodContentRunnable(listHandler, "subHomeVod", groupType, contentId, "1", "6");
                contentRunnable.setKeyword(categoryId);
                new Thread(contentRunnable).start();
            }
        } catch (Exception e) {
            Log.w("RankListPageFragment", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPageSelected() {

    }

    /**
     * Shows the page title in the toolbar again and logs the click, but only while the page is
     * attached, active and shown.
     */
    @Override
    public void onRefresh() {
        if (
                context != null &&
                        CanvasMgr.getInstance().isCanvas2Active() &&
                        !isHidden() &&
                        !isRemoving()
        ) {
            VodUtility.setTitleBar(
                    context,
                    title
            );
            trackClick();
        }
    }

    /**
     * Logs a content click event with the current title. Nothing is logged while the title is
     * empty. Failures, such as resource lookups on a detached fragment, are only logged.
     */
    public final void trackClick() {
        try {
            if (
                    !TextUtils.isEmpty(title)
            ) {
                FirebaseManager.logActionEvent(
                        "Click",
                        getString(R.string.firebase_action_content_title),
                        getString(R.string.fireabse_label_content_click, title)
                );
            }
        } catch (Exception e) {
            Log.w("RankListPageFragment", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs after the view is created. It binds the views and takes focus for the root view. The
     * category id is set here from the saved arguments, before onResume's loadContent sends it as
     * the request keyword.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();

        if (
                getView() != null
        ) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }

        // categoryId stays an empty string when there are no arguments; the row click handlers
        // then pass a null bundle.
        if (
                argumentBundle != null
        ) {
            categoryId = argumentBundle.getString("uxCategoryId", "");
        }
    }

    /**
     * Applies the size resources of the new configuration to the grid and the header without
     * recreating the view.
     */
    @Override
    public void onConfigurationChanged(
            @NonNull Configuration newConfig
    ) {
        super.onConfigurationChanged(newConfig);
        if (
                !isRemoving() &&
                        !isDetached()
        ) {
            if (
                    layoutManager != null &&
                            context != null &&
                            headerImage != null
            ) {
                // The grid's column count follows the new configuration, and the existing grid
                // items are laid out again by the manager.
                layoutManager.setSpanCount(context.getResources().getInteger(R.integer.vod_grid_span_count));

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
                TypedValue outValue = new TypedValue();
                getResources().getValue(R.dimen.vod_header_image_width_percent, outValue, true);
                float widthRatio = outValue.getFloat();
                params.matchConstraintPercentWidth = widthRatio;
                headerImage.setLayoutParams(params);

                ConstraintLayout.LayoutParams paramsSpace = (ConstraintLayout.LayoutParams) spacer.getLayoutParams();
                paramsSpace.dimensionRatio = getString(R.string.vod_spacer_dimension_ratio);
                spacer.setLayoutParams(paramsSpace);

                float titleSize = getResources().getDimension(R.dimen.vod_header_title_size);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

                float rankSize = getResources().getDimension(R.dimen.vod_header_sub_title_size);
                rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankSize);
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankSize);

                // Row item widths were computed from the old screen width when the rows were
                // built, so a visible page with group rows is reloaded to rebuild them. A plain
                // grid keeps its adapter.
                if (
                        menuGroup != null &&
                                menuGroup.getVideoLists() != null &&
                                menuGroup.getVideoLists().length > 0 &&
                                isVisible()
                ) {
                    loadContent();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // The arguments are captured on the first call only. A later view creation keeps the
        // bundle that was captured first.
        if (
                argumentBundle == null
        ) {
            argumentBundle = getArguments();
        }

        // The root view is inflated once and reused whenever the view is created again. bindViews
        // then sees the same app bar and skips adding its listeners a second time.
        if (
                rootView == null
        ) {
            rootView = inflater.inflate(
                    R.layout.fragment_vod_ranklist_page,
                    container,
                    false
            );
        }

        // An Android view can only have one parent, so a reused root view is removed from its old
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (
                parent != null
        ) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Dismisses the shared progress and alert dialogs and resets the shared status flag that the
     * row clicks also set.
     */
    @Override
    public void onDestroy() {
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();

        VodUtility.statusFlag = "no";
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the reference is dropped; the handlers' own checks on context, canvas and visibility
     * decide whether a later reply is shown.
     */
    @Override
    public void onPause() {
        if (
                contentRunnable != null
        ) {
            contentRunnable = null;
        }
        super.onPause();
    }

    /**
     * Every resume runs a full reload while the page is active and shown, so returning to the page
     * fetches fresh content and clears any extra pages that were loaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (
                CanvasMgr.getInstance().isCanvas2Active() &&
                        !isHidden() &&
                        !isRemoving()
        ) {
            loadContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (
                CanvasMgr.getInstance().isCanvas2Active() &&
                        !isHidden()
        ) {
            isRemoving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
