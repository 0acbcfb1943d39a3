/*
 * Shows a hashtag's videos in a three-column grid, with tappable rows of sort and category filters
 * and chips for switching to related tags. Each load starts a background thread that asks
 * twmGwDaoImpl for one slice of results; the thread posts a message to a static handler, which
 * runs the result against the fragment. The first result for a tag builds the filter rows, and the
 * first chip of each row becomes the active filter. Later results either replace the list
 * (pageIndex 0) or are appended for scroll paging. The shared VodUtility.canLoadMore flag gates
 * paging, so only one scroll load runs at a time.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.adapter.FilteredMoviesAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.FilteredMoviesAdapterDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.HashtagVideoListData;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.FilterCondition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list state (videos, pageIndex, filter selections) in fields that the handler reads and
 * writes directly, so all of it is changed only from handleMessage and the click and scroll
 * callbacks.
 */
public class HashtagPageFragment extends BaseFragment {
    public Bundle arguments;
    /**
     * Scroll paging starts when fewer than this many items lie past the last visible one, and each
     * request asks for twice this number of videos (24).
     */
    private final int pageSize = 12; //距離底部少於此筆數時載入更多
    private TextView emptyText; //沒有資料的提醒
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FilteredMoviesAdapter adapter;

    /**
     * Maps orderByKey and mainCategoryKey to the id of the active filter chip. An empty map means
     * no filter rows exist yet, and the next result rebuilds them.
     */
    private final Map<String, String> selectedValues = new HashMap<>();
    /**
     * Same keys as selectedValues, mapped to the visible text of the active chip, for the summary
     * line.
     */
    private final Map<String, String> selectedLabels = new HashMap<>();

    private LinearLayout collapsedFilterBar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private LinearLayout expandedFilterBar;
    private TextView filterSummary;

    private final String orderByKey = "orderby";
    private final String mainCategoryKey = "maincategory";
    /**
     * All videos loaded so far for the current tag and filters, in display order. It is null when
     * the first page came back empty.
     */
    private baseVideoDisplayData[] videos;
    private baseVideoDisplayData[] pendingVideos; //load more 時合併的影片陣列
    /**
     * Counts the videos loaded so far, not pages. Zero means the next result replaces the list
     * instead of being appended.
     */
    private int pageIndex = 0; //目前已載入的影片數
    private String tagName = "";
    /**
     * Tag names from the "tag_list" argument. Entries are cast to String wherever they are read.
     */
    private ArrayList tagList = new ArrayList();

    private final List<FilterCondition> categoryFilters = new ArrayList<>();
    private final List<FilterCondition> orderFilters = new ArrayList<>();

    /**
     * The thread for the most recent request. cancelLoading keeps the reference, so onResume can
     * see that a load was cut off. handleMessage clears it when a result arrives.
     */
    private FilterHashtagVideoListThread loadThread = null;
    /**
     * Also used as the lock object. Under it, a thread's cancel flag and its sendMessage call
     * never interleave.
     */
    private final FilterHashtagVideoListHandler handler = new FilterHashtagVideoListHandler(this);

    public HashtagPageFragment() {
        super();
    }

    /**
     * Hashtag 影片讀取結果
     */
    private static class FilterHashtagVideoListHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment in memory.
         * Every message is dropped once the fragment has been collected.
         */
        private WeakReference fragmentRef;

