/*
 * Shows a paged grid of videos for one category page, with up to three tabs chosen from the menu
 * data returned for that page. onResume starts a "month" request on a background thread. Its
 * reply, message 21, configures the tabs and the sub-menu popup, then showTab or
 * restoreTabStateOnResume starts the first video request. Message 4 fills the grid, and message 5
 * appends further pages that setupScrollListener requests. The page state is shared with other
 * screens through static fields of VodUtility: the saved tab, the sub-menu name and id, the type
 * name and hasMoreData.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvinix.adapter.vodGridAdapter;
import com.ixvinix.adapter.vodMonthMoreGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.MonthMoreDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.myVodMonthRunnable;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.menuData;
import com.solnonia.VOD_lib.domain.menuInfoWithMenuList;
import com.solnonia.VOD_lib.domain.videoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Each vodMonthMoreGridAdapter built here receives this fragment as its MonthMoreDelegate, so a
 * sub-menu picked in the popup comes back through onMenuSelected.
 */
public class MonthListPageFragment extends BaseFragment implements MonthMoreDelegate {
    private final static String TAG = "MonthListPageFragment";
    public String action = "";
    public GridView gridView;
    public vodGridAdapter gridAdapter;
    public final AdapterView.OnItemClickListener itemClickListener = null;
    public String mainCategory = "";
    public String contentId = "";
    public String typeId;
    public String typeName;
    /**
     * Counts the videos currently held in videoDatas. Message 21 resets it to 0, message 4 sets it
     * and message 5 adds to it. Its value plus one is the start position sent with each next-page
     * request.
     */
    public int loadedCount = 0;
    public LinearLayout listPanel;
    public LinearLayout loadingPanel;
    public TextView subtitleView;
    public LinearLayout subtitlePanel;
    /**
     * Backs both the grid adapter and the long-click handler. Each next page replaces it with a
     * new, longer array, so a click position indexes the same item the adapter shows.
     */
    public baseVideoDisplayData[] videoDatas;
    /**
     * Holds the most recently started request runnable. Setting it to null only drops the
     * reference: a thread already started keeps running and still posts to messageHandler.
     */
    public myVodMonthRunnable pageRunnable;
    public String selectedId;   //menuInfoWithMenuList id
    public int tabType = 1;     //0: no tab , 1: tab1 , 2:tab2 , 3:tab3
    public String pageTitle = "";

    public LinearLayout topPanel;
    public LinearLayout tabBar;
    public LinearLayout tabFirst;
    public LinearLayout tabSecond;
    public LinearLayout tabThird;
    public TextView tabFirstLabel;
    public TextView tabSecondLabel;
    public TextView tabThirdLabel;

