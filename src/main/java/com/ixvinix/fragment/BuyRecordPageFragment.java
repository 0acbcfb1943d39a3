/*
 * Shows a signed-in user's purchase records in one list, switched between single, yearly and times
 * records by three tab buttons, and handles refund results for single purchases. Each type owns an
 * adapter and a scroll listener. switchType resets the list, picks that pair, binds the adapter
 * and asks RecordManager to load with the fragment's Handler. The Handler routes replies into the
 * handle methods, which call onRecordLoaded or onRecordError, and loaded data ends in
 * applyRecords. initViews must run before onResume's first switchType, since both rely on what it
 * creates, and recordManager is only set in onResume.
 */
package com.ixvinix.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b2.RecordListAdapter;
import b2.TimesRecordAdapter;
import b2.SingleRecordAdapter;
import b2.YearRecordAdapter;

import b3.AccountManager;
import b3.RecordManager;
import b3.TimesRecordScrollListener;
import b3.SingleRecordScrollListener;
import b3.YearRecordScrollListener;
import b3.RecordController;
import b3.RecordScrollHandler;

import c2.SessionManager;

import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.MemberSettingType;
import com.ixvinix.utility.VodUtility;

import java.util.List;

import m4.YearRecordData;

import o4.SingleRecordData;
import o4.TimesRecordData;

import z2.RecordPageListener;

@Deprecated
public class BuyRecordPageFragment extends BaseFragment implements RecordPageListener {
    /**
     * Last reply for each record type, kept so hasRecords can check it later; each stays null
     * until that type's first reply arrives.
     */
    public SingleRecordData singleRecordData;
    public YearRecordData yearRecordData;
    public TimesRecordData timesRecordData;
    /**
     * Footer made by createFooterView; removeFooter detaches this exact instance, so it must be
     * the one added to the list.
     */
    public View footerView;
    public LinearLayout emptyView;
    public LinearLayout tabContainer;
    /**
     * Adapter bound to recordList for currentType, chosen in resetState; applyRecords does nothing
     * while it is null.
     */
    public RecordListAdapter currentAdapter;
    public YearRecordAdapter yearRecordAdapter;
    public TimesRecordAdapter timesRecordAdapter;
    public ListView recordList;
    public TextView emptyText;
    /**
     * Scroll listener of the current type, chosen in resetState alongside currentAdapter;
     * applyRecords uses it to extract rows and hands it to the adapter.
     */
    public RecordController recordController;
    public Handler handler;
    public SingleRecordScrollListener singleScrollListener;
    public TimesRecordScrollListener timesScrollListener;
    public YearRecordScrollListener yearScrollListener;
    public SingleRecordAdapter singleRecordAdapter;
    /**
     * Index of the highlighted tab button inside tabContainer: 0 single, 1 year, 2 times, matching
     * reloadTab.
     */
    public int selectedTabIndex = 0;
    /**
     * Type whose data was last requested; starts as single records, is what onResume reloads, and
     * is the type that error replies with arg1 4 are reported against.
     */
    public MemberSettingType currentType;

    public View singleTabButton;

    public View yearTabButton;

    public View timesTabButton;

    /**
     * Assigned only in onResume once the user is logged in, so methods that use it need onResume
     * to have run.
     */
    public RecordManager recordManager;

    public String title = "";
    /**
     * 記錄目前所在那一個 tab.
     */
    public String tabKey = "1";