        public FilterHashtagVideoListHandler(HashtagPageFragment fragment) {
            /**
             * Prevent memory leak!!!!!
             */
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns quietly if the fragment is already gone. A late network reply then does
            // nothing.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            final HashtagPageFragment fragment = (HashtagPageFragment) fragmentRef.get();
            // The request has finished either way, so onResume must not treat it as a cancelled
            // load to restart.
            fragment.loadThread = null;
            // Results are ignored while the hosting activity is finishing, because the views they
            // would touch are going away.
            if (fragment.context != null && !((Activity) fragment.context).isFinishing()) {
                switch (msg.what) {
                    case 5000:
                        final HashtagVideoListData result = (HashtagVideoListData) msg.obj;
                        // The filter selections are empty on the first load and after a tag chip
                        // clears them. Only then are both rows rebuilt from the server's order and
                        // category lists, and addFilterChips fills selectedValues again.
                        if (fragment.selectedValues.isEmpty()) {
                            fragment.orderFilters.clear();
                            fragment.categoryFilters.clear();
                            fragment.selectedLabels.clear();
                            for (HashtagVideoListData.OrderBy order : result.getOrderByList()) {
                                FilterCondition filterCondition = new FilterCondition();
                                filterCondition.setDesc(order.getName());
                                filterCondition.setId(order.getId());

                                fragment.orderFilters.add(filterCondition);
                            }

                            for (HashtagVideoListData.Category category : result.getCategoryList()) {
                                FilterCondition filterCondition = new FilterCondition();
                                filterCondition.setDesc(category.getName());
                                filterCondition.setId(category.getId());
                                fragment.categoryFilters.add(filterCondition);
                            }

                            // Clears the old rows first, so that switching tags does not stack a
                            // second set of filter rows under the first.
                            fragment.expandedFilterBar.removeAllViews();
                            // 新增 filter row
                            fragment.addFilterRow(fragment.orderByKey, fragment.orderFilters);
                            fragment.addFilterRow(fragment.mainCategoryKey, fragment.categoryFilters);

                            //更新摘要
                            fragment.updateFilterSummary();
                            //同步bar
                            fragment.syncHeaderBars();
                        }
                        // pageIndex 0 means a fresh list (first load, new filter or new tag). The
                        // adapter is rebuilt instead of extended.
                        if (fragment.pageIndex == 0) {
                            // With no videos, the empty hint shows, videos becomes null and
                            // canLoadMore is left unchanged.
                            if (result.getVideoList().isEmpty()) {
                                fragment.emptyText.setVisibility(View.VISIBLE);
                                fragment.videos = null;
                            } else {
                                fragment.videos = result.getVideoList().toArray(new baseVideoDisplayData[0]);
                                // From here on, pageIndex holds how many videos are loaded. For
                                // example, 24 returned moves it from 0 to 24, so the next request
                                // asks from position 25.
                                fragment.pageIndex = fragment.videos != null ? fragment.videos.length : 0;

                                if (fragment.pageIndex == 0) {
                                    fragment.emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    fragment.emptyText.setVisibility(View.GONE);
                                }
                                // Paging stays on while the server reports more videos than are
                                // loaded. For example, a total of 50 with 24 loaded allows another
                                // load, but a total of 24 does not.
                                VodUtility.canLoadMore = result.getTotalCount() > fragment.pageIndex;
                            }
                            // A new adapter for each fresh list. Scroll loads only swap its array
                            // through setVideos.
                            fragment.adapter = new FilteredMoviesAdapter(fragment.videos, new FilteredMoviesAdapterDelegate() {
                                @Override
                                public void onVideoClick(baseVideoDisplayData movie) {
                                    // Any series type other than "0" is reported as a series in
                                    // the action log.
                                    final String isSeries = "0".equalsIgnoreCase(movie.getSeriesType()) ? "0" : "1";
                                    VodUtility.sendActionLog(fragment.context, "TAGCNTCLK", "ORGTAG=" + fragment.tagName + "&CONTENT_ID=" + movie.getVideoId() + "&IS_SERIES=" + isSeries);
                                    VodUtility.openVideo(movie.getSeriesType(), movie.getVideoId(), movie.getVideoTitle(), null);

                                }

                                @Override
                                public void onVideoLongClick(baseVideoDisplayData movie) {
                                    // Long press does nothing for a signed-out user. Otherwise it
                                    // starts a SendLikeUtility lookup for the pressed video, whose
                                    // reply goes to the handler that SendLikeUtility creates.
                                    if (!VodUtility.isLoggedIn(fragment.context)) return;

                                    final String isSeries = "0".equalsIgnoreCase(movie.getSeriesType()) ? "0" : "1";
                                    new SendLikeUtility.FindMyVideoContentBriefThread(VodUtility.getUid(fragment.context),
                                                                                      VodUtility.getToken(fragment.context),
                                                                                      movie.getVideoId(),
                                                                                      isSeries,
                                                                                      SendLikeUtility.createHandler(fragment.context))
                                            .start();
                                }
                            }, fragment.isTablet);
                            fragment.recyclerView.setAdapter(fragment.adapter);
                        } else {
                            //scroll loading
                            try {
                                // Appends a scroll page. pageIndex grows by the count actually
                                // returned, which can be fewer than the 24 requested. canLoadMore
                                // is then worked out again against the total.
                                fragment.pageIndex += result.getVideoList().size();
                                VodUtility.canLoadMore = result.getTotalCount() > fragment.pageIndex;

                                // The merged array becomes the new videos array and is handed to
                                // the existing adapter. Any exception here is only logged, which
                                // leaves canLoadMore as it was just set.
                                fragment.pendingVideos = fragment.concatVideos(fragment.videos, result.getVideoList().toArray(new baseVideoDisplayData[0]));
                                fragment.videos = fragment.pendingVideos;
                                fragment.adapter.setVideos(fragment.videos);
                            } catch (Exception ex) {
                                Log.w("HashtagPageFragment",Log.getStackTraceString(ex));
                            }
                        }
                        break;
                    // Failure, or a null result. For a scroll load, paging is switched back on,
                    // because the scroll listener turned it off before the request.
                    case 5001:
                        // A failed scroll load lets the next scroll try again.
                        if (fragment.pageIndex != 0) VodUtility.canLoadMore = true;
                        break;
                }//switch end
                // Runs only when the activity is still alive. Otherwise the message is dropped
                // without calling the base handler.
                super.handleMessage(msg);
            }//if isFinishing end
        }//handlerMessage end
    }//class end

    /**
     * 合併影片陣列
     */
    private baseVideoDisplayData[] concatVideos(baseVideoDisplayData[] original, baseVideoDisplayData[] extra) {
        // Without extra videos, the original array is returned as it is, and no copy is made.
        if (extra == null) return original;
        // Copies the old videos first, then the new ones after them. For example, 24 and 12 give
        // an array of 36 with the new videos at index 24 to 35.
        final baseVideoDisplayData[] combined = new baseVideoDisplayData[original.length + extra.length];
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extra, 0, combined, original.length, extra.length);

        return combined;
    }

    /**
     * 初始化 RecyclerView 與滾動監聽
     */
    private void setupViews() {
        if (getView() == null) return;

        setupTagChips();
        bindHeaderViews();

        emptyText = getView().findViewById(R.id.thm2);

        float density = getResources().getDisplayMetrics().density;

        recyclerView = getView().findViewById(R.id.rvMovies);
        // Three columns, scrolling vertically, in normal order.
        layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.clearOnScrollListeners();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                // Gives every cell a 10dp margin on all four sides, converted to pixels with the
                // screen density.
                int margin = (int)(10.0 * density);
                outRect.set(margin, margin, margin, margin);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolledDistance = 0;
            //檢測是否在滾動
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // 檢測是否滾動過地＆資料夠多要重新去取資料
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Finds how close the list is to its end. For example, with 24 items and the last
                // visible at position 13, 11 items remain, which is under 12, so a load starts.
                final int totalItemCount = layoutManager.getItemCount();
                final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                /**
                 * 準備滾動load more!!!!
                 */
                if (totalItemCount - lastVisibleItemPosition < pageSize && VodUtility.canLoadMore) {
                    // The flag is cleared before the request, so further scroll events cannot
                    // start more loads until handleMessage sets it again.
                    VodUtility.canLoadMore = false;
                    loadVideos();
                }

                // Adds up vertical scroll since the listener was attached. Back at or above the
                // starting point, the full filter bar shows instead of the compact one.
                if ((scrolledDistance += dy) <= 0) {
                    expandedFilterBar.setVisibility(View.VISIBLE);
                    collapsedFilterBar.setVisibility(View.GONE);
                }
            }
        });

        //讀取影片列表
        VodUtility.currentPage = 1;
        // A fresh list, so the first request starts at position 1 and its result replaces the
        // contents.
        pageIndex = 0;
        loadVideos();
    }

    /**
     * 自動同步 collapsed filter bar & expanded filter bar
     */
    private void syncHeaderBars() {
        // Runs after layout so that the bars have measured heights. The toolbar takes the compact
        // bar's height, so the app bar collapses down to exactly that bar.
        collapsedFilterBar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.getLayoutParams().height = collapsedFilterBar.getHeight();
                toolbar.setMinimumHeight(collapsedFilterBar.getHeight());
            }
        });

        expandedFilterBar.post(new Runnable() {
            @Override
            public void run() {
                // The app bar's full height becomes the expanded filter bar's measured height.
                appBarLayout.getLayoutParams().height = expandedFilterBar.getHeight();
            }
        });

        // Swaps the two bars on collapse. The offset equals toolbar height minus app bar height
        // only when fully collapsed, for example -200 for a 300px app bar over a 100px toolbar.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == (toolbar.getHeight() - appBarLayout.getHeight())) {
                    collapsedFilterBar.setVisibility(View.VISIBLE);
                    expandedFilterBar.setVisibility(View.GONE);
                } else {
                    expandedFilterBar.setVisibility(View.VISIBLE);
                    collapsedFilterBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 綁定 header views
     */
    private void bindHeaderViews() {
        collapsedFilterBar = getView().findViewById(R.id.collapsedFilterBar);
        toolbar = getView().findViewById(R.id.toolbar);
        appBarLayout = getView().findViewById(R.id.app_bar);
        expandedFilterBar = getView().findViewById(R.id.expandedFilterBar);
        filterSummary = getView().findViewById(R.id.filterSummary);

        // Tapping the compact bar opens the full filter rows again.
        collapsedFilterBar.setOnClickListener(this::expandAppBar);
    }

    /**
     * 建立過濾摘要文字
     */
    private String buildFilterLabel(String summary, String key) {
        // A key with no selection, or whose id contains "ALL", adds nothing. The summary passes
        // through unchanged, possibly still null.
        if (selectedValues.get(key) == null || selectedValues.get(key).contains("ALL")) {
            return summary;
        } else {
            // Joins labels with "  /  ". For example, a sort label "Latest" followed by a category
            // label "Drama" gives "Latest  /  Drama".
            if (summary != null && selectedLabels.get(key) != null) {
                summary += "  /  " + selectedLabels.get(key);
            } else if (selectedLabels.get(key) != null) {
                summary = selectedLabels.get(key);
            }
        }
        return summary;
    }

    /**
     * 依目前條件讀取 hashtag 影片列表
     */
    private void loadVideos() {
        cancelLoading();
        // Cancels any running request first, so only the newest one can deliver. The thread asks
        // from position pageIndex + 1, for 24 videos, with the current tag and filters. Filters
        // are null before the first result has built them.
        loadThread = new FilterHashtagVideoListThread(tagName,
                                                      selectedValues.get(mainCategoryKey),
                                                      selectedValues.get(orderByKey),
                                                      pageIndex + 1,
                                                      pageSize * 2);
        loadThread.start();
    }

    private void cancelLoading() {
        // The cancel flag is set under the handler lock. A thread already inside its own locked
        // block has finished sending, and that message is removed on the next line.
        if (loadThread != null) synchronized (handler) { loadThread.cancelled = true; }
        // Removes anything already queued. After this returns, a stale result cannot reach
        // handleMessage.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新上下摘要文字
     */
    private void updateFilterSummary() {
        String summary = buildFilterLabel(null, orderByKey);
        summary = buildFilterLabel(summary, mainCategoryKey);

        filterSummary.setText(summary);
    }

    /**
     * 展開 AppBar 並顯示展開的篩選列
     */
    private void expandAppBar(View v) {
        appBarLayout.setExpanded(true, true);
        expandedFilterBar.setVisibility(View.VISIBLE);
        collapsedFilterBar.setVisibility(View.GONE);
    }

    private void onFilterSelected(String labelKey, List<FilterCondition> filterList, TextView chip, LinearLayout layout, View view) {
        // Chip ids are indexes into filterList. Nothing happens unless a selection exists for this
        // row and the tapped chip is not the active one.
        if (selectedValues.get(labelKey) != null && !selectedValues.get(labelKey).equalsIgnoreCase(filterList.get(chip.getId()).getId())) {

            // Greys every chip in this row, then highlights only the tapped one.
            for (int i = 0; i < layout.getChildCount(); i++) {
                ((TextView) layout.getChildAt(i)).setTextColor(Color.parseColor("#A0A0A0"));
            }

            chip.setTextColor(Color.parseColor("#FF6B00"));

            // Records the new id and label before updating the summary, because buildFilterLabel
            // reads them from the maps.
            selectedValues.put(labelKey, filterList.get(chip.getId()).getId());
            selectedLabels.put(labelKey, filterList.get(chip.getId()).getDesc());

            updateFilterSummary();
            // A filter change always reloads from the start. Because the selections are not empty,
            // the response keeps the existing filter rows.
            pageIndex = 0;
            loadVideos();
        }
    }

    @Override
    public void onPageShown() {
        trackTagPage();
    }

    @Override
    public void onPageHidden() {
    }

    /***---------------------------------------------------------------------------
     * Fragment 生命週期覆寫
     *---------------------------------------------------------------------------***/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (arguments != null) {
            if (arguments.containsKey("tag_name")) {
                tagName = arguments.getString("tag_name");
            }
            trackTagPage();
            FirebaseManager.logScreenView(getString(R.string.Screen_Tag_Page, tagName), "HashtagPageFragment");

            if (arguments.containsKey("tag_list")) {
                tagList = arguments.getStringArrayList("tag_list");
            }
        }

        setupViews();

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the fragment arguments once, unless the arguments field was set before the view
        // was created.
        if (arguments == null) arguments = getArguments();

        // Inflates only once and reuses the same root view when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hashtag_page, container, false);
        }

        // A view can have only one parent. The reused root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void onPause() {
        cancelLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts a load that onPause or onStop cut off. A request that has already delivered has
        // cleared loadThread, so nothing is repeated.
        if (loadThread != null && loadThread.cancelled) loadVideos();
        // Changes VodUtility.currentPage from 1 to 0 only when CanvasMgr reports canvas 2 active
        // and this fragment is shown and not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            // 追蹤分頁
            if (VodUtility.currentPage == 1) {
                VodUtility.currentPage = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        cancelLoading();
        super.onStop();
    }

    /***---------------------------------------------------------------------------
     * UI
     *---------------------------------------------------------------------------***/

    public void addFilterChips(LinearLayout filterContainer, String labelKey, List<FilterCondition> filterList) {
        for (int i = 0; i < filterList.size(); i++) {
            final TextView chip = new TextView(getContext());
            chip.setText(TextUtils.isEmpty(filterList.get(i).getDesc()) ? null : filterList.get(i).getDesc());
            chip.setTextSize(14);
            chip.setTextColor(Color.parseColor("#A0A0A0"));
            // The first chip of each row starts highlighted and is recorded as the row's
            // selection. This is what makes selectedValues non-empty after the first result.
            if (i == 0) {
                chip.setTextColor(Color.parseColor("#FF6B00"));
                selectedValues.put(labelKey, filterList.get(i).getId());
                selectedLabels.put(labelKey, filterList.get(i).getDesc());
            }

            final LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            final int horizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            final int defaultMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

            // The first chip is inset 10dp from the row's edge, and later chips are spaced 16dp
            // apart, all with 10dp above and below.
            if (i == 0) {
                chipParams.setMargins(defaultMagin, verticalMargin, 0, verticalMargin);
            } else {
                chipParams.setMargins(horizontalSpace, verticalMargin, 0, verticalMargin);
            }
            chip.setLayoutParams(chipParams);
            // The id is the index in filterList. onFilterSelected uses it to look up the chip's
            // filter condition.
            chip.setId(i);
            chip.setOnClickListener(view -> onFilterSelected(labelKey, filterList, chip, filterContainer, view)); //onFilterSelected

            filterContainer.addView(chip);
        }
    }

    public void setupTagChips() {
        View scrollView = getView().findViewById(R.id.tagScrollView);

        // With one tag or none there is nothing to switch to, so the tag row is hidden.
        if (tagList.size() <= 1) {
            scrollView.setVisibility(View.GONE);
        } else {
            final LinearLayout chipContainer = getView().findViewById(R.id.tagChipContainer);
            chipContainer.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                final TextView chip = new TextView(getContext());
                chip.setText(TextUtils.isEmpty((String) tagList.get(i)) ? null : "#" + (String) tagList.get(i));
                chip.setTextSize(14);
                chip.setTextColor(Color.parseColor("#FF6B00"));
                // The tag already shown has its chip hidden. Comparison ignores case.
                if (((String) tagList.get(i)).equalsIgnoreCase(tagName)) {
                    chip.setVisibility(View.GONE);
                } else {
                    chip.setVisibility(View.VISIBLE);
                }

                final LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                chipParams.setMargins(margin, 0, margin, 0);
                chip.setLayoutParams(chipParams);
                chip.setId(i);
                chip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < chipContainer.getChildCount(); i++) {
                            ((TextView) chipContainer.getChildAt(i)).setVisibility(View.VISIBLE);
                        }

                        chip.setVisibility(View.GONE);
                        appBarLayout.setExpanded(true, false);
                        expandedFilterBar.setVisibility(View.VISIBLE);
                        collapsedFilterBar.setVisibility(View.GONE);

                        // Uses the chip's id, which is its index in tagList, to pick the new tag.
                        tagName = (String) tagList.get(chip.getId());

                        trackTagPage();

                        // Clearing the selections makes the next result rebuild the filter rows
                        // for the new tag, and the request goes out with no filters.
                        selectedValues.clear();
                        pageIndex = 0;
                        loadVideos();
                    }
                });

                chipContainer.addView(chip);
            }
        }
    }

    private void addFilterRow(String labelKey, List<FilterCondition> filterList) {
        // Each filter row scrolls sideways on its own, with no scroll bar, inside the expanded
        // filter bar.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        expandedFilterBar.addView(scrollView);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The chips fill in before the row is attached, and this also stores the row's first chip
        // as its selection.
        addFilterChips(layout, labelKey, filterList);
        scrollView.addView(layout);
    }

    /**
     * 追蹤記錄
     */
    private void trackTagPage() {
        VodUtility.trackPageView(context, "#" + tagName, true);
    }

    /**
     * Filter Hashtag Video Thread 自動帶入條件的讀取影片列表
     */
    private class FilterHashtagVideoListThread extends Thread {
        /**
         * Written by the UI thread in cancelLoading and read by this thread. Volatile makes the
         * change visible without waiting for the lock.
         */
        public volatile boolean cancelled = false;

        private final String tagName;
        private final String mainCategory;
        private final String orderBy;
        private final int pageIndex;
        private final int pageSize;

        public FilterHashtagVideoListThread(String tagName, String mainCategory, String orderBy, int pageIndex, int pageSize) {
            this.tagName = tagName;
            this.mainCategory = mainCategory;
            this.orderBy = orderBy;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        public void run() {
            // Starts as failure. The message becomes success only when the call returns a result
            // and the thread has not been cancelled.
            Message msg = new Message();
            msg.what = 5001;

            try {
                // A missing or empty preference is sent as an empty string.
                String udsId = VodUtility.getPrefString(context, "dmsId");
                if (TextUtils.isEmpty(udsId)) udsId = "";

                // Tells the server which layout the results are for.
                String view = isTablet ? "Tablet" : "Handset";
                HashtagVideoListData result = twmGwDaoImpl.getInstance().getHashtagVideoList(tagName, mainCategory, orderBy, pageIndex, pageSize, view, udsId, true);
                // A null result leaves the failure code. On an exception, the failure message
                // carries the exception's text.
                if (!cancelled && result != null) {
                    msg.obj = result;
                    msg.what = 5000;
                }
            } catch (Exception ex) {
                Log.w("HashtagPageFragment",Log.getStackTraceString(ex));
                msg.obj = ex.getMessage();
            }

            // Sends under the same lock that cancelLoading uses to set the flag. A cancelled
            // thread therefore never posts a message, not even a failure.
            synchronized (handler) {
                if (!cancelled) handler.sendMessage(msg);
            }
        }
    }
}