    /**
     * Two rows, [0] for the first tab and [1] for the second, each holding name, id, desc and type
     * in that order. A row is filled only when that tab is shown.
     */
    public String[][] tabItems = null;
    /**
     * Sub-menus for the third tab, read back as menuInfoWithMenuList. showTab(3) and the popup
     * dismiss listener both read element 0, so they rely on the list being non-empty.
     */
    public final List menuList = new ArrayList();
    public PopupWindow sortPopup;
    public View popupView;
    /**
     * Read from the arguments in onActivityCreated and passed as the filter on every request and
     * to the popup adapters.
     */
    public String uxCategoryId = "";

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Background runnables given messageHandler therefore deliver their results to that thread,
     * where the views are changed.
     */
    public final Handler messageHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // menu data loaded
                case 21:
                    // Message 21 carries the page's menuData. Everything below resets the paging
                    // and tab state before the tabs are rebuilt from it.
                    final menuData get_menu = (menuData) msg.obj;
                    tabType = 0;
                    loadedCount = 0;
                    selectedId = "";
                    menuList.clear();
                    VodUtility.hasMoreData = false;
                    // Sized for the first and second tabs only; the third tab takes its entries
                    // from menuList.
                    tabItems = new String[2][4];
                    if (context != null) {
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        // A fresh popup view is inflated for every message 21, so the col_panel
                        // height added further down starts from the layout value instead of piling
                        // onto an earlier addition.
                        popupView = inflater.inflate(R.layout.fragment_month_list_page_popup_view, null);
                        LinearLayout col_panel = (LinearLayout) popupView.findViewById(R.id.col_panel);
                        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        // The category is compared case-insensitively. Only "storeservice" and
                        // "hotpaid" get tabs; every other category falls through to the empty
                        // display.
                        if (mainCategory.toLowerCase().equals("storeservice")) {
                            try {
                                // A title passed in the arguments wins; the menu's own name is
                                // used only when that title is null or empty.
                                if (pageTitle == null || pageTitle.length() == 0) {
                                    pageTitle = get_menu.getInfo().getName();
                                }
                                VodUtility.setTitleBar(context, pageTitle);
                                FirebaseManager.logScreenView(pageTitle, "MonthListPageFragment");

                                // The third tab appears only when the menu has at least one
                                // sub-menu.
                                if (get_menu.getSubCategoryList() == null ||
                                        get_menu.getSubCategoryList().getSubMenus() == null ||
                                        get_menu.getSubCategoryList().getSubMenus().length == 0) {
                                    tabThird.setVisibility(View.GONE);
                                } else {
                                    tabThird.setVisibility(View.VISIBLE);
                                    tabType = 3;

                                    for (int i = 0; i < get_menu.getSubCategoryList().getSubMenus().length; i++) {
                                        menuList.add(get_menu.getSubCategoryList().getSubMenus()[i]);
                                    }
                                    if (menuList != null && menuList.size() > 0) {
                                        GridView menu_column_panel = (GridView) popupView.findViewById(R.id.menu_column_panel);
                                        vodMonthMoreGridAdapter adapter = new vodMonthMoreGridAdapter(context, messageHandler, menuList, mainCategory, contentId, pageTitle, MonthListPageFragment.this, uxCategoryId);
                                        menu_column_panel.setColumnWidth(calculateColumnWidth(4));
                                        menu_column_panel.setAdapter(adapter);

                                        // Number of popup rows at four columns, which is the size
                                        // divided by four rounded up. For example, 3 items give 1
                                        // row, 8 items give 2 and 9 items give 3.
                                        int count;
                                        if (menuList.size() > 0 && menuList.size() <= 4) {
                                            count = 1;
                                        } else if (menuList.size() % 4 == 0) {
                                            count = menuList.size() / 4;
                                        } else {
                                            count = menuList.size() / 4 + 1;
                                        }

                                        // Grows the popup panel by one row height per row, so
                                        // every sub-menu cell fits without scrolling the popup.
                                        col_panel.getLayoutParams().height = col_panel.getLayoutParams().height + (count * context.getResources().getDimensionPixelSize(R.dimen.month_list_row_height));
                                    }
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabThird.setVisibility(View.GONE);
                            }
                            try {
                                if (get_menu.getServiceNew() != null) {
                                    // The visibility flag is trimmed and lowercased first, so "N"
                                    // or " n " also hides the tab. Any other value shows it.
                                    if (get_menu.getServiceNew().getIsVisiable().toLowerCase().trim().equals("n")) {
                                        tabSecond.setVisibility(View.GONE);
                                    } else {
                                        tabSecond.setVisibility(View.VISIBLE);
                                        tabSecondLabel.setText(get_menu.getServiceNew().getName());
                                        tabItems[1][0] = get_menu.getServiceNew().getName();
                                        tabItems[1][1] = get_menu.getServiceNew().getId();
                                        tabItems[1][2] = get_menu.getServiceNew().getDesc();
                                        tabItems[1][3] = get_menu.getServiceNew().getType();
                                        // The tabs are processed third, second, first, each
                                        // overwriting tabType. The selected tab ends up as the
                                        // lowest-numbered visible one: for example, with the first
                                        // tab hidden and both others shown, tabType is 2.
                                        tabType = 2;
                                    }
                                } else {
                                    tabSecond.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabSecond.setVisibility(View.GONE);
                            }
                            try {
                                if (get_menu.getServiceRank() != null) {
                                    if (get_menu.getServiceRank().getIsVisiable().toLowerCase().trim().equals("n")) {
                                        tabFirst.setVisibility(View.GONE);
                                    } else {
                                        tabFirst.setVisibility(View.VISIBLE);
                                        tabFirstLabel.setText(get_menu.getServiceRank().getName());
                                        tabItems[0][0] = get_menu.getServiceRank().getName();
                                        tabItems[0][1] = get_menu.getServiceRank().getId();
                                        tabItems[0][2] = get_menu.getServiceRank().getDesc();
                                        tabItems[0][3] = get_menu.getServiceRank().getType();
                                        // Each try block stands alone, so an exception while
                                        // reading one tab hides only that tab.
                                        tabType = 1;
                                    }
                                } else {
                                    tabFirst.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabFirst.setVisibility(View.GONE);
                            }
                            // All four VodUtility values at "no"/"no"/1/"no" mean no selection has
                            // been stored, so the default tab opens. Otherwise the stored tab and
                            // type name are reapplied.
                            if ((VodUtility.selectedMenuName.equals("no")) && (VodUtility.selectedMenuId.equals("no")) && (VodUtility.selectedTab == 1) && (VodUtility.selectedTypeName.equals("no"))) {
                                showTab(tabType);
                            } else {
                                typeName = VodUtility.selectedTypeName;
                                tabType = VodUtility.selectedTab;
                                restoreTabStateOnResume();
                            }
                        } else if (mainCategory.toLowerCase().equals("hotpaid")) {
                            try {
                                if (pageTitle == null || pageTitle.length() == 0) {
                                    pageTitle = get_menu.getInfo().getName();
                                }
                                VodUtility.setTitleBar(context, pageTitle);
                                FirebaseManager.logScreenView(pageTitle, "MonthListPageFragment");

                                if (get_menu.getSubCategoryList() == null ||
                                    get_menu.getSubCategoryList().getSubMenus() == null ||
                                    get_menu.getSubCategoryList().getSubMenus().length == 0) {
                                    tabThird.setVisibility(View.GONE);
                                } else {
                                    tabThird.setVisibility(View.VISIBLE);
                                    tabType = 3;

                                    for (int i = 0; i < get_menu.getSubCategoryList().getSubMenus().length; i++) {
                                        menuList.add(get_menu.getSubCategoryList().getSubMenus()[i]);
                                    }
                                    if (menuList != null && menuList.size() > 0) {
                                        GridView menu_column_panel = (GridView) popupView.findViewById(R.id.menu_column_panel);
                                        vodMonthMoreGridAdapter adapter = new vodMonthMoreGridAdapter(context, messageHandler, menuList, mainCategory, contentId, pageTitle, MonthListPageFragment.this, uxCategoryId);
                                        menu_column_panel.setColumnWidth(calculateColumnWidth(4));
                                        menu_column_panel.setAdapter(adapter);

                                        int count;
                                        if (menuList.size() > 0 && menuList.size() <= 4) {
                                            count = 1;
                                        } else if (menuList.size() % 4 == 0) {
                                            count = menuList.size() / 4;
                                        } else {
                                            count = menuList.size() / 4 + 1;
                                        }

                                        col_panel.getLayoutParams().height = col_panel.getLayoutParams().height + (count * context.getResources().getDimensionPixelSize(R.dimen.month_list_row_height));
                                    }
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabThird.setVisibility(View.GONE);
                            }
                            try {
                                if (get_menu.getHotPaidNew() != null) {
                                    if (get_menu.getHotPaidNew().getIsVisiable().toLowerCase().trim().equals("n")) {
                                        tabSecond.setVisibility(View.GONE);
                                    } else {
                                        tabSecond.setVisibility(View.VISIBLE);
                                        tabSecondLabel.setText(get_menu.getHotPaidNew().getName());
                                        tabItems[1][0] = get_menu.getHotPaidNew().getName();
                                        tabItems[1][1] = get_menu.getHotPaidNew().getId();
                                        tabItems[1][2] = get_menu.getHotPaidNew().getDesc();
                                        tabItems[1][3] = get_menu.getHotPaidNew().getType();
                                        tabType = 2;
                                    }
                                } else {
                                    tabSecond.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabSecond.setVisibility(View.GONE);
                            }
                            try {
                                if (get_menu.getHotPaidRank() != null) {
                                    if (get_menu.getHotPaidRank().getIsVisiable().toLowerCase().trim().equals("n")) {
                                        tabFirst.setVisibility(View.GONE);
                                    } else {
                                        tabFirst.setVisibility(View.VISIBLE);
                                        tabFirstLabel.setText(get_menu.getHotPaidRank().getName());
                                        tabItems[0][0] = get_menu.getHotPaidRank().getName();
                                        tabItems[0][1] = get_menu.getHotPaidRank().getId();
                                        tabItems[0][2] = get_menu.getHotPaidRank().getDesc();
                                        tabItems[0][3] = get_menu.getHotPaidRank().getType();
                                        tabType = 1;
                                    }
                                } else {
                                    tabFirst.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                                tabFirst.setVisibility(View.GONE);
                            }
                            if ((VodUtility.selectedMenuName.equals("no")) && (VodUtility.selectedMenuId.equals("no")) && (VodUtility.selectedTab == 1) && (VodUtility.selectedTypeName.equals("no"))) {
                                showTab(tabType);
                            } else {
                                typeName = VodUtility.selectedTypeName;
                                tabType = VodUtility.selectedTab;
                                restoreTabStateOnResume();
                            }
                        } else {
                            // Categories without tabs show the empty panel straight away and still
                            // set the title bar and log the screen view.
                            topPanel.setVisibility(View.GONE);
                            listPanel.setVisibility(View.GONE);
                            loadingPanel.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(pageTitle)) {
                                VodUtility.setTitleBar(context, "");
                            } else {
                                VodUtility.setTitleBar(context, pageTitle);
                            }
                            FirebaseManager.logScreenView(pageTitle, "MonthListPageFragment");
                        }
                    }
                    break;

                // first page of videos loaded
                case 4:
                    final videoList temp_month = (videoList) msg.obj;
                    // Message 4 is the first page of videos. A null reply, null videos or an empty
                    // array all lead to the empty display below.
                    if (temp_month != null && temp_month.getVideos() != null && temp_month.getVideos().length != 0) {
                        videoDatas = temp_month.getVideos();
                        loadedCount = videoDatas.length;
                        // More pages exist while the reported total exceeds what has been loaded.
                        // For example, a total of 20 with 9 loaded sets the flag, while 9 of 9
                        // clears it.
                        if (temp_month.getTotalCount() > loadedCount) {
                            VodUtility.hasMoreData = true;
                        } else {
                            VodUtility.hasMoreData = false;
                        }

                        // A new adapter and scroll listener are installed for each first page,
                        // which replaces any grid from an earlier tab.
                        gridAdapter = new vodGridAdapter(context, videoDatas, uxCategoryId, false, false);
                        gridView.setAdapter(gridAdapter);
                        setupScrollListener(gridView);
                        gridView.setOnItemClickListener(itemClickListener);

                        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                // When the user is not logged in, the long press is consumed
                                // without sending anything.
                                if (!VodUtility.isLoggedIn(view.getContext())) return true;

                                baseVideoDisplayData likeItem = videoDatas[position];
                                String like;
                                // The like value sent is "1" unless the item's getPosition() reads
                                // as "0".
                                if (!"0".equalsIgnoreCase(String.valueOf(likeItem.getPosition()))) {
                                    like = "1";
                                } else {
                                    like = "0";
                                }
                                new SendLikeUtility.FindMyVideoContentBriefThread(
                                        VodUtility.getUid(context),
                                        VodUtility.getToken(context),
                                        likeItem.getVideoId(),
                                        like,
                                        SendLikeUtility.createHandler(context)).start();
                                // Returning true consumes the long press, so no ordinary item
                                // click follows it.
                                return true;
                            }
                        });

                        topPanel.setVisibility(View.GONE);
                        listPanel.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        topPanel.setVisibility(View.GONE);
                        // On the third tab the list panel stays visible, which keeps the sub-menu
                        // subtitle on screen, while the empty grid is hidden.
                        if (tabType == 3) {
                            listPanel.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            listPanel.setVisibility(View.GONE);
                        }
                        loadingPanel.setVisibility(View.VISIBLE);
                    }
                    break;

                // next page of videos loaded
                case 5:
                    final videoList temp_month_more = (videoList) msg.obj;
                    if (temp_month_more != null) {
                        try {
                            if (temp_month_more.getVideos() != null && temp_month_more.getVideos().length > 0) {
                                // Message 5 is a further page. For example, 9 loaded plus 9 new
                                // makes loadedCount 18, and that count is compared against the
                                // total again.
                                loadedCount = loadedCount + temp_month_more.getVideos().length;
                                int currentPosition = loadedCount;
                                if (temp_month_more.getTotalCount() > loadedCount) {
                                    VodUtility.hasMoreData = true;
                                } else {
                                    VodUtility.hasMoreData = false;
                                }

                                baseVideoDisplayData[] new_data = concatVideoDatas(videoDatas, temp_month_more.getVideos());
                                gridAdapter.setVideos(new_data);

                                // Moves the grid to the last loaded item, index 17 in the example
                                // above.
                                gridView.setSelection(currentPosition - 1);
                                setupScrollListener(gridView);
                                // videoDatas is swapped only after the adapter has the combined
                                // array, keeping long-click positions in step with what is shown.
                                videoDatas = new_data;
                            }
                        } catch (Exception e) {
                            Log.w(TAG, Log.getStackTraceString(e));
                        }
                    }
                    break;

                // nothing to show
                case 24:
                    // Message 24 means there is nothing to show. It uses the same empty layout as
                    // an empty first page.
                    topPanel.setVisibility(View.GONE);
                    if (tabType == 3) {
                        listPanel.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        listPanel.setVisibility(View.GONE);
                    }
                    loadingPanel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void onTabOneClick(View v) {
        onTabSelected("1");
    }

    private void onTabTwoClick(View v) {
        onTabSelected("2");
    }

    private void onTabThreeClick(View v) {
        onTabSelected("3");
    }

    /**
     * Builds a new array of a followed by b. A null b returns a unchanged, and a must not be null.
     */
    private baseVideoDisplayData[] concatVideoDatas(baseVideoDisplayData[] a, baseVideoDisplayData[] b) {
        if (b == null) return a;
        baseVideoDisplayData[] result = new baseVideoDisplayData[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private void initViews() {
        if (getView() == null) return;
        // topPanel is the loading layout and loadingPanel is the empty-result panel. The
        // visibility changes throughout switch between these two and the list.
        topPanel = (LinearLayout) getView().findViewById(R.id.loading_layout);
        tabBar = (LinearLayout) getView().findViewById(R.id.tab_bar);
        tabFirst = (LinearLayout) getView().findViewById(R.id.tab_first);
        tabSecond = (LinearLayout) getView().findViewById(R.id.tab_second);
        tabThird = (LinearLayout) getView().findViewById(R.id.tab_third);
        tabFirstLabel = (TextView) getView().findViewById(R.id.tab_first_label);
        tabSecondLabel = (TextView) getView().findViewById(R.id.tab_second_label);
        tabThirdLabel = (TextView) getView().findViewById(R.id.tab_third_label);
        listPanel = (LinearLayout) getView().findViewById(R.id.list_panel);
        loadingPanel = (LinearLayout) getView().findViewById(R.id.month_list_page_loading_panel);
        subtitleView = (TextView) getView().findViewById(R.id.subtitle_view);
        subtitlePanel = (LinearLayout) getView().findViewById(R.id.subtitle_panel);
        gridView = (GridView) getView().findViewById(R.id.month_list_page_grid_view);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Grid columns are 30% of the screen width. For example, a 1080 px wide screen gives 324
        // px columns.
        int colWidth = (int) (displayMetrics.widthPixels * 0.3);
        gridView.setColumnWidth(colWidth);

        tabFirst.setOnClickListener(v -> onTabOneClick(v));
        tabSecond.setOnClickListener(v -> onTabTwoClick(v));
        tabThird.setOnClickListener(v -> onTabThreeClick(v));
    }

    /**
     * Type 0 shows the empty panel without any request. Types 1 to 3 highlight the chosen tab, set
     * typeId, typeName or selectedId, and then start the first-page request.
     */
    public final void showTab(final int type) {
        if (type == 0) {
            topPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
            if (type == 1) {
                tabFirst.setBackgroundResource(R.drawable.vod_submenu_a);
                tabFirstLabel.setTextColor(Color.rgb(68, 68, 68));

                tabSecond.setBackgroundResource(R.drawable.vod_submenu);
                tabSecondLabel.setTextColor(Color.rgb(255, 255, 255));

                tabThird.setBackgroundResource(R.drawable.vod_submenu);
                tabThirdLabel.setTextColor(Color.rgb(255, 255, 255));

                subtitleView.setVisibility(View.GONE);
                subtitlePanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.GONE);
                selectedId = "";
                try {
                    // typeId takes the entry's type field and typeName its id field; the request
                    // below passes them in that order.
                    typeId = tabItems[0][3];
                    typeName = tabItems[0][1];
                    VodUtility.selectedMenuId = "";
                    // The stored type name lets message 21 reapply this tab the next time the page
                    // loads.
                    VodUtility.selectedTypeName = typeName;
                } catch (Exception e) {
                    Log.w(TAG, Log.getStackTraceString(e));
                }
            } else if (type == 2) {
                tabFirst.setBackgroundResource(R.drawable.vod_submenu);
                tabFirstLabel.setTextColor(Color.rgb(255, 255, 255));

                tabSecond.setBackgroundResource(R.drawable.vod_submenu_a);
                tabSecondLabel.setTextColor(Color.rgb(68, 68, 68));

                tabThird.setBackgroundResource(R.drawable.vod_submenu);
                tabThirdLabel.setTextColor(Color.rgb(255, 255, 255));
                subtitleView.setVisibility(View.GONE);
                subtitlePanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.GONE);
                selectedId = "";
                try {
                    typeId = tabItems[1][3];
                    typeName = tabItems[1][1];
                    VodUtility.selectedMenuId = "";
                    VodUtility.selectedTypeName = typeName;
                } catch (Exception e) {
                    Log.w(TAG, Log.getStackTraceString(e));
                }
            } else if (type == 3) {
                tabFirst.setBackgroundResource(R.drawable.vod_submenu);
                tabFirstLabel.setTextColor(Color.rgb(255, 255, 255));

                tabSecond.setBackgroundResource(R.drawable.vod_submenu);
                tabSecondLabel.setTextColor(Color.rgb(255, 255, 255));

                tabThird.setBackgroundResource(R.drawable.vod_submenu_a);
                tabThirdLabel.setTextColor(Color.rgb(68, 68, 68));
                // The third tab opens on the first sub-menu, which requires menuList to be
                // non-empty.
                selectedId = ((menuInfoWithMenuList) menuList.get(0)).getId();

                subtitleView.setVisibility(View.VISIBLE);
                subtitlePanel.setVisibility(View.VISIBLE);
                subtitleView.setText(((menuInfoWithMenuList) menuList.get(0)).getName());
                loadingPanel.setVisibility(View.GONE);
            }

            if (pageRunnable != null) {
                pageRunnable = null;
            }
            if (type == 3) {
                // The third tab requests by category, content id and sub-menu id, while the other
                // tabs request by type. Each request asks for start position "1", and the
                // next-page requests reuse this slot.
                pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_sub_type", mainCategory, contentId, selectedId, "1", "9");
            } else {
                pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_type", typeId, typeName, selectedId, "1", "9");
            }
            pageRunnable.setFilter(uxCategoryId);
            new Thread(pageRunnable).start();
        }
    }

    /**
     * Returns the pixel width of one column when the screen is split into col columns, with 10 dp
     * taken off each column.
     */
    public final int calculateColumnWidth(final int col) {
        final int result;
        try {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The width is converted to dp, divided by the column count, reduced by 10 dp and
            // converted back. For example, 1080 px at density 3 is 360 dp; divided by 4 that is
            // 90, minus 10 gives 80 dp, which is 240 px.
            result = (int) (((double) displayMetrics.widthPixels / displayMetrics.density / col - 10.0) * displayMetrics.density);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
            // If reading the display fails, for example with no attached activity, a fixed
            // dimension is returned instead.
            return context.getResources().getDimensionPixelSize(R.dimen.month_list_item_height);
        }
        return result;
    }

    @Override
    public void onMenuSelected(final String title, final String id) {
        action = "push";
        selectedId = id;

        topPanel.setVisibility(View.VISIBLE);
        listPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);

        subtitleView.setVisibility(View.VISIBLE);
        subtitlePanel.setVisibility(View.VISIBLE);
        subtitleView.setText(title);
        sortPopup.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after the fragment's view exists; the handler and the lifecycle
        // methods below use these fields.
        initViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
        if (argumentBundle != null) {
            // Read here rather than in onResume, so every request built afterwards carries the
            // filter.
            uxCategoryId = argumentBundle.getString("uxCategoryId", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps arguments that were already set and only falls back to getArguments() when none
        // were.
        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_month_list_page, container, false);
        }
        // The cached rootView is reused across view recreations. Detaching it from its old parent
        // avoids the IllegalStateException Android throws when a view that still has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Any open progress or alert dialog is closed, and the page flag is reset, when the
        // fragment is destroyed.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        VodUtility.monthPageFlag = "no";
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the reference is cleared here; a request thread already running still posts its
        // result.
        if (pageRunnable != null) {
            pageRunnable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads only while the second canvas is active and this fragment is visible and
        // not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            try {
                final Bundle bundle = getArguments();
                // A missing arguments bundle throws here, and the catch below logs it and skips
                // the reload.
                pageTitle = bundle.getString(VodUtility.pageTitleKey);
                mainCategory = bundle.getString(VodUtility.mainCategoryKey);
                contentId = bundle.getString("ContentId");

                // Shows the loading layout and hides everything else until message 21 arrives.
                topPanel.setVisibility(View.VISIBLE);
                tabBar.setVisibility(View.GONE);
                listPanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                subtitlePanel.setVisibility(View.GONE);
                if (pageRunnable != null) {
                    pageRunnable = null;
                }
                // The "month" request takes no tab or page parameters; its reply drives the tab
                // setup in message 21.
                pageRunnable = new myVodMonthRunnable(context, messageHandler, "month", mainCategory, contentId);
                pageRunnable.setFilter(uxCategoryId);
                new Thread(pageRunnable).start();
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onRetry() {
        try {
            // Reapplies the page title to the title bar.
            VodUtility.setTitleBar(context, pageTitle);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tabs 1 and 2 reload only when they differ from the current tab, and the choice is saved in
     * VodUtility.selectedTab. Any id other than "1" or "2" is treated as the third tab.
     */
    public final void onTabSelected(String tabId) {
        if (tabId.equals("1")) {
            if (tabType != 1) {
                tabType = 1;
                VodUtility.selectedTab = 1;
                topPanel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
                showTab(tabType);
            }
        } else if (tabId.equals("2")) {
            if (tabType != 2) {
                tabType = 2;
                VodUtility.selectedTab = 2;
                topPanel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
                showTab(tabType);
            }
        } else {
            // Switching to the third tab only highlights it; no request starts until a sub-menu is
            // picked or the popup is dismissed.
            if (tabType != 3) {
                tabType = 3;
                VodUtility.selectedTab = 3;
                tabFirst.setBackgroundResource(R.drawable.vod_submenu);
                tabFirstLabel.setTextColor(Color.rgb(255, 255, 255));

                tabSecond.setBackgroundResource(R.drawable.vod_submenu);
                tabSecondLabel.setTextColor(Color.rgb(255, 255, 255));

                tabThird.setBackgroundResource(R.drawable.vod_submenu_a);
                tabThirdLabel.setTextColor(Color.rgb(68, 68, 68));
                // "no_running" tells the dismiss listener to load the first sub-menu if the popup
                // closes without a pick. When the third tab is already selected, action keeps its
                // earlier value.
                action = "no_running";
            }
            try {
                // The popup opens on every tap of the third tab, even when it is already selected.
                showSortPopup();
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public final void showSortPopup() {
        // Covers a call before message 21 has built the popup; popupView is still the one inflated
        // by that message.
        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        sortPopup.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so a tap outside closes the
        // popup.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored under the tab bar and shifted 49 px to the right.
        sortPopup.showAsDropDown(tabBar, 49, 0);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismissed without picking a sub menu: load the first one
                if (action.equals("no_running")) {
                    // Saves the first sub-menu so message 21 can restore it later, then shows it
                    // as if the user had picked it.
                    VodUtility.selectedMenuName = ((menuInfoWithMenuList) menuList.get(0)).getName();
                    VodUtility.selectedMenuId = ((menuInfoWithMenuList) menuList.get(0)).getId();
                    onMenuSelected(((menuInfoWithMenuList) menuList.get(0)).getName(), ((menuInfoWithMenuList) menuList.get(0)).getId());
                    // This local variable shadows the field, so the field pageRunnable keeps its
                    // earlier value.
                    myVodMonthRunnable pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_sub_type", mainCategory, contentId, ((menuInfoWithMenuList) menuList.get(0)).getId(), "1", "9");
                    pageRunnable.setFilter(uxCategoryId);
                    new Thread(pageRunnable).start();
                }
            }
        });
    }

    /**
     * Requests the next page when the last grid item comes into view and VodUtility.hasMoreData is
     * set.
     */
    public final void setupScrollListener(GridView view) {
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }


            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (VodUtility.hasMoreData)) {
                    // onScroll fires many times while scrolling, so the flag is cleared before the
                    // request. Only the next message 5 can set it again, which allows a single
                    // request per page.
                    VodUtility.hasMoreData = false;
                    if (pageRunnable != null) {
                        pageRunnable = null;
                    }
                    if (tabType == 3) {
                        // The start position is one past the loaded count; for example, with 9
                        // loaded the request asks from "10". The third tab pages by sub-menu and
                        // the others by type, matching showTab.
                        pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_sub_type_next", mainCategory, contentId, selectedId, (loadedCount + 1) + "", "9");
                    } else {
                        pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_type_next", typeId, typeName, selectedId, (loadedCount + 1) + "", "9");
                    }
                    pageRunnable.setFilter(uxCategoryId);
                    new Thread(pageRunnable).start();
                }
            }
        });
    }

