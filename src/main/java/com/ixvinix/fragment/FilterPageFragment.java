/*
 * Shows one category's filter rows above a grid of videos that loads more pages as the user
 * scrolls. buildFilterSections turns each FilterType of the CategoryMenu from the arguments into a
 * row of options. buildOptionRow records the chosen condition for each lowercase type key in
 * selectedFilters and selectedLabels, and these two maps feed both the summary text and every
 * video request. Requests are FindFilterCategoryVideoListRunnable tasks put on the queue of a
 * single-thread executor, and results come back through handler, where message 1111 replaces the
 * grid and 2222 appends to it. setupList builds the filters before the header because setupHeader
 * uses filterContainer, which is assigned during filter building.
 */
package com.ixvinix.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixvinix.runnable.FindFilterCategoryVideoListRunnable;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.FilterCondition;
import com.solnonia.ux.domain.FilterType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FilterPageFragment extends BaseFragment
{
    /**
     * Fragment arguments, read once in onCreateView and kept for later default lookups.
     */
    private Bundle arguments;
    private View view;
    private RecyclerView recyclerView;
    private FilteredMoviesAdapter adapter;
    private GridLayoutManager layoutManager;
    private AppBarLayout appBarLayout;
    private CategoryMenu categoryMenu;
    private String categoryTitle;
    private LinearLayout stickyHeader;
    private LinearLayout filterContainer;
    private final int startPage = 1;
    /**
     * Number of videos asked for per request; loadThreshold is half of it, so 12.
     */
    private final int pageSize = 24;
    private final int loadThreshold = pageSize/2;
    /**
     * Unbounded queue that doubles as the executor's work queue; tasks are added to it directly
     * rather than through execute.
     */
    private final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
    /**
     * One core thread and at most one thread, so queued video requests run one at a time in the
     * order they were added.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
    /**
     * Maps a lowercase filter type key to the id of its selected FilterCondition; missing keys
     * fall back to "" or defaultSellType when a request is built.
     */
    private final Map selectedFilters = new HashMap();
    /**
     * Same keys as selectedFilters, but holding the selected condition's description for the
     * summary line.
     */
    private final Map selectedLabels = new HashMap();
    private TextView summaryView;
    private final String orderByKey = "orderby";
    private final String subcategoryKey = "subcategory";
    private final String yearKey = "year";
    private final String countryKey = "country";
    private final String sellTypeKey = "selltype";
    /**
     * Every video loaded so far, in display order; null after an empty first result.
     */
    private baseVideoDisplayData[] videos;
    private TextView emptyView;
    private FindFilterCategoryVideoListRunnable videoListRunnable;
    private Toolbar toolbar;
    /**
     * Despite its name, holds the count of videos loaded so far, not a page index; requests pass
     * currentPage + 1, so after a first result of 24 videos the next request passes "25".
     */
    private int currentPage = 0;
    /**
     * Sell type sent when no selltype filter is selected, taken from the "filterSellType"
     * argument.
     */
    private String defaultSellType = "";

    @Override
    public void onReset()
    {

    }

    /**
     * Report page title.
     */
    @Override
    public void reportPageTitle()
    {
        // categoryTitle starts as a string resource and is replaced by the menu name in
        // onActivityCreated.
        VodUtility.setTitleBar(context, categoryTitle);
    }

    /**
     * Dp to px int.
     *
     * @param dp the dp
     * @return the int
     */
    public final int dpToPx(int dp)
    {
        // applyDimension scales by display density and the cast truncates; at density 1.5, 10dp
        // gives 15px, and at 2.0, 12dp gives 24px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Setup header.
     */
    public final void setupHeader()
    {
        // Works only after onCreateView has returned a view.
        if (getView() == null)
            return;

        stickyHeader = getView().findViewById(R.id.sticky_header);
        toolbar = getView().findViewById(R.id.toolbar);
        appBarLayout = getView().findViewById(R.id.app_bar_layout);

        // post defers the copy until after layout, when stickyHeader has a measured height; called
        // at once it could read 0.
        stickyHeader.post(this::syncToolbarHeight);
        // filterContainer is assigned in buildFilterSections, so this method must run after it.
        filterContainer.post(this::syncAppBarHeight);
        // The method reference is cast to select the offset listener overload of
        // addOnOffsetChangedListener.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        stickyHeader.setOnClickListener(this::onStickyClicked);
    }

    /**
     * Build filter sections.
     */
    public final void buildFilterSections()
    {
        // Without a menu or a view, no rows are built and filterContainer and summaryView stay
        // unassigned.
        if (categoryMenu == null || getView() == null)
            return;

        filterContainer = getView().findViewById(R.id.loading_panel);
        summaryView = getView().findViewById(R.id.summary_view);

        List filterTypeList = categoryMenu.getFilterTypeList();

        // An empty or null filter list builds no rows and leaves the summary text unset.
        if (filterTypeList != null && filterTypeList.size() > 0)
        {
            Iterator iterator = filterTypeList.iterator();
            while (iterator.hasNext())
            {
                FilterType filter = (FilterType) iterator.next();

                // A filter with no type or no conditions ends the whole loop, so later filters get
                // no row and updateSummary is skipped.
                if (TextUtils.isEmpty(filter.getType()) || (filter.getFilterConditions() == null))
                    return;

                // An empty default makes buildOptionRow select the first option of the row.
                String defaultValue = "";

                // Only orderby and selltype can take a preset selection from the arguments; all
                // other types start on their first option.
                if (filter.getType().equalsIgnoreCase(orderByKey))
                {
                    if ((arguments != null) && arguments.containsKey("default_orderBy"))
                        defaultValue = arguments.getString("default_orderBy");
                }
                else
                {
                    if (filter.getType().equalsIgnoreCase(sellTypeKey))
                    {
                        if ((arguments != null) && arguments.containsKey("default_sellType"))
                            defaultValue = arguments.getString("default_sellType");
                    }
                }
                // The key is lowercased so it matches the lowercase key constants used when
                // requests are built.
                addFilterSection(filter.getType().toLowerCase(), filter.getDesc(), filter.getFilterConditions(), defaultValue);
            }
            // Runs after all rows exist, because each row's buildOptionRow call is what fills
            // selectedLabels.
            updateSummary();
        }
    }

    /**
     * Combine summary string.
     *
     * @param summary the summary
     * @param key     the key
     * @return the string
     */
    public final String combineSummary(String summary, String key)
    {
        // No summary part is added for a key with nothing selected, or whose selected id contains
        // "[[__all__]]".
        if ((selectedFilters.get(key) == null) || (((String) selectedFilters.get(key)).contains("[[__all__]]")))
        {

        }
        else if (summary == null || selectedLabels.get(key) == null)
        {
            if (selectedLabels.get(key) != null)
                summary = (String) selectedLabels.get(key);
        }
        else
        {
            // Joins parts with two spaces, a slash and two spaces; labels "Action" then "2020"
            // give "Action  /  2020".
            summary = summary + "  /  " + (String) selectedLabels.get(key);
        }

        return summary;
    }

    /**
     * Sync toolbar height.
     */
    public final void syncToolbarHeight()
    {
        // Makes the collapsed toolbar exactly as tall as the sticky header that replaces the
        // filters, which keeps the collapse point in onAppBarOffsetChanged aligned.
        toolbar.getLayoutParams().height = stickyHeader.getHeight();
        toolbar.setMinimumHeight(stickyHeader.getHeight());
    }

    /**
     * Sync app bar height.
     */
    public final void syncAppBarHeight()
    {
        // Sizes the app bar to the measured filter rows so that collapsing it scrolls them fully
        // away.
        appBarLayout.getLayoutParams().height = filterContainer.getHeight();
    }

    /**
     * On app bar offset changed.
     *
     * @param appBar       the app bar
     * @param verticalOffset the vertical offset
     */
    public final void onAppBarOffsetChanged(AppBarLayout appBar, int verticalOffset)
    {
        // The offset equals toolbar height minus app bar height only when fully collapsed; for an
        // app bar of 300px and a toolbar of 80px, that is at -220.
        if (verticalOffset == toolbar.getHeight() - appBarLayout.getHeight())
        {
            // Fully collapsed: the one-line sticky summary replaces the filter rows.
            stickyHeader.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.GONE);
        }
        else
        {
            filterContainer.setVisibility(View.VISIBLE);
            stickyHeader.setVisibility(View.GONE);
        }
    }

    /**
     * On sticky clicked.
     *
     * @param view the view
     */
    public final void onStickyClicked(View view)
    {
        // Tapping the sticky summary expands the app bar with animation and shows the filter rows
        // again.
        appBarLayout.setExpanded(true, true);
        filterContainer.setVisibility(View.VISIBLE);
        stickyHeader.setVisibility(View.GONE);
    }

    /**
     * On filter option clicked.
     *
     * @param key       the key
     * @param optGroup  the opt group
     * @param selected  the selected
     * @param container the container
     * @param view      the view
     */
    public final void onFilterOptionClicked(String key, List optGroup, TextView selected, LinearLayout container, View view)
    {
        // Tapping the option that is already selected does nothing, so no duplicate request is
        // queued; ids are compared ignoring case.
        if (selectedFilters.get(key) != null && ((String) selectedFilters.get(key)).equalsIgnoreCase(((FilterCondition) optGroup.get(selected.getId())).getId()))
            return;

        // Every option in the row is reset to the unselected color, and on tablets to the normal
        // typeface, before the tapped one is highlighted.
        for (int i = 0; i < container.getChildCount(); ++i)
        {
            TextView child = (TextView) container.getChildAt(i);
            child.setTextColor(context.getResources().getColor(R.color.filter_page_color_3));

            if(isTablet)
                child.setTypeface(Typeface.DEFAULT);
        }

        selected.setTextColor(context.getResources().getColor(R.color.filter_page_color));

        if(isTablet)
            selected.setTypeface(Typeface.DEFAULT_BOLD);

        // selected.getId() is the option's index in optGroup, set in buildOptionRow, so it looks
        // up the tapped condition.
        selectedFilters.put(key, ((FilterCondition) optGroup.get(selected.getId())).getId());
        selectedLabels.put(key, ((FilterCondition) optGroup.get(selected.getId())).getDesc());
        updateSummary();

        // A new filter starts the list again from the first result.
        currentPage = 0;
        // Blocks onScrolled from queuing a next-page request until the handler reports the new
        // first result.
        VodUtility.hasMoreData = false;
        // Drops requests still waiting in the queue; a request already running on the worker
        // thread still completes.
        taskQueue.clear();
        // Builds the request from all current selections; keys with no selection send "", except
        // selltype, which sends defaultSellType.
        videoListRunnable = new FindFilterCategoryVideoListRunnable(context, handler, "FirstFound", categoryMenu.getId(), selectedFilters.containsKey(subcategoryKey) ? (String) selectedFilters.get(subcategoryKey) : "",
                selectedFilters.containsKey(yearKey) ? (String) selectedFilters.get(yearKey) : "",
                selectedFilters.containsKey(orderByKey) ? (String) selectedFilters.get(orderByKey) : "",
                selectedFilters.containsKey(countryKey) ? (String) selectedFilters.get(countryKey) : "",
                selectedFilters.containsKey(sellTypeKey) ? (String) selectedFilters.get(sellTypeKey) : defaultSellType,
                String.valueOf(currentPage + 1),
                String.valueOf(pageSize));

        taskQueue.add(videoListRunnable);
    }

    /**
     * Build option row layout.
     *
     * @param key     the key
     * @param optGroup the opt group
     * @param condsId   the conds id
     * @return the linear layout
     */
    public LinearLayout buildOptionRow(String key, List optGroup, String condsId)
    {
        // One horizontal row holding a TextView per condition, added in the same order as
        // optGroup.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(params);

        for (int i = 0; i < optGroup.size(); i++)
        {
            TextView filterItem = new TextView(getContext());

            // An empty description is shown as no text.
            filterItem.setText(TextUtils.isEmpty(((FilterCondition) optGroup.get(i)).getDesc()) ? null : ((FilterCondition) optGroup.get(i)).getDesc());
            filterItem.setTextSize(context.getResources().getInteger(R.integer.filter_item_text_size));
            filterItem.setTextColor(context.getResources().getColor(R.color.filter_page_color_3));

            if(isTablet)
                filterItem.setPadding(dpToPx(12), 0, dpToPx(12), 0);

            // An option is preselected when its id equals condsId, or when it is the first option
            // and condsId is empty; a nonempty condsId that matches no id leaves the key
            // unselected.
            if (condsId.equals(((FilterCondition) optGroup.get(i)).getId()) || (TextUtils.isEmpty(condsId) && i == 0))
            {
                filterItem.setTextColor(context.getResources().getColor(R.color.filter_page_color));

                if(isTablet)
                    filterItem.setTypeface(Typeface.DEFAULT_BOLD);

                // Filling the maps here, during the build, is what gives the first request and the
                // summary their starting values.
                selectedFilters.put(key, ((FilterCondition) optGroup.get(i)).getId());
                selectedLabels.put(key, ((FilterCondition) optGroup.get(i)).getDesc());
            }

            LinearLayout.LayoutParams filterItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The first option gets a smaller start margin than the rest: 0dp and 10dp on tablets,
            // 10dp and 16dp on phones.
            if(isTablet)
            {
                if (i == 0)
                    filterItemParams.setMargins(dpToPx(0), dpToPx(12), 0, dpToPx(12));
                else
                    filterItemParams.setMargins(dpToPx(10), dpToPx(12), 0, dpToPx(12));
            }
            else
            {
                if (i == 0)
                    filterItemParams.setMargins(dpToPx(10), dpToPx(10), 0, dpToPx(10));
                else
                    filterItemParams.setMargins(dpToPx(16), dpToPx(10), 0, dpToPx(10));
            }

            filterItem.setLayoutParams(filterItemParams);
            // The id is the option's index in optGroup; onFilterOptionClicked relies on it, so ids
            // repeat across rows and only work together with that row's optGroup.
            filterItem.setId(i);

            filterItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onFilterOptionClicked(key, optGroup, filterItem, container, view);
                }
            });

            container.addView(filterItem);
        }

        return container;
    }

    /**
     * Add filter section (scroll horizontal).
     *
     * @param key      the key
     * @param title    the title
     * @param optGroup the opt group
     * @param condsId  the conds id
     */
    public final void addFilterSection(String key, String title, List optGroup, String condsId)
    {
        // Each section is a horizontal line with an optional title and then the scrollable option
        // row.
        LinearLayout wrapper=new LinearLayout(getContext());

        wrapper.setOrientation(LinearLayout.HORIZONTAL);

        if (!TextUtils.isEmpty(title))
        {
            TextView header = new TextView(getContext());
            header.setText(title);
            header.setTextSize(context.getResources().getInteger(R.integer.filter_item_text_size));
            header.setTextColor(context.getResources().getColor(R.color.filter_page_color_2));

            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if(isTablet)
            {
                headerParams.setMargins(dpToPx(24), dpToPx(12), dpToPx(20), dpToPx(12));
            }
            else
            {
                headerParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
            }

            header.setLayoutParams(headerParams);

            wrapper.addView(header);
        }

        // The scroll bar is hidden and the row fills its RelativeLayout parent.
        final HorizontalScrollView scrollHorizontal = new HorizontalScrollView(context);
        scrollHorizontal.setHorizontalScrollBarEnabled(false);
        scrollHorizontal.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollHorizontal.addView(buildOptionRow(key, optGroup, condsId));

        RelativeLayout parentSet = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentSet.setLayoutParams(parentParams);

        //drawable overlay at the start of the option row
        TextView arrow = new TextView(context);
        // A 20dp-wide strip is added after the scroll view, so the RelativeLayout draws it on top
        // of the start of the row.
        Drawable sample = context.getResources().getDrawable(R.drawable.filter_item_gradient_bg, null);
        arrow.setBackground(sample);
        arrow.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(20), RelativeLayout.LayoutParams.MATCH_PARENT));

        //add into parent
        parentSet.addView(scrollHorizontal);
        parentSet.addView(arrow);

        //add parent into wrapper
        wrapper.addView(parentSet);

        // Sections are appended in the same order as the menu's filter list.
        filterContainer.addView(wrapper);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Starts the single worker thread now; since tasks are added straight to taskQueue rather
        // than through execute, only an already running worker will take them.
        executor.prestartAllCoreThreads();
        // Fallback title for when the arguments carry no menu.
        categoryTitle = context.getString(R.string.filter_page_category_title);

        if (arguments != null)
        {
            if (arguments.containsKey("menu_data"))
            {
                categoryMenu = (CategoryMenu) arguments.getSerializable("menu_data");

                if (categoryMenu != null)
                {
                    // A menu with an empty name gives an empty title rather than the fallback
                    // string.
                    categoryTitle = TextUtils.isEmpty(categoryMenu.getName()) ? "" : categoryMenu.getName();
                    VodUtility.setTitleBar(context, categoryTitle);
                }
            }

            if (arguments.containsKey("filterSellType"))
                defaultSellType = arguments.getString("filterSellType");
        }

        // Builds filters, header and grid and queues the first request; it runs at most once
        // because it returns when recyclerView is already set.
        setupList();

        if (getView() != null)
        {
            // Focus lets the root view receive key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The column count comes from a resource, so a new configuration, such as a rotation, can
        // change it without rebuilding the adapter.
        int newCols = context.getResources().getInteger(R.integer.filter_grid_columns);
        layoutManager.setSpanCount(newCols);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Arguments are read once; a later recreation keeps the first bundle.
        if (arguments == null)
        {
            arguments = getArguments();
        }

        // The inflated view is kept and reused, so rows and grid state survive a view recreation.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_filter_page, container, false);
        else
        {
            // A view that still has a parent cannot be added to another parent without an
            // IllegalStateException, so the reused view is detached first.
            ViewGroup parent = (ViewGroup)view.getParent();

            if(parent!=null)
            {
                parent.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Dismisses any dialogs still showing from the shared alert singleton.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();

        // shutdownNow interrupts the running request and drops the queued ones; the executor
        // cannot be restarted.
        executor.shutdownNow();

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resets pageLoadState from 1, the value set in setupList, to 0 only when the fragment is
        // visible, not being removed, and the canvas check passes.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving())
        {
            if (VodUtility.pageLoadState == 1)
                VodUtility.pageLoadState = 0;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public final void updateSummary()
    {
        List filterTypeList = categoryMenu.getFilterTypeList();

        if (filterTypeList != null && filterTypeList.size() > 0)
        {
            String summaryContent = null;
            Iterator iterator = filterTypeList.iterator();
            while (iterator.hasNext())
            {
                FilterType filter = (FilterType) iterator.next();

                if (TextUtils.isEmpty(filter.getType()) || (filter.getFilterConditions() == null))
                    return;

                summaryContent = combineSummary(summaryContent, filter.getType().toString().toLowerCase());
            }
            summaryView.setText(summaryContent);

            if (summaryContent != null)
                FirebaseManager.logScreenView(summaryContent.replaceAll(" {2}/ {2}", "/").trim(), "FilterPageFragment");
        }
    }

    private void setupList()
    {
        // The recyclerView check makes this a one-time setup, even though onActivityCreated can
        // run again on the reused view.
        if (getView() == null || recyclerView != null)
            return;

        // Must come before setupHeader, which posts work to the filterContainer assigned here, and
        // before the request below, which reads selections recorded here.
        buildFilterSections();
        setupHeader();

        this.emptyView = getView().findViewById(R.id.empty_view);

        float density = getResources().getDisplayMetrics().density;
        final float finalDensity = density;
        int cols = context.getResources().getInteger(R.integer.filter_grid_columns);
        recyclerView = getView().findViewById(R.id.filter_page_recycler_view);
        layoutManager = new GridLayoutManager(getContext(), cols, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // 10dp on every side of every item; at density 2.0 that is 20px, so adjacent
                // posters are 40px apart.
                int poster_view_adapter_space = (int) (10.0 * finalDensity);
                outRect.set(poster_view_adapter_space, poster_view_adapter_space, poster_view_adapter_space, poster_view_adapter_space);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            int totalDy = 0;// 紀錄screen收到總dy

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more when fewer than 12 items remain past the last visible position; with
                // 24 items, position 12 leaves exactly 12 and does not trigger, while position 13
                // leaves 11 and does.
                if ((layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition()) < loadThreshold && VodUtility.hasMoreData)
                {
                    // Cleared before queuing so further scroll events cannot queue the same page
                    // again; the handler sets it back once the result arrives.
                    VodUtility.hasMoreData = false;

                    // Same selections and fallbacks as the first request, with currentPage + 1 as
                    // the start value.
                    videoListRunnable = new FindFilterCategoryVideoListRunnable(context, handler, "NextFound", categoryMenu.getId(), selectedFilters.containsKey(subcategoryKey) ? (String) selectedFilters.get(subcategoryKey) : "",
                            selectedFilters.containsKey(yearKey) ? (String) selectedFilters.get(yearKey) : "",
                            selectedFilters.containsKey(orderByKey) ? (String) selectedFilters.get(orderByKey) : "",
                            selectedFilters.containsKey(countryKey) ? (String) selectedFilters.get(countryKey) : "",
                            selectedFilters.containsKey(sellTypeKey) ? (String) selectedFilters.get(sellTypeKey) : defaultSellType,
                            String.valueOf(currentPage + 1),
                            String.valueOf(pageSize));

                    taskQueue.add(videoListRunnable);
                }

                // Back at or above the starting position, the full filter rows are shown again in
                // place of the sticky header.
                if ((totalDy += dy) <= 0)
                {
                    filterContainer.setVisibility(View.VISIBLE);
                    stickyHeader.setVisibility(View.GONE);
                }
            }

        });

        // currentPage is zeroed so the first request asks from 1.
        VodUtility.pageLoadState = 1;
        currentPage = 0;
        // The first request uses the selections that buildFilterSections recorded, including any
        // presets from the arguments.
        videoListRunnable = new FindFilterCategoryVideoListRunnable(context, handler, "FirstFound", categoryMenu.getId(), selectedFilters.containsKey(subcategoryKey) ? (String) selectedFilters.get(subcategoryKey) : "",
                selectedFilters.containsKey(yearKey) ? (String) selectedFilters.get(yearKey) : "",
                selectedFilters.containsKey(orderByKey) ? (String) selectedFilters.get(orderByKey) : "",
                selectedFilters.containsKey(countryKey) ? (String) selectedFilters.get(countryKey) : "",
                selectedFilters.containsKey(sellTypeKey) ? (String) selectedFilters.get(sellTypeKey) : defaultSellType,
                String.valueOf(currentPage + 1),
                String.valueOf(pageSize));

        taskQueue.add(videoListRunnable);
    }

    /**
     * Grid callbacks: a tap opens the video and a long press sends a like.
     */
    private final FilteredMoviesAdapterDelegate adapterDelegate = new FilteredMoviesAdapterDelegate()
    {
        @Override
        public void onVideoClick(baseVideoDisplayData video)
        {
            VodUtility.openVideo(video.getSeriesType(), video.getVideoId(), video.getVideoTitle(), null);
        }

        @Override
        public void onVideoLongClick(baseVideoDisplayData video)
        {
            // Likes are sent only for a logged-in user; otherwise a long press does nothing.
            if (!VodUtility.isLoggedIn(context))
                return;

            //send Like Function
            String Type = !("0".equalsIgnoreCase(video.getSeriesType())) ? "1" : "0";
            new SendLikeUtility.FindMyVideoContentBriefThread(VodUtility.getUid(context), VodUtility.getSsoSession(context), video.getVideoId(), Type, SendLikeUtility.createHandler(context)).start();
        }
    };

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the fragment, where views can be updated.
     */
    final private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // A first result replaces the whole grid with a new adapter.
                case 1111:
                    videoList firstlist = (videoList) msg.obj;

                    // A null list, null videos or zero videos shows the empty view and sets up an
                    // adapter with a null array.
                    if (firstlist == null || firstlist.getVideos() == null || firstlist.getVideos().length == 0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                        videos = null;//reset
                        VodUtility.hasMoreData = false;

                        adapter = new FilteredMoviesAdapter(videos, adapterDelegate, isTablet);
                        recyclerView.setAdapter(adapter);
                    }
                    else if (firstlist != null && firstlist.getVideos() != null)
                    {
                        videos = firstlist.getVideos();
                        // The loaded count becomes the number of videos in this first result.
                        currentPage = videos.length;

                        if (videos.length == 0)
                            emptyView.setVisibility(View.VISIBLE);
                        else
                            emptyView.setVisibility(View.GONE);

                        // More pages remain while the total is above the loaded count; with a
                        // total of 50, loads of 24, 24 and 2 leave it true, true, then false.
                        if (firstlist.getTotalCount() > currentPage)
                            VodUtility.hasMoreData = true;
                        else
                            VodUtility.hasMoreData = false;

                        adapter = new FilteredMoviesAdapter(videos, adapterDelegate, isTablet);
                        recyclerView.setAdapter(adapter);
                    }

                    break;

                // A next-page result is appended to the existing list.
                case 2222:
                    videoList list = (videoList) msg.obj;

                    try
                    {
                        if (list != null && (list.getVideos()) != null)
                        {
                            // The merged array is handed to the existing adapter, and videos
                            // follows it so the next merge starts from the full list.
                            baseVideoDisplayData[] merged = concatVideos(videos, list.getVideos());
                            adapter.setVideos(merged);
                            videos = merged;
                            // Adds this result's length to the loaded count.
                            currentPage += list.getVideos().length;

                            if(list.getTotalCount()>currentPage)
                                VodUtility.hasMoreData = true;
                            else
                                VodUtility.hasMoreData = false;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception is only printed; hasMoreData then stays false, as
                        // onScrolled left it, so paging stops.
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Concat videos baseVideoDisplayData [ ].
     *
     * @param v1 the v 1
     * @param v2 the v 2
     * @return the baseVideo display data [ ]
     */
    private baseVideoDisplayData[] concatVideos(baseVideoDisplayData[] v1, baseVideoDisplayData[] v2)
    {
        // With no new videos, the existing array itself is returned; v1 must be non-null
        // otherwise.
        if (v2 == null)
            return v1;
        // The result holds v1 followed by v2; arrays of 24 and 24 give 48, with v2 copied starting
        // at index 24.
        baseVideoDisplayData[] ret = new baseVideoDisplayData[v1.length + v2.length];

        System.arraycopy(v1, 0, ret, 0, v1.length);
        System.arraycopy(v2, 0, ret, v1.length, v2.length);

        return ret;
    }
}
