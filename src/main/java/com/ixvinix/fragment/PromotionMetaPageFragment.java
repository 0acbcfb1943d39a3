/*
 * Shows one promotion as category tabs above a paged list of its videos, switching between two
 * list adapters by category type. loadWebContent reads the promotion id, clears paging and queues
 * a PROMOTION query whose handler comes from the manager, and the results come back through the
 * delegate callbacks. onPromotionDetail builds the tabs, selects one and requests the first video
 * page, while onVideoListLoaded appends each page and onScroll asks for more at the list end. Tab
 * clicks reset paging and reload, and the passcode dialog feeds its input to the manager, whose
 * result can restart the promotion query.
 */
package com.ixvinix.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.R;
import com.ixvinix.adapter.LimitPreferentialMLBAdapter;
import com.ixvinix.adapter.LimitPreferentialVODAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.constant.LimitPromoDetailedItem;
import com.ixvinix.constant.LimitPromoExplainItem;
import com.ixvinix.custom.LazyHorizontalScrollView;
import com.ixvinix.delegate.LimitPreferialDelegate;
import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.LimitPreferentialRunnableMngr;
import com.ixvinix.manager.LimitPreferitialManager;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.baseInfoCategory;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.VOD_lib.domain.promotionVideoList;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrSupplier;

