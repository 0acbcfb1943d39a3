/*
 * Shows the signed-in user's purchase records in a paged RecyclerView, filtered by a start date
 * chosen from three options. startQuery launches a FindPurchaseVideoRecordV4Thread that reads the
 * current filterIndex and req_var offset, fetches up to ten records from the gateway and posts the
 * reply to FindPurchaseVideoRecordV4Handler. The handler calls applyRecords, which appends to
 * rsp_var.recordList, advances req_var and sets the shared VodUtility.hasMoreData flag that the
 * scroll listener checks before fetching the next page. Changing the filter or refreshing resets
 * req_var and the list before querying again, and cancelQuery stops any earlier thread's reply
 * from being applied.
 */
package com.ixvinix.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.adapter.AdapterForPurchaseRecord;
import com.ixvinix.dialog.BottomOptionsDialog;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.PurchaseRecordV4List;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * 購買紀錄 Fragment
 */
public class PurchaseRecordFragment extends BaseFragment {

    /**
     * Title shown in the title bar; filled from the arguments in onResume, falling back to the
     * purchase_record_text string when empty.
     */
    public String title = "";

    // 畫面元件
    public LinearLayout vg_Empty;
    public LinearLayout vg_Loading;
    public LinearLayout vg_Error;
    public RecyclerView rv_records;
    public TextView tv_filter;
    public TextView tv_total_num;

    // 分頁清單相關
    public AdapterForPurchaseRecord adapter = null;
    public LinearLayoutManager mLayoutManager = null;

    // 過濾器
    public int filterIndex = 0;
    /**
     * Labels for the three date filters, filled in onActivityCreated; filterIndex indexes into
     * this array and getQueryDate maps each index to a start date.
     */
    public final String[] filterOptions = {"", "", ""};
    /**
     * Scratch lists rebuilt by showFilterDialog: the labels of every filter but the current one,
     * and the filterOptions index of each, so a dialog position can be mapped back to a filter.
     */
    public final ArrayList<String> optionLabels = new ArrayList<>();
    public final ArrayList<Integer> optionIndices = new ArrayList<>();

    // 查詢執行緒相關狀態
    public int req_var = 0;
    /**
     * Accumulates every page received for the current filter; its recordList is the list handed to
     * the adapter.
     */
    public final PurchaseRecordV4List rsp_var = new PurchaseRecordV4List();
    /**
     * Latest query thread, kept so cancelQuery can mark it cancelled before a new one starts.
     */
    public FindPurchaseVideoRecordV4Thread queryThread = null;
    /**
     * Created with the fragment, so the no-argument Handler constructor binds it to the looper of
     * the thread that constructs the fragment; query threads post their results here.
     */
    public final FindPurchaseVideoRecordV4Handler queryHandler = new FindPurchaseVideoRecordV4Handler(this);

    // 接收「取消 / 意見反應」結果時執行的 Runnable
    public Runnable cancelCallback;
    /**
     * Run by onResultReceived for the cancel and feedback actions; either may be null, in which
     * case that action does nothing.
     */
    public Runnable feedbackCallback;

    @Override
    public void onPrepare() {

    }