    /**
     * Tabs 1 and 2 go through showTab. Any other saved tab is treated as the third tab and reloads
     * the sub-menu stored in VodUtility.
     */
    public final void restoreTabStateOnResume() {
        if (tabType == 1) {
            showTab(tabType);
        } else if (tabType == 2) {
            showTab(tabType);
        } else {

            tabFirst.setBackgroundResource(R.drawable.vod_submenu);
            tabFirstLabel.setTextColor(Color.rgb(255, 255, 255));

            tabSecond.setBackgroundResource(R.drawable.vod_submenu);
            tabSecondLabel.setTextColor(Color.rgb(255, 255, 255));

            tabThird.setBackgroundResource(R.drawable.vod_submenu_a);
            tabThirdLabel.setTextColor(Color.rgb(68, 68, 68));

            // "push" keeps a later popup dismiss from replacing the restored sub-menu with the
            // first one.
            action = "push";
            selectedId = VodUtility.selectedMenuId;
            tabBar.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitlePanel.setVisibility(View.VISIBLE);
            subtitleView.setText(VodUtility.selectedMenuName);
            // A local runnable again, so the field pageRunnable is not updated by this request.
            myVodMonthRunnable pageRunnable = new myVodMonthRunnable(context, messageHandler, "month_sub_type", mainCategory, contentId, selectedId, "1", "9");
            pageRunnable.setFilter(uxCategoryId);
            new Thread(pageRunnable).start();
        }
    }
}
