/*
 * Drives a settings screen that swaps one ListView and several panels between a preference panel,
 * an MLB team picker and three purchase-record lists. switchState resets loaders and adapters,
 * shows a processing view and asks FondManager for data. FondManager replies through
 * messageHandler, whose on...Loaded methods send each result either to applyState, which sets
 * panel visibility and fills the list, or to saveState, which shows an error dialog or an empty
 * view. Loaders call back into handleStateChange to page, refund or clear lists. currentState,
 * dataSource and currentAdapter are shared across these steps, and onResume must assign
 * fondManager before any request.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.adapter.BuySingleAdapter;
import com.ixvinix.adapter.PreferenceAdapter;
import com.ixvinix.adapter.RecordAdapter;
import com.ixvinix.adapter.TimesAdapter;
import com.ixvinix.adapter.YearAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.listener.PageStateListener;
import com.ixvinix.manager.BuySingleLoader;
import com.ixvinix.manager.DataSource;
import com.ixvinix.manager.FondManager;
import com.ixvinix.manager.MlbSettingManager;
import com.ixvinix.manager.PreferenceLoader;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.manager.TimesRecordLoader;
import com.ixvinix.manager.YearRecordLoader;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.FragmentState;
import com.ixvinix.util.AppUtils;
import com.solnonia.andromedo.core.model.PreferenceSetting;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;
import com.solnonia.andromedo.core.model.addon.TeamListResponse;
import com.solnonia.andromedo.core.model.addon.TeamListResponse.TeamInfo;
import com.solnonia.billing.model.YearRecordList;
import com.solnonia.content.model.SingleRecordList;
import com.solnonia.content.model.TimesRecordList;

import java.util.List;

/**
 * Acts as the item-click listener for team rows and as the PageStateListener passed to every
 * loader it creates.
 */
@Deprecated
public class FondSettingPageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PageStateListener {

    private ListView mainListView;
    private View footerView;
    private TextView waitingText;
    private LinearLayout preferenceView;

    private LinearLayout purchaseView;
    private RelativeLayout mlbSetupView;
    private LinearLayout teamLayout;
    private TextView teamNameText;
    private LinearLayout waitingLayout;
    private ListView teamListView;

    private View firstTab;

    private FondManager fondManager;

    private int pageIndex = 0;
    /**
     * Starts empty and is filled by the server's MLB setting, a team-row click or the team-list
     * lookup; handleStateChange saves and sends it for MLB_SETTING.
     */
    private String selectedTeamId = "";
    /**
     * Starts as a default object so onDestroy always has a preference to send with
     * UPDATE_PREFERENCE, even if loading never succeeded.
     */
    private PreferenceSetting preference = new PreferenceSetting();

    /**
     * Last loaded record lists, kept so hasData can judge whether a purchase list has rows.
     */
    private SingleRecordList buySingleRecords;
    private YearRecordList buyYearRecords;
    private TimesRecordList buyTimesRecords;

    /**
     * Start state handed to switchState on the first onResume; requestState also updates it, so a
     * failure reply (arg1 4) is reported for the last requested state.
     */
    private FragmentState currentState = FragmentState.BUY_SINGLE_RECORD;

    /**
     * Adapter bound to mainListView; showListView does nothing while it is null.
     */
    private RecordAdapter currentAdapter = null;
    private PreferenceAdapter preferenceAdapter = null;
    private BuySingleAdapter buySingleAdapter = null;
    private TimesAdapter timesAdapter = null;
    private YearAdapter yearAdapter = null;

    private PreferenceLoader preferenceLoader = null;
    private BuySingleLoader buySingleLoader = null;
    private TimesRecordLoader timesLoader = null;
    private YearRecordLoader yearLoader = null;

    /**
     * Loader for the active page: showListView uses it to turn a reply into list data, and
     * handleStateChange reads preference and refund results from it.
     */
    private DataSource dataSource;

    private String pageTitle = "";