    public BuyRecordPageFragment() {
        this.currentType = MemberSettingType.BUY_SINGLE_RECORD;
        this.currentAdapter = null;
        this.title = "";
        this.tabKey = "1";
        // Built with the no-argument constructor, so it dispatches on the Looper of the thread
        // that constructs the fragment; setCurrentType hands it to RecordManager.load.
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                final int what = msg.what;
                final Object obj = msg.obj;
                // arg1 7 carries a reply whose type is chosen by what (1 single, 3 year, 2 times,
                // 41 refund); arg1 4 is an error for whatever currentType is at that moment; any
                // other arg1 or what is ignored.
                switch (msg.arg1) {
                    case 7: {
                        if (what == 1) {
                            BuyRecordPageFragment.this.handleSingleRecordData(obj);
                            break;
                        }
                        if (what == 3) {
                            BuyRecordPageFragment.this.handleYearRecordData(obj);
                            break;
                        }
                        if (what == 2) {
                            BuyRecordPageFragment.this.handleTimesRecordData(obj);
                            break;
                        }
                        if (what == 41) {
                            BuyRecordPageFragment.this.onRefundResult(obj);
                            break;
                        }
                        break;
                    }
                    case 4: {
                        BuyRecordPageFragment.this.onRecordError(BuyRecordPageFragment.this.currentType, obj);
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Binds currentAdapter to the list; called after resetState picks a new adapter and after a
     * footer is added.
     */
    public final void setController() {
        this.recordList.setAdapter(this.currentAdapter);
    }


    @Override
    public void onRecordTypeSelected(final MemberSettingType memberSettingType) {
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD: {
                if (Integer.class.isInstance(this.singleScrollListener.getPosition())) {
                    final int intValue = (Integer) this.singleScrollListener.getPosition();
                    this.recordList.setSelection(intValue);
                    this.recordManager.setSelectedPosition(intValue);
                    this.setCurrentType(MemberSettingType.BUY_SINGLE_RECORD);
                    break;
                }
                break;
            }
            case BUY_YEAR_RECORD: {
                this.resetListForType(MemberSettingType.BUY_YEAR_RECORD);
                break;
            }
            case BUY_TIMES_RECORD: {
                this.resetListForType(MemberSettingType.BUY_TIMES_RECORD);
                break;
            }
            // A refund keeps the current controller's position as the selected one and marks the
            // manager as refreshing before the request starts.
            case REFUND_BUY_SINGLE: {
                this.recordManager.setSelectedPosition(this.recordController.getPosition());
                this.recordManager.setRefreshing(true);
                this.setCurrentType(MemberSettingType.REFUND_BUY_SINGLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTitleHidden() {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void refreshTitle() {
        // Falls back to the resource text only when no title has been resolved yet.
        if (TextUtils.isEmpty(this.title)) {
            this.title = this.getString(R.string.buy_record_page_text);
        }
        VodUtility.showToast(this.context, this.title);
    }

    /**
     * A reply counts as loaded only when it is non-null and its list has at least one row; a null
     * reply or an empty list goes to onRecordError, so an empty history shows the error text. The
     * cast throws if the reply has another type.
     */
    public final void handleSingleRecordData(final Object singleRecordData) {
        this.singleRecordData = (SingleRecordData)singleRecordData;
        if (this.singleRecordData != null && this.singleRecordData.b() != null && this.singleRecordData.b().size() > 0) {
            this.onRecordLoaded(MemberSettingType.BUY_SINGLE_RECORD, this.singleRecordData);
            return;
        }
        this.onRecordError(MemberSettingType.BUY_SINGLE_RECORD, this.singleRecordData);
    }

    /**
     * Same rule as handleSingleRecordData, applied to times records.
     */
    public final void handleTimesRecordData(final Object timesRecordData) {
        this.timesRecordData = (TimesRecordData)timesRecordData;
        if (timesRecordData != null && this.timesRecordData.b() != null && this.timesRecordData.b().size() > 0) {
            this.onRecordLoaded(MemberSettingType.BUY_TIMES_RECORD, this.timesRecordData);
            return;
        }
        this.onRecordError(MemberSettingType.BUY_TIMES_RECORD, this.timesRecordData);
    }

    /**
     * Same rule as handleSingleRecordData, applied to yearly records.
     */
    public final void handleYearRecordData(final Object yearRecordData) {
        this.yearRecordData = (YearRecordData)yearRecordData;
        if (this.yearRecordData != null && this.yearRecordData.b() != null && this.yearRecordData.b().size() > 0) {
            this.onRecordLoaded(MemberSettingType.BUY_YEAR_RECORD, this.yearRecordData);
            return;
        }
        this.onRecordError(MemberSettingType.BUY_YEAR_RECORD, this.yearRecordData);
    }

    /**
     * Single records restart from position 0 with their scroll listener re-attached; every other
     * type runs without one. The type's scroll handler is reset and its adapter emptied, so the
     * type must map to a non-null pair in getScrollHandlerForType and getAdapterForType.
     */
    public final void resetListForType(final MemberSettingType memberSettingType) {
        if (memberSettingType == MemberSettingType.BUY_SINGLE_RECORD) {
            this.recordManager.setSelectedPosition(0);
            this.recordList.setOnScrollListener(this.singleScrollListener);
        }
        else {
            this.recordList.setOnScrollListener(null);
        }
        this.getScrollHandlerForType(memberSettingType).reset();
        ((RecordListAdapter)this.getAdapterForType(memberSettingType)).clear();
    }

    public final View createFooterView() {
        // Inflated without a parent; clicks on it go to the single scroll listener, which must
        // already exist.
        final View inflate = LayoutInflater.from(this.context).inflate(R.layout.fragment_buy_record_page_inflate, null);
        inflate.setOnClickListener(this.singleScrollListener);
        return inflate;
    }

    /**
     * Shown while a new type loads; the list stays hidden until applyRecords makes it visible.
     */
    public final void showEmptyState() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.buy_record_page_empty_text);
        this.recordList.setVisibility(View.GONE);
    }

    /**
     * Only the single type gets a footer. It is added when the listener reports one and none is
     * attached, kept when the listener reports one and it is attached, and removed otherwise.
     */
    public final void updateFooter(final MemberSettingType memberSettingType) {
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD: {
                if (this.singleScrollListener.hasFooter() && this.recordList.getFooterViewsCount() == 0) {
                    this.removeFooter();
                    this.footerView = this.createFooterView();
                    this.recordList.addFooterView(this.footerView);
                    this.setController();
                    break;
                }
                if (!this.singleScrollListener.hasFooter()) {
                    this.removeFooter();
                }
                break;
            }
            default: {
                this.removeFooter();
                break;
            }
        }
    }

    /**
     * Only records the type and starts the load; the list is not reset here, which is why type
     * changes go through switchType.
     */
    public final void setCurrentType(final MemberSettingType currentType) {
        this.currentType = currentType;
        this.recordManager.load(currentType, this.handler);
    }

    /**
     * Returns early when the view does not exist yet. The adapters and listeners are built before
     * the tab handlers are attached, and the list starts hidden with the single listener and
     * single tab selected, matching the default currentType.
     */
    public final void initViews() {
        if (this.getView() == null) {
            return;
        }
        this.singleRecordAdapter = new SingleRecordAdapter(this.context);
        this.timesRecordAdapter = new TimesRecordAdapter(this.context);
        this.yearRecordAdapter = new YearRecordAdapter(this.context);
        this.singleScrollListener = new SingleRecordScrollListener(this.context, this);
        this.timesScrollListener = new TimesRecordScrollListener(this.context, this);
        this.yearScrollListener = new YearRecordScrollListener(this.context, this);
        this.recordList = (ListView)this.getView().findViewById(R.id.footnote_text);
        this.emptyView = (LinearLayout)this.getView().findViewById(R.id.content_panel);
        this.emptyText = (TextView)this.getView().findViewById(R.id.buy_record_page_empty_text);
        this.tabContainer = (LinearLayout)this.getView().findViewById(R.id.tab_container);
        (this.singleTabButton = (Button)this.getView().findViewById(R.id.single_tab_button)).setSelected(true);
        this.yearTabButton = (Button)this.getView().findViewById(R.id.tag_layout);
        this.timesTabButton = (Button)this.getView().findViewById(R.id.times_tab_button);
        this.recordList.setVisibility(View.GONE);
        this.recordList.setOnScrollListener(this.singleScrollListener);
        // Each tab reloads only when its key differs from tabKey, so tapping the active tab does
        // nothing.
        this.singleTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!tabKey.equals("1")) {
                    BuyRecordPageFragment.this.tabKey = "1";
                    reloadTab();
                }
            }
        });
        this.yearTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!tabKey.equals("2")) {
                    tabKey = "2";
                    reloadTab();
                }
            }
        });
        this.timesTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!tabKey.equals("3")) {
                    tabKey = "3";
                    reloadTab();
                }
            }
        });
        // Flag read by onResume, which tracks the page once and then clears it.
        VodUtility.pageFlag = 1;
    }

    /**
     * REFUND_BUY_SINGLE maps to the single adapter, so a refund reuses the single list; types not
     * listed give null.
     */
    public final BaseAdapter getAdapterForType(final MemberSettingType memberSettingType) {
        RecordListAdapter baseAdapter = null;
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD:
            case REFUND_BUY_SINGLE: {
                baseAdapter = this.singleRecordAdapter;
                break;
            }
            case BUY_YEAR_RECORD: {
                baseAdapter = this.yearRecordAdapter;
                break;
            }
            case BUY_TIMES_RECORD: {
                baseAdapter = this.timesRecordAdapter;
                break;
            }
            default:
                break;
        }
        return baseAdapter;
    }

    /**
     * Returns the same listener objects that the tabs use for scrolling, typed as controllers;
     * REFUND_BUY_SINGLE shares the single listener and types not listed give null.
     */
    public final RecordController getScrollHandlerForType(final MemberSettingType memberSettingType) {
        RecordScrollHandler recordScrollHandler = null;
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD:
            case REFUND_BUY_SINGLE: {
                recordScrollHandler = this.singleScrollListener;
                break;
            }
            case BUY_YEAR_RECORD: {
                recordScrollHandler = this.yearScrollListener;
                break;
            }
            case BUY_TIMES_RECORD: {
                recordScrollHandler = this.timesScrollListener;
                break;
            }
            default:
                break;
        }
        return recordScrollHandler;
    }

    /**
     * Must run after currentType changes: it drops any footer and points recordController and
     * currentAdapter at the new type's pair.
     */
    public final void resetState() {
        this.removeFooter();
        this.recordController = this.getScrollHandlerForType(this.currentType);
        this.currentAdapter = (RecordListAdapter)this.getAdapterForType(this.currentType);
    }

    /**
     * Returns false only when that type's reply has arrived and its list is null or empty. A
     * missing reply or any other type counts as having records, so before the first yearly reply
     * hasRecords(BUY_YEAR_RECORD) is true.
     */
    public final boolean hasRecords(final MemberSettingType memberSettingType) {
        boolean result = true;
        if (memberSettingType == MemberSettingType.BUY_SINGLE_RECORD) {
            if (this.singleRecordData == null) {
                return result;
            }
            final List list = this.singleRecordData.b();
            if (list == null || list.size() <= 0) {
                result = false;
            }
        }
        else if (memberSettingType == MemberSettingType.BUY_YEAR_RECORD) {
            if (this.yearRecordData == null) {
                return result;
            }
            final List list = this.yearRecordData.b();
            if (list == null || list.size() <= 0) {
                result = false;
            }
        }
        else {
            if (memberSettingType != MemberSettingType.BUY_TIMES_RECORD) {
                return result;
            }
            if (this.timesRecordData == null) {
                return result;
            }
            final List list = this.timesRecordData.b();
            if (list == null || list.size() <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * n is a View visibility for the list. With VISIBLE the controller extracts rows from the
     * reply, the footer is updated, the controller is given to the adapter and the rows are set;
     * with GONE the error text is shown, except for refunds, which only hide the list.
     */
    public final void applyRecords(final MemberSettingType memberSettingType, final Object o, final int n) {
        if (this.currentAdapter == null) {
            return;
        }
        this.recordList.setVisibility(n);
        // The adapter is cleared before refilling, so each load replaces the rows rather than
        // appending.
        if (n == View.VISIBLE) {
            this.currentAdapter.clear();
            final Object items = this.recordController.extractItems(o);
            this.updateFooter(memberSettingType);
            this.currentAdapter.setController(this.recordController);
            this.recordList.requestLayout();
            this.currentAdapter.setItems(items);
        }
        else if (memberSettingType != MemberSettingType.REFUND_BUY_SINGLE) {
            this.showErrorState();
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Builds the views once the root view exists, then lets the page take focus so key events
        // reach it.
        this.initViews();
        if (this.getView() != null) {
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        if (this.arguments == null) {
            this.arguments = this.getArguments();
        }
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_buy_record_page, viewGroup, false);
        }
        final ViewGroup viewGroup2 = (ViewGroup)this.rootView.getParent();
        if (viewGroup2 != null) {
            viewGroup2.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // Clears the session and cache before dropping the adapters, listeners and the record
        // manager.
        SessionManager.getInstance().clearSession();
        SessionManager.getInstance().clearCache();
        this.releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in, visible page that is not being removed resolves its title and reloads.
        // Any failure while reading the title argument, such as missing arguments, falls back to
        // the resource text, as does an empty result.
        if (AccountManager.getInstance().isLoggedIn() && !this.isHidden() && !this.isRemoving()) {
            try {
                this.title = VodUtility.resolveTitle(this.getArguments().getString(VodUtility.TITLE_KEY));
            }
            catch (Exception ex) {
                this.title = this.getString(R.string.buy_record_page_text);
            }
            if (TextUtils.isEmpty(this.title)) {
                this.title = this.getString(R.string.buy_record_page_text);
            }
            VodUtility.showToast(this.context, this.title);
            this.applyTitle(this.title);
            if (VodUtility.pageFlag == 1) {
                VodUtility.pageFlag = 0;
                VodUtility.trackPage(this.context, "MCPC", "");
            }
            (this.recordManager = RecordManager.getInstance(this.context)).setRefreshing(false);
            this.switchType(this.currentType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AccountManager.getInstance().isLoggedIn() && !this.isHidden()) {
            this.isRemoving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unlike showEmptyState it keeps the tabs visible and leaves the list's visibility to the
     * caller.
     */
    public final void showErrorState() {
        this.tabContainer.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.buy_record_page_empty_text_2);
    }

    /**
     * For a refund the payload must be a String message, shown through SessionManager; the three
     * list types only show the error text.
     */
    public void onRecordError(final MemberSettingType memberSettingType, final Object o) {
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD:
            case BUY_YEAR_RECORD:
            case BUY_TIMES_RECORD: {
                this.showErrorState();
                break;
            }
            case REFUND_BUY_SINGLE: {
                SessionManager.getInstance().showError(this.context, (String)o);
                break;
            }
            default:
                break;
        }
    }

    /**
     * For the list types, the list is shown only if hasRecords agrees for the manager's active
     * type, which can differ from the type just loaded. A refund toasts its message or a fixed
     * fallback text, reloads single records, and passes GONE so applyRecords hides the list
     * without the error text.
     */
    public void onRecordLoaded(final MemberSettingType memberSettingType, final Object o) {
        this.emptyView.setVisibility(View.GONE);
        int n = View.GONE;
        switch (memberSettingType) {
            case BUY_SINGLE_RECORD:
            case BUY_YEAR_RECORD:
            case BUY_TIMES_RECORD: {
                this.tabContainer.setVisibility(View.VISIBLE);
                n = (this.hasRecords(this.recordManager.getActiveType()) ? View.VISIBLE : View.GONE);
                break;
            }
            case REFUND_BUY_SINGLE: {
                String s = (String)o;
                if (TextUtils.isEmpty(s)) {
                    s = "成功";
                }
                VodUtility.showToastWithDuration(this.context, s, 0);
                this.switchType(MemberSettingType.BUY_SINGLE_RECORD);
                break;
            }
            default:
                break;
        }
        this.applyRecords(memberSettingType, o, n);
    }

    /**
     * The old type is reset before currentType is replaced and the new one after, so both lists
     * start empty. resetState and setController must follow the assignment, and the load comes
     * last so its reply lands on the new adapter. A null type does nothing.
     */
    public final void switchType(final MemberSettingType currentType) {
        if (currentType == null) {
            return;
        }
        this.showEmptyState();
        this.resetListForType(this.currentType);
        this.resetListForType(this.currentType = currentType);
        this.resetState();
        this.setController();
        this.recordManager.setRefreshing(false);
        this.setCurrentType(this.currentType);
    }

    /**
     * Maps tabKey to a type and a tab index: moving from the first tab to "2" gives yearly records
     * and updateTabColors(0, 1). An unknown key yields index 0 and a null type, which switchType
     * ignores.
     */
    public final void reloadTab() {
        MemberSettingType currentType = null;
        int i = 0;
        if (this.tabKey.equals("1")) {
            currentType = MemberSettingType.BUY_SINGLE_RECORD;
        }
        else if (this.tabKey.equals("2")) {
            currentType = MemberSettingType.BUY_YEAR_RECORD;
            i = 1;
        }
        else if (this.tabKey.equals("3")) {
            currentType = MemberSettingType.BUY_TIMES_RECORD;
            i = 2;
        }
        this.updateTabColors(this.selectedTabIndex, i);
        this.selectedTabIndex = i;
        this.switchType(currentType);
    }

    /**
     * An empty message means the refund succeeded: the session is cleared and refreshing reset
     * before onRecordLoaded shows the fallback text. Any non-empty text is treated as an error
     * message.
     */
    public final void onRefundResult(final Object o) {
        final String s = (String)o;
        if (TextUtils.isEmpty(s)) {
            SessionManager.getInstance().clearSession();
            this.recordManager.setRefreshing(false);
            this.onRecordLoaded(MemberSettingType.REFUND_BUY_SINGLE, o);
        }
        else {
            this.onRecordError(MemberSettingType.REFUND_BUY_SINGLE, o);
        }
    }

    public final void releaseResources() {
        this.singleRecordAdapter = null;
        this.yearRecordAdapter = null;
        this.timesRecordAdapter = null;
        this.currentAdapter = null;
        this.singleScrollListener = null;
        this.yearScrollListener = null;
        this.timesScrollListener = null;
        this.recordController = null;
        // recordManager is released only if onResume has assigned it.
        if (this.recordManager != null) {
            this.recordManager.release();
        }
    }

    public final void removeFooter() {
        // Checking the footer count makes removal a no-op when no footer is attached.
        if (this.recordList.getFooterViewsCount() > 0) {
            this.recordList.removeFooterView(this.footerView);
        }
    }

    /**
     * n is the tab losing the highlight and n2 the one gaining it; both are child indexes of
     * tabContainer, so its buttons must be ordered single, year, times to match reloadTab.
     */
    public final void updateTabColors(final int n, final int n2) {
        final Resources resources = this.getResources();
        final int color = resources.getColor(R.color.buy_record_page_color);
        final int color2 = resources.getColor(R.color.buy_record_page_color2);
        ((Button)this.tabContainer.getChildAt(n)).setTextColor(color);
        ((Button)this.tabContainer.getChildAt(n2)).setTextColor(color2);
    }

}