public class PromotionMetaPageFragment extends AbstractWebPrefertialFragment implements
        LimitPreferialDelegate, View.OnClickListener, DialogInterface.OnClickListener, AbsListView.OnScrollListener,
        OnLimitPromotionListener.OnLimitVideoListListener, LazyHorizontalScrollView.OnLazyScrollListener {

    public enum LIMIT_SHOW_TYPE {
        VOD, MLB;

        /**
         * Builds a new array on each call, listing both constants in declaration order.
         */
        public static LIMIT_SHOW_TYPE[] getAllTypes() {
            return new LIMIT_SHOW_TYPE[]{VOD, MLB};
        }
    }

    /**
     * Set by onPromotionDetail; onScroll and onVideoClick read it, so they expect a detail to have
     * arrived first.
     */
    public promotionDetail detail;
    public LimitPreferitialManager manager;
    public LimitPreferentialRunnableMngr runnableManager;

    public LIMIT_SHOW_TYPE showType = LIMIT_SHOW_TYPE.VOD;

    public ListView listView;

    public TextView messageView2;
    public EditText passcodeInput;

    public View emptyView;
    public View headerView;

    public String promotionId;
    public String channelName;

    public String selectedCategoryName;
    public String selectedCategoryId;

    /**
     * Holds baseInfoCategory items; populateTabs casts each element and uses its position as the
     * tab tag.
     */
    public List categories = new ArrayList<>();
    public List loadedVideos = new ArrayList<>();

    /**
     * selectedIndex is the highlighted tab. pageIndex counts the videos loaded for the current
     * category and doubles as the start index of the next request.
     */
    public int selectedIndex = 0, pageIndex = 0;
    public boolean isFreePromotion;
    /**
     * Goes true only when the server count exceeds the loaded count, and drops to false as each
     * next-page request is sent, so repeated scroll callbacks cannot send the same page twice.
     */
    public boolean canLoadMore;

    public LimitPreferentialVODAdapter vodAdapter;
    public LimitPreferentialMLBAdapter mlbAdapter;
    public BaseAdapter currentAdapter;

    public LinearLayout tabContainer;
    public LazyHorizontalScrollView tabScrollView;

    public LayoutInflater inflater;

    @Override
    public void initContent() {
        // Also assigned in initManagers; this copy lets refreshHeader call createView during view
        // setup.
        manager = LimitPreferitialManager.getInstance(getActivity(), this, this);
        messageView2 =  getView().findViewById(R.id.message_vod);
        emptyView =  getView().findViewById(R.id.container_empty_tabs);
        tabScrollView =  getView().findViewById(R.id.lazy_tabs_scroll_view);
        tabContainer =  getView().findViewById(R.id.lazy_tabs_linear);
        // Both paging buttons go to the manager as listener, not to this fragment's onClick, which
        // handles only tab views.
        getView().findViewById(R.id.button_before).setOnClickListener(manager);
        getView().findViewById(R.id.button_next).setOnClickListener(manager);
        listView =  getView().findViewById(R.id.listView);

        refreshHeader();
        listView.setOnScrollListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meta_default_page;
    }

    @Override
    public void trackChannel() {
        VodUtility.setTitleBar(context, channelName);
    }

    @Override
    public void loadWebContent() {
        // Any exception while setting up or sending the query falls back to the same message that
        // an empty promotion shows.
        try {
            initManagers();
            promotionId = getArguments().getString("promotionId", "");
            channelName = getArguments().getString("channelNameSet");
            // Paging must be reset after initManagers, since it clears the adapters that
            // initManagers obtains.
            resetPaging();
            loadPromotion();
        } catch (Exception e) {
            onPromotionQuery(LimitPreferQueryType.PROMOTION);
        }
    }

    public final void refreshHeader() {
        // A header is removed only when more than one is attached; a new one from the manager is
        // then always added.
        if (listView.getHeaderViewsCount() > 1) {
            listView.removeHeaderView(headerView);
        }
        headerView = manager.createView();
        listView.addHeaderView(headerView);
    }

    /**
     * The first call picks an adapter from the type. Later calls call setAdapter only when the
     * type actually changes, since ListView.setAdapter rebuilds the list and its scroll position.
     */
    public final void switchAdapter(LIMIT_SHOW_TYPE showType) {
        if (currentAdapter == null) {
            currentAdapter = showType == LIMIT_SHOW_TYPE.MLB ? mlbAdapter : vodAdapter;
            listView.setAdapter(currentAdapter);
        } else {
            if (showType == LIMIT_SHOW_TYPE.MLB && currentAdapter == vodAdapter) {
                listView.setAdapter(currentAdapter = mlbAdapter);
            } else if (showType == LIMIT_SHOW_TYPE.VOD && currentAdapter == mlbAdapter) {
                listView.setAdapter(currentAdapter = vodAdapter);
            }
        }
    }

    /**
     * After a reset onScroll stops paging until a page arrives, because pageIndex is 0 and
     * canLoadMore is false.
     */
    public final void resetPaging() {
        canLoadMore = false;
        loadedVideos.clear();
        vodAdapter.clear();
        mlbAdapter.clear();
        pageIndex = 0;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    public final void hideMessage() {
        messageView2.setVisibility(View.GONE);
    }

    public final void showCategories(final List list) {
        tabContainer.removeAllViews();
        // The manager receives the list, but the tabs are built from the categories field, which
        // onPromotionDetail sets to this same list just before the call.
        manager.loadCategories(list);
        populateTabs(categories);
    }

    public final View createTab(int index, String title, View.OnClickListener onClickListener) {
        View rootView = inflater.inflate(R.layout.tab_default_item, null);
        TextView textView =  rootView.findViewById(R.id.tab_item_title);
        textView.setText(title);
        // The index stored as tag is what onClick reads back to learn which tab was pressed.
        textView.setTag(Integer.valueOf(index));
        textView.setOnClickListener(onClickListener);
        return rootView;
    }

    public final void populateTabs(List categories) {
        // The tab strip stays hidden for a null list and also for a list that yields no tab views;
        // otherwise tab selectedIndex is highlighted.
        int visibility = View.GONE;
        if (categories != null) {
            visibility = View.VISIBLE;
            for (int i = 0; i < categories.size(); i++) {
                baseInfoCategory category = (baseInfoCategory) categories.get(i);
                View tab = createTab(i, category.getCategoryName(), this);
                tabContainer.addView(tab);
            }

            tabScrollView.initContent();
            tabScrollView.setOnScrollListener(this);

            if (tabContainer.getChildCount() > 0) {
                selectTab(selectedIndex);
            } else {
                visibility = View.GONE;
            }
        }
        emptyView.setVisibility(visibility);
    }

    public final void initManagers() {
        manager = LimitPreferitialManager.getInstance(getActivity(), this, this);
        runnableManager = LimitPreferentialRunnableMngr.getInstance(context);
        vodAdapter = LimitPreferentialVODAdapter.getInstance(context, this);
        mlbAdapter = LimitPreferentialMLBAdapter.getInstance(context, this);
        inflater = LayoutInflater.from(context);

        initTabScroll();
    }

    public final void initTabScroll() {
        // Scrolls the video list back to its first row before handing the tab views to the
        // manager.
        listView.setSelection(0);
        manager.setScrollViews(tabScrollView, tabContainer);
    }

    @Override
    public void onClick(View view) {
        // Only tab titles use this fragment as click listener, so the tag is always the Integer
        // set in createTab.
        int selectedIndex = (int) view.getTag();
        if (selectedIndex == this.selectedIndex) {
            return;
        }

        // The old tab must be deselected before selectedIndex is overwritten, or its highlight
        // would remain.
        tabContainer.getChildAt(this.selectedIndex).setSelected(false);
        manager.onScrolled(selectedIndex, this.selectedIndex);

        selectTab(selectedIndex);

        this.selectedIndex = selectedIndex;
        // Null items only switch and empty the adapter for the new category; resetPaging then sets
        // pageIndex to 0, so the reload starts at index 0.
        updateVideoAdapter(selectedCategoryName, null);

        resetPaging();
        loadVideoPage(pageIndex, true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                CanvasMgr.getInstance().handleBack();
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                // The negative button submits the passcode; the answer arrives later through
                // onPassCodeResult.
                String pascode = passcodeInput.getText().toString();
                if (!pascode.isEmpty()) {
                    manager.verifyPassCode(pascode);
                } else {
                    // An empty entry shows a toast and a fresh dialog without contacting the
                    // manager.
                    showToastById(R.string.VOD_science101_94, Toast.LENGTH_LONG);
                    showPasscodeDialog();
                }
                return;

            default:
                return;
        }
    }

    public final String getNoDataMessage() {
        return getString(R.string.EPG_no_channel_found2);
    }

    public final void showMessage(String message) {
        messageView2.setText((String) OrSupplier.getOrSupply(message, () -> getNoDataMessage()));
        messageView2.setVisibility(View.VISIBLE);
    }

    public final void showPasscodeDialog() {
        View emptyView = manager.createEmptyView();
        passcodeInput =  emptyView.findViewById(R.id.passcode_input_view);
        // The inflated view is a local that shadows the emptyView field; only passcodeInput is
        // kept for the dialog listener.
        VodAlert.getInstance().showViewDialog(context, emptyView, this);
    }

    @Override
    public void onDestroy() {
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        // Releases each shared instance obtained with getInstance in initManagers before the
        // superclass tears down.
        vodAdapter.clearInstance();
        mlbAdapter.clearInstance();
        runnableManager.clearInstance();
        manager.clearInstance();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPromotionQuery(LimitPreferQueryType queryType) {
        // PROMOTION also hides the tab strip, since a failed or category-less promotion has
        // nothing to select; both cases end the loading indicator.
        switch (queryType) {
            case PROMOTION:
                emptyView.setVisibility(View.GONE);
                showMessage(getString(R.string.VOD_science101_102));
                break;
            case VIDEO:
                showMessage(getString(R.string.EPG_no_channel_found2));
                break;
        }

        hideLoading();
    }

    @Override
    public void onPassCodeResult(LimitPreferitialManager.LIMIT_PASSCODE_ACTION passcodeAction) {
        switch (passcodeAction) {
            case PASS_CODE_FAILD:
                showToastById(R.string.VOD_science01_7, Toast.LENGTH_SHORT);
                showPasscodeDialog();
                break;
            case PASS_CODE_NEED:
                showPasscodeDialog();
                break;
            // A valid passcode repeats the promotion query from the start, so onPromotionDetail
            // runs again.
            case PASS_CODE_VAILD:
                loadPromotion();
                break;
        }
    }

    @Override
    public void onDataLoading() {
    }

    public final void updateVideoAdapter(String categoryName, List loadedVideos) {
        // A null category name always falls back to VOD; otherwise the manager decides from the
        // name.
        showType = categoryName != null && manager.isMlbType(categoryName) ? LIMIT_SHOW_TYPE.MLB : LIMIT_SHOW_TYPE.VOD;
        switchAdapter(showType);
        listView.requestLayout();

        switch (showType) {
            case MLB:
                // Items are selectable when PromotionUtils.isDetailPurchasable reports true for
                // the current detail.
                mlbAdapter.setSelectable(isFreePromotion);
                mlbAdapter.setItems(loadedVideos);
                break;
            default:
                vodAdapter.setSelectable(isFreePromotion);
                vodAdapter.setItems(loadedVideos);
                break;
        }
    }

    @Override
    public void onExplainClick(final promotionDetail promotion) {
        if (promotion != null) {
            LimitPromoExplainItem item = new LimitPromoExplainItem();
            item.setDetail(promotion);
            item.setShowType(showType);
            VodUtility.showPromoExplain(promotion.getPromotionName(), item);
        }
    }

    @Override
    public void onVideoClick(promotionVideo video) {
        if (manager.isValidDate(detail)) {
            LimitPromoDetailedItem item = new LimitPromoDetailedItem();
            // The category id goes into the title slot and the promotion id into the description
            // slot of the item.
            item.setTitle(selectedCategoryId);
            item.setDescription(promotionId);
            item.setShowType(showType);
            item.setVideo(video);
            VodUtility.showPromoDetailed(detail.getPromotionName(), item);
        } else {
            // Outside the valid date range no details open; the promotion's own message is shown
            // instead.
            showToast(detail.getPromotionMessage(), Toast.LENGTH_SHORT);
        }
    }

    public final void loadPromotion() {
        showLoading(getString(R.string.VOD_science02_5));
        hideMessage();
        runnableManager.setPromotionCode(promotionId);
        runnableManager.execute(LimitPreferQueryType.PROMOTION, manager.getQueryHandler());
    }

    public final void loadVideoPage(int startIndex, boolean loadHeader) {
        if (loadHeader) {
            showMessage(getString(R.string.VOD_science02_5));
        }

        // The start index travels as a string, for example "0" for the first page.
        runnableManager.setQueryParams(promotionId, selectedCategoryId, String.valueOf(startIndex));
        runnableManager.execute(LimitPreferQueryType.VIDEO, manager.getQueryHandler());
    }

    public final void selectTab(int tabPosition) {
        // Stores the name and code that the next video query and the adapter choice depend on,
        // then highlights the tab view at that position.
        selectedCategoryName = manager.getCategoryName(tabPosition);
        selectedCategoryId = manager.getCategoryCode(tabPosition);
        tabContainer.getChildAt(tabPosition).setSelected(true);
    }

    @Override
    public void onPromotionDetail(promotionDetail detailItem) {
        VodUtility.setTitleBar(context, channelName);
        FirebaseManager.logScreenView(channelName, "PromotionMetaPageFragment");

        detail = detailItem;
        // This flag is later passed to setSelectable on whichever adapter is shown.
        isFreePromotion = PromotionUtils.isDetailPurchasable(detail);
        manager.bindDetail(detailItem);
        manager.loadPoster(detailItem.serviceDesc);

        categories = detail.getVideoCategoryList();
        if (categories == null || categories.isEmpty()) {
            onPromotionQuery(LimitPreferQueryType.PROMOTION);
        } else {
            showCategories(categories);
            // Within the valid dates the tab is selected again; otherwise the manager shows the
            // promotion's message as subtitle, though loading still continues.
            if (manager.isValidDate(detail)) {
                selectTab(selectedIndex);
            } else {
                String subtitle =  detail.getPromotionMessage();
                manager.setSubtitle(subtitle);
            }

            hideLoading();
            // pageIndex is 0 here after resetPaging, so this asks for the first page.
            loadVideoPage(pageIndex, true);
        }
    }

    /**
     * Paging starts only after the first page has arrived (pageIndex > 0). The next request asks
     * for start index pageIndex, so "20" after 20 videos.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (pageIndex > 0) {
            // Runs on every scroll callback once any page has loaded.
            manager.loadPoster(detail.serviceDesc);
            // request the next page once the end of the list is reached
            if (lastVisibleItem == totalItemCount && canLoadMore) {
                canLoadMore = false;
                loadVideoPage(pageIndex, false);
            }
        }
    }

    @Override
    public void onVideoListLoaded(promotionVideoList videoList) {
        List videos = videoList.getVideos();
        // Pages accumulate, so the adapter is always given the full list. For example, with a
        // count of 45, pages of 20, 20 and 5 move pageIndex to 20, 40 and 45, and canLoadMore ends
        // false.
        loadedVideos.addAll(videos);
        // An empty page leaves pageIndex at 0, which keeps onScroll from paging at all.
        pageIndex += videos.size();
        canLoadMore = videoList.getCount() > pageIndex;
        updateVideoAdapter(selectedCategoryName, loadedVideos);
        hideMessage();
    }

    @Override
    public void onScrolledMiddle() {
    }

    @Override
    public void onReachStart() {
    }

    @Override
    public void onReachEnd() {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onStop() {
      super.onStop();
    }

    @Override
    public void onPause() {
      VodAlert.getInstance().dismissAlertDialog();
      super.onPause();
    }

    @Override
    public void onStart() {
      super.onStart();

      if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
      }
    }

    @Override
    public void onResume() {
      super.onResume();
      // Clears VodUtility.resumeFlag only when canvas 2 is active and this fragment is neither
      // hidden nor being removed.
      if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
        if (VodUtility.resumeFlag == 1) {
          VodUtility.resumeFlag = 0;
        }
      }
    }

}