    @Override
    public void onResumeFragment() {
        AppUtils.logPage("FondSettingPageFragment : onResumeFragment", arguments);
    }

    @Override
    public void updateTitle() {
        // Falls back to the fondsetting string when no title has been worked out yet, e.g. before
        // onResume has run.
        if (TextUtils.isEmpty(pageTitle))
            pageTitle = getString(R.string.fondsetting);
        AppUtils.setActionBarTitle(context, pageTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps arguments set earlier and reads the fragment's own only when none are held.
        if (arguments == null)
            arguments = getArguments();
        // The root view is inflated once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fond_setting_page_fragment, container, false);
        }
        // detach the cached root view from its previous parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so returning it while still attached would make the
        // container throw when it adds the view.
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        if (getView() != null) {
            // Making the root focusable and requesting focus lets it receive key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    /**
     * Creates one adapter and one loader per list kind, each loader given this fragment as its
     * PageStateListener, then looks up the views. It returns early with nothing set when the view
     * does not exist yet, and every later method needs these fields.
     */
    private void initViews() {
        if (getView() == null) {
            return;
        }
        preferenceAdapter = new PreferenceAdapter(context);
        buySingleAdapter = new BuySingleAdapter(context);
        timesAdapter = new TimesAdapter(context);
        yearAdapter = new YearAdapter(context);

        preferenceLoader = new PreferenceLoader(context, this);
        buySingleLoader = new BuySingleLoader(context, this);
        timesLoader = new TimesRecordLoader(context, this);
        yearLoader = new YearRecordLoader(context, this);

        mainListView = (ListView) getView().findViewById(R.id.listView);
        waitingLayout = (LinearLayout) getView().findViewById(R.id.waittingLinearLayout);
        waitingText = (TextView) getView().findViewById(R.id.waittingtext);
        preferenceView = (LinearLayout) getView().findViewById(R.id.preferSettingView);
        purchaseView = (LinearLayout) getView().findViewById(R.id.purchaseFuncTabView);
        firstTab = (Button) getView().findViewById(R.id.tab1);
        firstTab.setSelected(true);
        mlbSetupView = (RelativeLayout) getView().findViewById(R.id.mlb_setup_view);
        teamNameText = (TextView) getView().findViewById(R.id.popup_list_wd);
        teamLayout = (LinearLayout) getView().findViewById(R.id.mlb_team_layout);
        teamListView = (ListView) getView().findViewById(R.id.mlb_setup_team);

        // The preference panel and the list start hidden until a reply arrives, and the list
        // starts with buySingleLoader as its scroll listener, as clearState also sets for single
        // purchases.
        preferenceView.setVisibility(View.GONE);
        mainListView.setVisibility(View.GONE);
        mainListView.setOnScrollListener(buySingleLoader);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed first, then the held preference is sent with a fresh Handler, so its
        // reply never reaches messageHandler; releaseManagers runs after the request because it
        // releases fondManager.
        DialogManager.getInstance().dismissProgress();
        DialogManager.getInstance().release();
        fondManager = FondManager.getInstance(context);
        fondManager.setPreference(preference);
        fondManager.request(FragmentState.UPDATE_PREFERENCE, new Handler());
        releaseManagers();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving())
            return;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded for a logged-out user or while the fragment is hidden or being
        // removed.
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving())
            return;
        AppUtils.logPage("FondSettingPageFragment : onResume", arguments);
        // Any exception while reading the title, such as from missing arguments, falls back to the
        // fondsetting string; the isEmpty check below covers a null or empty formatted title.
        try {
            pageTitle = AppUtils.formatTitle(getArguments().getString(AppUtils.ARG_TITLE));
        } catch (Exception e) {
            pageTitle = getString(R.string.fondsetting);
        }
        if (TextUtils.isEmpty(pageTitle))
            pageTitle = getString(R.string.fondsetting);
        AppUtils.setActionBarTitle(context, pageTitle);
        updatePageTitle(pageTitle);

        // A pending back flag of 1 is cleared on entering this page.
        if (AppUtils.pendingBackFlag == 1) {
            AppUtils.pendingBackFlag = 0;
        }
        // fondManager is assigned here before switchState, which needs it for requests and index
        // resets.
        fondManager = FondManager.getInstance(context);
        fondManager.setForceReload(false);
        // The page is reloaded on every resume.
        switchState(currentState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHideFragment() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * position indexes the AppUtils.MLB_TEAMS rows, column 0 giving the label text and column 1
     * the team id; e.g. a click on row 2 stores MLB_TEAMS[2][1] and closes the team layout. The id
     * is saved only when handleStateChange reaches MLB_SETTING.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String StrLocal = "";
        StrLocal = getString(R.string.vod_mlb_setting_team_name, AppUtils.MLB_TEAMS[position][0]);
        teamNameText.setText(StrLocal);

        selectedTeamId = AppUtils.MLB_TEAMS[position][1];

        teamLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a successful reply: it hides the waiting layout, sets which panels are visible for the
     * state, then either shows the MLB team panel or fills or hides the list. For
     * REFUND_BUY_SINGLE it shows a toast and reloads single purchases.
     */
    public void applyState(FragmentState state, Object result) {
        boolean shouldShowList = false;
        waitingLayout.setVisibility(View.GONE);
        MlbSettingResponse resp;
        switch (state) {
            case PREFERENCE_SETTING:
                shouldShowList = true;
                preferenceView.setVisibility(View.VISIBLE);
                purchaseView.setVisibility(View.GONE);
                mlbSetupView.setVisibility(View.GONE);
                break;
            case MLB_TEAM_LIST:
                updateTeamSelection(result);
                break;
            case MLB_SETTING:
                resp = (MlbSettingResponse) result;
                // The server's team id replaces the local selection before the team list is
                // requested, so updateTeamSelection searches for that id.
                selectedTeamId = resp.getTeamId();
                System.out.println("a.MLB_teamId=" + selectedTeamId);
                dataSource.extractData(resp);
                requestState(FragmentState.MLB_TEAM_LIST);
                break;
            case REFUND_BUY_SINGLE:
                String refundMsg = (String) result;
                if (TextUtils.isEmpty(refundMsg))
                    refundMsg = "成功";
                Toast.makeText(context, refundMsg, Toast.LENGTH_SHORT).show();
                switchState(FragmentState.BUY_SINGLE_RECORD);
                break;
            case BUY_SINGLE_RECORD:
            case BUY_YEAR_RECORD:
            case BUY_TIMES_RECORD:
                purchaseView.setVisibility(View.VISIBLE);
                mlbSetupView.setVisibility(View.GONE);
                // The check uses fondManager's state, not the state argument; see hasData for how
                // a null record object counts.
                shouldShowList = hasData(fondManager.getCurrentState());
                break;
            default:
                break;
        }
        // MLB states never touch the list; every other state goes through showListView, which also
        // shows the empty view when shouldShowList is false.
        if (state == FragmentState.MLB_SETTING || state == FragmentState.MLB_TEAM_LIST)
            hideTeamLayout(state);
        else
            showListView(state, result, shouldShowList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleStateChange(FragmentState state) {
        switch (state) {
            case PREFERENCE_SETTING:
                // Takes the active loader's preference object, which onDestroy later sends.
                preference = (PreferenceSetting) dataSource.getResult();
                break;
            case MLB_SETTING:
                MlbSettingResponse mlbResult = (MlbSettingResponse) dataSource.getResult();
                // The chosen id is written into the loaded setting, saved locally and sent as
                // UPDATE_MLB_SETTING with a fresh Handler, so that reply bypasses messageHandler.
                mlbResult.setTeamId(selectedTeamId);
                AppUtils.saveMlbTeamId(context, selectedTeamId);
                if (!AppUtils.hasMlbTeamSetting(context))
                    AppUtils.setMlbTeamSetting(context, true);
                fondManager.setState(FragmentState.UPDATE_MLB_SETTING);
                fondManager.setMlbSetting(mlbResult);
                fondManager.request(FragmentState.UPDATE_MLB_SETTING, new Handler());
                break;
            case BUY_SINGLE_RECORD:
                // The single-purchase loader's result is a list position: the list scrolls to it,
                // and it becomes the index for the next page request.
                int currentPos = (Integer) buySingleLoader.getResult();
                mainListView.setSelection(currentPos);
                fondManager.setIndex(Integer.valueOf(currentPos));
                requestState(FragmentState.BUY_SINGLE_RECORD);
                break;
            case REFUND_BUY_SINGLE:
                // Here the result is a record id; forceReload is set for the refund request and
                // cleared again by onRefundLoaded on success.
                int id = (Integer) dataSource.getResult();
                fondManager.setIndex(Integer.valueOf(id));
                fondManager.setForceReload(true);
                requestState(FragmentState.REFUND_BUY_SINGLE);
                break;
            case BUY_YEAR_RECORD:
                // Year and times lists are only reset here, not reloaded.
                clearState(FragmentState.BUY_YEAR_RECORD);
                break;
            case BUY_TIMES_RECORD:
                clearState(FragmentState.BUY_TIMES_RECORD);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a failed or empty reply: error dialogs for preference and MLB, a message dialog with
     * the refund text, and the no-data view for purchase lists. messageHandler also calls it for
     * arg1 4, passing currentState.
     */
    public void saveState(FragmentState state, Object result) {
        MlbSettingResponse resp;
        switch (state) {
            case PREFERENCE_SETTING:
                // Shows the held preference, not result; onPreferenceLoaded has already replaced
                // it with any non-null reply.
                DialogManager.getInstance().showErrorDialog(context, preference, true);
                break;
            case MLB_SETTING:
                resp = (MlbSettingResponse) result;
                DialogManager.getInstance().showErrorDialog(context, resp, true);
                break;
            case REFUND_BUY_SINGLE:
                String refundMsg = (String) result;
                DialogManager.getInstance().showMessageDialog(context, refundMsg);
                break;
            case BUY_SINGLE_RECORD:
            case BUY_YEAR_RECORD:
            case BUY_TIMES_RECORD:
                showEmptyView();
                break;
            default:
                break;
        }
    }

    /**
     * The waiting layout doubles as the empty state, showing the no-data text.
     */
    private void showEmptyView() {
        purchaseView.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.VISIBLE);
        waitingText.setText(R.string.vod_purchase_no_data);
    }

    /**
     * Only MLB_TEAM_LIST changes views; for MLB_SETTING nothing happens here, and the team-list
     * request it fires shows the panel later.
     */
    private void hideTeamLayout(FragmentState state) {
        if (state == FragmentState.MLB_TEAM_LIST) {
            preferenceView.setVisibility(View.GONE);
            mainListView.setVisibility(View.GONE);
            mlbSetupView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With visibility VISIBLE the adapter is cleared and refilled from
     * dataSource.extractData(result), with the footer updated before the data is set; otherwise
     * the empty view is shown, except for the preference and refund states.
     */
    private void showListView(FragmentState state, Object result, int visibility) {
        if (currentAdapter == null)
            return;
        mainListView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            currentAdapter.clear();
            Object list = dataSource.extractData(result);
            updateFooter(state);
            currentAdapter.setDataSource(dataSource);
            mainListView.requestLayout();
            currentAdapter.setData(list);
        } else if (state != FragmentState.PREFERENCE_SETTING && state != FragmentState.REFUND_BUY_SINGLE) {
            showEmptyView();
        }
    }

    /**
     * A null state does nothing. Otherwise the old and new states' loaders and adapters are reset,
     * then resetToPreference sets currentState, dataSource and currentAdapter to the preference
     * ones, so the request sent at the end is for PREFERENCE_SETTING whatever state was passed.
     */
    private void switchState(FragmentState state) {
        if (state == null)
            return;
        showProcessing();
        clearState(currentState);
        currentState = state;
        clearState(currentState);
        resetToPreference();
        refreshAdapter();
        fondManager.setForceReload(false);
        requestState(currentState);
    }

    /**
     * Drops adapters, loaders and dataSource and releases the shared FondManager; onDestroy runs
     * it after its final request.
     */
    private void releaseManagers() {
        preferenceAdapter = null;
        buySingleAdapter = null;
        yearAdapter = null;
        timesAdapter = null;
        currentAdapter = null;
        preferenceLoader = null;
        buySingleLoader = null;
        yearLoader = null;
        timesAdapter = null;
        dataSource = null;
        if (fondManager != null)
            fondManager.release();

    }

    /**
     * REFUND_BUY_SINGLE shares buySingleLoader with the single list, MLB_SETTING uses the
     * MlbSettingManager singleton, and any state not listed gives null.
     */
    private DataSource getLoader(FragmentState state) {
        DataSource loader;
        switch (state) {
            case PREFERENCE_SETTING:
                loader = preferenceLoader;
                break;
            case MLB_SETTING:
                loader = MlbSettingManager.getInstance(context, this);
                break;
            case BUY_SINGLE_RECORD:
            case REFUND_BUY_SINGLE:
                loader = buySingleLoader;
                break;
            case BUY_YEAR_RECORD:
                loader = yearLoader;
                break;
            case BUY_TIMES_RECORD:
                loader = timesLoader;
                break;
            default:
                loader = null;
        }
        return loader;
    }

    /**
     * Returns RecordAdapter instances typed as BaseAdapter, so the casts in callers hold; MLB
     * states give null.
     */
    private BaseAdapter getAdapter(FragmentState state) {
        RecordAdapter adapter;
        switch (state) {
            case PREFERENCE_SETTING:
                adapter = preferenceAdapter;
                break;
            case BUY_SINGLE_RECORD:
            case REFUND_BUY_SINGLE:
                adapter = buySingleAdapter;
                break;
            case BUY_YEAR_RECORD:
                adapter = yearAdapter;
                break;
            case BUY_TIMES_RECORD:
                adapter = timesAdapter;
                break;
            default:
                adapter = null;
        }
        return adapter;
    }

    /**
     * Overwrites currentState as well as dataSource and currentAdapter, and switchState relies on
     * this for what it requests.
     */
    private void resetToPreference() {
        currentState = FragmentState.PREFERENCE_SETTING;
        dataSource = getLoader(FragmentState.PREFERENCE_SETTING);
        currentAdapter = (RecordAdapter) getAdapter(FragmentState.PREFERENCE_SETTING);
    }

    private void refreshAdapter() {
        mainListView.setAdapter(currentAdapter);
    }

    /**
     * currentState is set before the request so that a failure reply (arg1 4) is shown for this
     * state by saveState.
     */
    private void requestState(FragmentState state) {
        currentState = state;
        fondManager.request(state, messageHandler);
    }

    /**
     * Only the single-purchase list pages. A footer is added only when buySingleLoader has more
     * records and the list has no footer yet, and the adapter is then set again so ListView wraps
     * it with the footer. With no more records, or with a footer already present, the footer is
     * removed.
     */
    private void updateFooter(FragmentState state) {
        switch (state) {
            case BUY_SINGLE_RECORD:
                if (!buySingleLoader.hasMore() || mainListView.getFooterViewsCount() != 0) {
                    removeFooter();
                } else {
                    removeFooter();
                    footerView = createMoreView();
                    mainListView.addFooterView(footerView);
                    refreshAdapter();
                }
                break;
            default:
                removeFooter();
                break;
        }
    }

    /**
     * Returns false only when the state's record object exists but its list is null or empty. A
     * null record object, a non-empty list, or a state other than the three purchase states gives
     * true; e.g. buyYearRecords with zero records gives false, while buyYearRecords still null
     * gives true.
     */
    private boolean hasData(FragmentState state) {
        List list = null;
        boolean condition = true;
        if (state == FragmentState.BUY_SINGLE_RECORD) {
            if (buySingleRecords == null)
                return condition;
            list = buySingleRecords.getRecords();
            if (list != null && list.size() > 0)
                return condition;
        } else if (state == FragmentState.BUY_YEAR_RECORD) {
            if (buyYearRecords == null)
                return condition;
            list = buyYearRecords.getRecords();
            if (list != null && list.size() > 0)
                return condition;
        } else {
            if (state != FragmentState.BUY_TIMES_RECORD || buyTimesRecords == null)
                return condition;
            list = buyTimesRecords.getRecords();
            if (list != null && list.size() > 0)
                return condition;
        }
        condition = false;
        return condition;
    }

    /**
     * A non-null reply replaces the held preference even when its result code is non-zero; a null
     * reply keeps the previous one, which saveState then shows.
     */
    private void onPreferenceLoaded(Object result) {
        PreferenceSetting loaded = (PreferenceSetting) result;
        if (loaded != null)
            preference = loaded;
        if (loaded == null || loaded.getResultCode() != 0)
            saveState(FragmentState.PREFERENCE_SETTING, preference);
        else
            applyState(FragmentState.PREFERENCE_SETTING, preference);
    }

    private void onMlbLoaded(Object result) {
        MlbSettingResponse resp = (MlbSettingResponse) result;
        // A result code other than 0 counts as failure, as in the other loaders.
        if (resp == null || resp.getResultCode() != 0)
            saveState(FragmentState.MLB_SETTING, result);
        else
            applyState(FragmentState.MLB_SETTING, result);
    }

    private void onTeamListLoaded(Object result) {
        TeamListResponse teamListResp = (TeamListResponse) result;
        // A failed or null team list is dropped without any message.
        if (teamListResp != null && teamListResp.getResultCode() == 0)
            applyState(FragmentState.MLB_TEAM_LIST, result);
    }

    private void onBuyListLoaded(Object result) {
        // The result is stored before the check so hasData sees the latest one, even a null one.
        buySingleRecords = (SingleRecordList) result;
        if (buySingleRecords == null || buySingleRecords.getRecords() == null
                || buySingleRecords.getRecords().size() <= 0)
            saveState(FragmentState.BUY_SINGLE_RECORD, buySingleRecords);
        else
            applyState(FragmentState.BUY_SINGLE_RECORD, buySingleRecords);
    }

    private void onYearListLoaded(Object result) {
        buyYearRecords = (YearRecordList) result;
        if (buyYearRecords == null || buyYearRecords.getRecords() == null
                || buyYearRecords.getRecords().size() <= 0)
            saveState(FragmentState.BUY_YEAR_RECORD, buyYearRecords);
        else
            applyState(FragmentState.BUY_YEAR_RECORD, buyYearRecords);
    }

    private void onTimesListLoaded(Object result) {
        buyTimesRecords = (TimesRecordList) result;
        // result and buyTimesRecords are the same reference, so checking result is a null check on
        // the list object.
        if (result == null || buyTimesRecords.getRecords() == null
                || buyTimesRecords.getRecords().size() <= 0)
            saveState(FragmentState.BUY_TIMES_RECORD, buyTimesRecords);
        else
            applyState(FragmentState.BUY_TIMES_RECORD, buyTimesRecords);
    }

    private void onRefundLoaded(Object result) {
        String refundMsg = (String) result;
        // An empty message means success: progress is dismissed and applyState shows a toast and
        // reloads single purchases. A non-empty message is shown in a dialog.
        if (TextUtils.isEmpty(refundMsg)) {
            DialogManager.getInstance().dismissProgress();
            fondManager.setForceReload(false);
            applyState(FragmentState.REFUND_BUY_SINGLE, result);
        } else {
            saveState(FragmentState.REFUND_BUY_SINGLE, result);
        }
    }

    // dispatches request results by status (arg1) and request code (what)
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object result = msg.obj;
            int arg1 = msg.arg1;
            // arg1 7 routes each what value to one on...Loaded method, and what values without a
            // branch are ignored. arg1 4 reports a failure for currentState. Other arg1 values
            // reach only the base handler.
            switch (arg1) {
                case 7:
                    if (what == 27) {
                        onPreferenceLoaded(result);
                    } else if (what == 49) {
                        onMlbLoaded(result);
                    } else if (what == 51) {
                        onTeamListLoaded(result);
                    } else if (what == 1) {
                        onBuyListLoaded(result);
                    } else if (what == 3) {
                        onYearListLoaded(result);
                    } else if (what == 2) {
                        onTimesListLoaded(result);
                    } else if (what == 41) {
                        onRefundLoaded(result);
                    }
                    break;
                case 4:
                    saveState(currentState, result);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Single purchases restart at index 0 and get buySingleLoader as the scroll listener for
     * paging, and other states remove it. The state must map to both a loader and an adapter,
     * since both lookups are dereferenced.
     */
    private void clearState(FragmentState state) {
        if (state == FragmentState.BUY_SINGLE_RECORD) {
            fondManager.setIndex(Integer.valueOf(0));
            mainListView.setOnScrollListener(buySingleLoader);
        } else {
            mainListView.setOnScrollListener(null);
        }
        getLoader(state).reset();
        ((RecordAdapter) getAdapter(state)).clear();
    }

    /**
     * Shows the processing text and hides the list until applyState or saveState runs.
     */
    private void showProcessing() {
        waitingLayout.setVisibility(View.VISIBLE);
        waitingText.setText(R.string.processing);
        mainListView.setVisibility(View.GONE);
    }

    /**
     * display 'more' on the footer.
     *
     * @return the footer view that loads more records when clicked
     */
    private View createMoreView() {
        // The footer's clicks go to buySingleLoader, which serves as its click listener.
        View moreView = LayoutInflater.from(context).inflate(
                R.layout.vod_setup_listview_purchase_more_view, null);
        moreView.setOnClickListener(buySingleLoader);
        return moreView;
    }

    /**
     * remove footer 'more'
     */
    private void removeFooter() {
        // Only footerView, the last footer created, is removed; the count check skips the call
        // when the list has no footer.
        if (mainListView.getFooterViewsCount() > 0) {
            mainListView.removeFooterView(footerView);
        }
    }

    /**
     * Shows the selected team from the loaded team list, or the first default team when it is not found.
     *
     * @param result the loaded team list
     */
    private void updateTeamSelection(Object result) {
        boolean found = false;
        TeamListResponse teamListResp = (TeamListResponse) result;
        String StrLocal = "";
        // Linear search for selectedTeamId among the loaded teams: on a match the label is built
        // from that team's name and its id kept. With no match, e.g. an empty selectedTeamId, the
        // first MLB_TEAMS row supplies both label and id.
        for (int i = 0; i < teamListResp.getTeams().size(); i++) {
            if (((TeamInfo) teamListResp.getTeams().get(i)).getId().equals(selectedTeamId) == true) {
                found = true;
                StrLocal = "球隊:" + ((TeamInfo) teamListResp.getTeams().get(i)).getName();
                selectedTeamId = ((TeamInfo) teamListResp.getTeams().get(i)).getId();
                break;
            } else {
                continue;
            }
        }
        if (!found) {
            StrLocal = getString(R.string.vod_mlb_setting_team_name, AppUtils.MLB_TEAMS[0][0]);
            selectedTeamId = AppUtils.MLB_TEAMS[0][1];
        }
        teamNameText.setText(StrLocal);
        // The resolved id is saved locally both when a match is found and when the default row is
        // used.
        AppUtils.saveMlbTeamId(context, selectedTeamId);
        teamLayout.setVisibility(View.GONE);

        // dataSource must hold an MlbSettingManager here, or the cast throws ClassCastException.
        MlbSettingManager mlbManager = (MlbSettingManager) dataSource;
        mlbManager.applySelection();
    }
}