    @Override
    public void updateTitle() {
        // Without a context the string resources and title bar can't be reached, so the title is
        // left unchanged.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(this.title)) {
            this.title = context.getString(R.string.purchase_record_text);
        }
        VodUtility.setTitleBar(context, this.title);
    }

    /**
     * Formats the current date as yyyy-MM-dd; returns an empty string if formatting throws.
     */
    public final String getTodayDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN).format(new Date());
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Computes the start date sent with each query. Filter 0 goes back three months from today and
     * filter 2 goes back two years. Filter 1 sets the month and then DAY_OF_YEAR to 1; since
     * DAY_OF_YEAR is set last, Calendar resolves the date to the first day of the current year.
     * Any other index keeps today, and a parse failure returns the empty string.
     */
    public final String getQueryDate() {
        String queryDate = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        try {
            // Formatting and parsing today's date again drops the time of day, so the result
            // depends only on the date.
            Date todayDate = dateFormat.parse(getTodayDate());
            if (todayDate != null) {
                calendar.setTime(todayDate);
                if (filterIndex == 0) {
                    calendar.add(Calendar.MONTH, -3);
                } else if (filterIndex == 1) {
                    calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                } else if (filterIndex == 2) {
                    calendar.add(Calendar.YEAR, -2);
                }
                queryDate = dateFormat.format(calendar.getTime());
            }
        } catch (Exception unused) {
        }
        return queryDate;
    }

    /**
     * 過濾器條件改變時的回呼
     */
    public final void onFilterSelected(AdapterView parent, View view, int pos, long id) {
        // pos is a position in the dialog, which lists every filter but the current one;
        // optionIndices turns it into a filterOptions index. For example, with filterIndex 1 the
        // dialog shows filters 0 and 2, so pos 1 selects filter 2.
        this.filterIndex = optionIndices.get(pos);
        tv_filter.setText(filterOptions[filterIndex]);

        // A new filter restarts paging: the offset and loaded records are reset before the first
        // page is requested.
        this.req_var = 0;
        this.rsp_var.recordList.clear();

        vg_Loading.setVisibility(View.VISIBLE);
        startQuery();
    }

    /**
     * 給外部在 Fragment 已可見時呼叫以重新整理清單。
     */
    public void refreshIfVisible() {
        // Only refreshes while this page is on the active canvas and neither hidden nor being
        // removed; otherwise the call does nothing.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            this.req_var = 0;
            this.rsp_var.recordList.clear();
            vg_Loading.setVisibility(View.VISIBLE);
            startQuery();
        }
    }

    /**
     * 設定取消與意見反應的 Runnable，
     * 之後在 childFragmentManager 的 Fragment Result 中呼叫。
     */
    public void setCallbacks(Runnable cancelRunnable, Runnable feedbackRunnable) {
        this.cancelCallback = cancelRunnable;
        this.feedbackCallback = feedbackRunnable;
    }

    /**
     * 處理交易明細的 Fragment Result。
     */
    private void onResultReceived(String requestKey, Bundle result) {
        // A missing action defaults to the empty string, which matches neither branch, so nothing
        // runs.
        String action = result.getString("result_action", "");
        if ("cancel".equals(action)) {
            if (cancelCallback != null) {
                cancelCallback.run();
            }
        } else if ("feedback".equals(action)) {
            if (feedbackCallback != null) {
                feedbackCallback.run();
            }
        }
    }

    /**
     * 顯示空狀態。
     */
    public final void showList() {
        // Shows the empty-state layout and hides the error layout; each view is null-checked
        // because initViews returns early when there is no view.
        if (vg_Empty != null) {
            vg_Empty.setVisibility(View.VISIBLE);
        }
        if (vg_Error != null) {
            vg_Error.setVisibility(View.GONE);
        }
    }

    /**
     * 依目前的過濾條件查詢購買紀錄。
     */
    public final void startQuery() {
        // Cancelling first means a reply from an earlier thread, which may have read an older
        // filter or offset, is not applied once the new one starts.
        cancelQuery();
        this.queryThread = new FindPurchaseVideoRecordV4Thread();
        this.queryThread.start();
    }

    public final void cancelQuery() {
        if (this.queryThread != null) {
            // The old thread keeps running; the flag only stops it from posting its message, and
            // the line below drops any message it has already posted.
            this.queryThread.cancelled = true;
        }
        this.queryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 查詢完成後更新畫面。
     */
    public final void applyRecords(PurchaseRecordV4List replyData) {
        // An empty reply with nothing loaded yet shows the empty state and stops. An empty reply
        // when earlier pages exist falls through and only hides the loading view.
        if (replyData == null || replyData.recordList == null || replyData.recordList.isEmpty()) {
            if (this.rsp_var.recordList == null || this.rsp_var.recordList.isEmpty()) {
                showList();
                return;
            }
        }

        vg_Loading.setVisibility(View.GONE);

        if (replyData != null && replyData.recordList != null && !replyData.recordList.isEmpty()) {
            // Appends at the end so earlier pages keep their positions.
            this.rsp_var.recordList.addAll(this.rsp_var.recordList.size(), replyData.recordList);
            this.req_var += replyData.recordList.size();
            // More pages remain while the server's total exceeds what has been loaded; e.g.
            // totalCount 25 after two pages of 10 gives req_var 20, so hasMoreData stays true, and
            // after the last 5 it becomes false.
            VodUtility.hasMoreData = replyData.totalCount > this.req_var;
            if (tv_total_num != null) {
                tv_total_num.setText(String.format(context.getString(R.string.purchase_record_tv_total_num), replyData.totalCount));
            }

            // The adapter is created on the first non-empty page with the shared record list;
            // later pages pass the same list again through setRecords.
            if (this.adapter == null) {
                this.adapter = new AdapterForPurchaseRecord(context, getChildFragmentManager(), this.rsp_var.recordList);
                this.adapter.setFragment(this);
                this.rv_records.setAdapter(adapter);
            } else {
                this.adapter.setRecords(this.rsp_var.recordList);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is tied to the view lifecycle, so it is removed when the view is destroyed
        // and registered again with the new view.
        getChildFragmentManager().setFragmentResultListener("transaction_details_result",
                getViewLifecycleOwner(), this::onResultReceived);

        try {
            if (context != null) {
                // Labels must be filled before initViews and the filter text below read them.
                filterOptions[0] = context.getString(R.string.purchase_record_filter_options_2);
                filterOptions[1] = context.getString(R.string.purchase_record_filter_options);
                filterOptions[2] = context.getString(R.string.my_video_balance_period_names);
            }
        } catch (Exception ignore) {}

        // initViews replaces rsp_var.recordList with a new list and installs the scroll listener,
        // so it must run before the first query appends records.
        initViews();
        startQuery();

        try {
            if (this.getView() != null) {
                // Focusable-in-touch-mode plus requestFocus lets the root view take focus when the
                // page opens.
                this.getView().setFocusableInTouchMode(true);
                this.getView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tv_filter != null) tv_filter.setText(filterOptions[filterIndex]);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read once and kept in argumentBundle.
        if (this.argumentBundle == null) {
            this.argumentBundle = getArguments();
        }

        // The inflated view is kept and reused when the view is recreated, so earlier view state
        // survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_purchase_record, container, false);
        }

        // A view can have only one parent; the reused root is detached from its old container,
        // otherwise adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        // Views are looked up through rootView, but setup is skipped until the fragment's view
        // exists.
        if (getView() == null) return;

        vg_Empty = rootView.findViewById(R.id.vg_empty);
        vg_Loading = rootView.findViewById(R.id.vg_loading);
        vg_Error = rootView.findViewById(R.id.vg_error);
        rv_records = rootView.findViewById(R.id.mail_box_list);
        tv_filter = rootView.findViewById(R.id.tv_filter);
        tv_total_num = rootView.findViewById(R.id.tv_total_num);

        tv_filter.setOnClickListener(v -> showFilterDialog(v));

        rsp_var.recordList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(context);
        rv_records.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.custom_divider);
        // Fails fast with NullPointerException if the divider drawable can't be loaded.
        Objects.requireNonNull(drawable);
        dividerItemDecoration.setDrawable(drawable);
        rv_records.addItemDecoration(dividerItemDecoration);

        rv_records.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers when the last item is visible and more data exists. The flag is cleared
                // before querying so further scroll events don't start duplicate requests;
                // applyRecords sets it again from the new total.
                if (mLayoutManager.getItemCount() - 1 - mLayoutManager.findLastVisibleItemPosition() <= 0
                        && VodUtility.hasMoreData) {
                    VodUtility.hasMoreData = false;
                    startQuery();
                }
            }
        });

        try {
            tv_filter.setText(filterOptions[filterIndex]);
        } catch (Exception e) {
        }
    }

    private void showFilterDialog(View v) {
        optionLabels.clear();
        optionIndices.clear();
        // Builds the options from every filter except the current one, which is passed separately
        // as the dialog's header label.
        for (int i = 0; i < filterOptions.length; i++) {
            if (i != filterIndex) {
                optionLabels.add(filterOptions[i]);
                optionIndices.add(i);
            }
        }
        BottomOptionsDialog dialog = new BottomOptionsDialog(filterOptions[filterIndex], optionLabels,
                (AdapterView<?> parent, View view, int position, long id) ->
                        onFilterSelected(parent, view, position, id));
        dialog.show(getParentFragmentManager(), "bottomOptions");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title and screen-view logging run only when the page is on the active canvas and
        // visible.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            try {
                Bundle args = getArguments();
                if (args != null) {
                    // If parsing throws, the catch uses the default string; an empty parsed title
                    // is replaced by the default below.
                    this.title = VodUtility.parseTitle(args.getString(VodUtility.titleKey));
                }
            } catch (Exception e) {
                this.title = context.getString(R.string.purchase_record_text);
            }

            if (TextUtils.isEmpty(this.title)) {
                this.title = context.getString(R.string.purchase_record_text);
            }
            VodUtility.setTitleBar(context, this.title);
            FirebaseManager.logScreenView(context.getString(R.string.screen_purchase_record), "PurchaseRecordFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending replies from reaching a destroyed fragment.
        cancelQuery();
    }

    /**
     * Static with a weak reference, so queued messages don't keep the fragment alive; if it has
     * been collected the message is ignored.
     */
    public static class FindPurchaseVideoRecordV4Handler extends Handler {
        public final WeakReference<PurchaseRecordFragment> fragmentRef;

        public FindPurchaseVideoRecordV4Handler(PurchaseRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;
            PurchaseRecordFragment fragment = fragmentRef.get();
            // 5000 carries a PurchaseRecordV4List; any other code, including 5001 for a failure,
            // shows the empty state.
            if (msg.what == 5000) {
                fragment.applyRecords((PurchaseRecordV4List) msg.obj);
            } else {
                fragment.showList();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Inner thread that reads context, req_var and filterIndex from the fragment when run
     * executes, so the request reflects the state at that moment.
     */
    public class FindPurchaseVideoRecordV4Thread extends Thread {
        public boolean cancelled = false;

        public FindPurchaseVideoRecordV4Thread() {}

        @Override
        public void run() {
            Message msg = new Message();
            // Defaults to the failure code; it becomes 5000 only when the gateway returns a
            // non-null reply.
            msg.what = 5001;
            try {
                // Returning here sends no message, so the loading view stays as it is.
                if (context == null) return;

                String subscriberId = VodUtility.getUid(context);
                String subId = VodUtility.getUid(context);
                String startDate = getQueryDate();
                // The offset is 1-based: after two pages of ten, req_var is 20 and the request
                // starts at 21.
                String fromIdx = String.valueOf(req_var + 1);

                // Requests a page of ten records from startDate onward.
                PurchaseRecordV4List replyData =
                        twmGwDaoImpl.getInstance().findPurchaseVideoRecordV4(subscriberId, startDate, "", fromIdx, "10", "Y", subId, "Y");

                if (replyData != null) {
                    msg.what = 5000;
                    msg.obj = replyData;
                }
            } catch (Exception e) {
                Log.e("PurchaseRecordFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            // A cancelled thread still completes its request but discards the result.
            if (!cancelled) {
                queryHandler.sendMessage(msg);
            }
        }
    }
}
