/*
 * Shows a member's balance screen: a summary header plus a filterable history list of OrderInfo
 * records, loaded on worker threads and applied to the views through Handlers. onResume starts one
 * thread that fetches an spBalance for the summary texts and another that fetches the history list
 * for the chosen type and period. When that list is non-empty and spTypeIndex is not 2, a third
 * thread fills in order status, cancel type and invoice number on type "1" entries of the shared
 * orders list before the adapter is refreshed. Each thread reports with message code 5000 on
 * success and 5001 otherwise, and each handler holds the fragment weakly and drops results once
 * the fragment is detached, hidden or removing. The type and period pickers rebuild the history
 * query, and taps open a detail sheet or a prepaid URL that may carry a redirect token.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.BottomOptionsDialog;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentMyVideoBalanceBinding;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.OrderInfo;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyVideoBalanceFragment extends InwardBaseFragment {
    /**
     * Set in onCreateView; the static getBinding accessor used by the handlers and the adapter
     * reads it without a null check, so view work must happen after inflation.
     */
    public FragmentMyVideoBalanceBinding binding;

    /**
     * Handlers are created along with the fragment, so each binds to the Looper of the thread that
     * constructs it; results posted to them run on that thread, where the views are updated.
     */
    public final GetBalanceSPListHandler balanceHandler = new GetBalanceSPListHandler(this);
    public final QuerySpBalanceExtRemarkByUidV2Handler extRemarkHandler = new QuerySpBalanceExtRemarkByUidV2Handler(this);
    public final QueryOrderSPByUidHandler orderHandler = new QueryOrderSPByUidHandler(this);
    /**
     * Screen title; an empty value makes showMessage and onResume fall back to the
     * my_video_balance_text string.
     */
    public String message = "";
    /**
     * Each running worker is kept so its start method can mark the previous one cancelled before
     * launching a replacement.
     */
    public GetBalanceSPListThread balanceThread = null;
    public QuerySpBalanceExtRemarkByUidV2Thread extRemarkThread = null;
    public QueryOrderSPByUidThread orderThread = null;
    /**
     * Created by the first showOrders call; later calls only swap its list.
     */
    public BalanceAdapter adapter;

    /**
     * Loaded from string arrays in onCreateView, then overwritten at indexes 0 to 2 in
     * onActivityCreated; the pickers and startExtRemarkThread treat them as three entries matched
     * to index 0, 1 and 2.
     */
    public String[] spTypeNames;
    public String[] periodNames;

    /**
     * Per-dialog option lists holding every name except the current selection, so a dialog
     * position is not the same as an index into spTypeNames or periodNames.
     */
    public final ArrayList<String> spTypeOptions = new ArrayList<>();
    public final ArrayList<String> periodOptions = new ArrayList<>();
    /**
     * Selected filters: in startExtRemarkThread spTypeIndex 0, 1, 2 becomes query type null, "1",
     * "2", and periodIndex 0, 1, 2 becomes 90 days, days since the year began, and two years.
     */
    public int spTypeIndex = 0;
    public int periodIndex = 0;

    /**
     * History records (OrderInfo) from the last non-empty list result; read by the handlers and
     * the adapter, and changed in place by QueryOrderSPByUidThread on its worker thread.
     */
    public List orders;

    /**
     * Receives the redirect-token result requested in openPrepaidUrl and opens the stored URL
     * whether or not a token arrived.
     */
    public static class UrlHandler extends Handler {

        public final WeakReference<MyVideoBalanceFragment> fragmentRef;
        public final WeakReference<String> urlRef;
        private final String url;
        public UrlHandler(MyVideoBalanceFragment fragment, String url) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.urlRef = new WeakReference<>(url);
            this.url = url;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef.get() != null) {
                final MyVideoBalanceFragment fragment = this.fragmentRef.get();
                // Present fragment must be attached to its activity and the activity can't be finishing.
                if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

                // A successful response carries the redirect token.
                String token = null;
                // Any other code leaves token null, so launchUrl still opens the URL, just without
                // the redirectToken parameter.
                if (msg.what == 5000) {
                    token = (String) msg.obj;
                }
                MyVideoBalanceFragment.openUrlWithToken(fragment, token, url);
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Writes the spBalance summary into the title, balance and remaining texts; a 5001 result
     * leaves those texts as they were.
     */
    public static class GetBalanceSPListHandler extends Handler {

        public final WeakReference<MyVideoBalanceFragment> fragmentRef;

        public GetBalanceSPListHandler(MyVideoBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef.get() != null) {
                final MyVideoBalanceFragment fragment = this.fragmentRef.get();
                // Present fragment must be attached to its activity and the activity can't be finishing.
                if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

                if (msg.what == 5000) {
                    spBalance spBalance = (spBalance) msg.obj;
                    int total = spBalance.getTotal();
                    // Values of 1000 or more are grouped by VodUtility.formatNumber; smaller
                    // values are shown as plain digits.
                    String totalMessage = total >= 1000 ? VodUtility.formatNumber(total) : String.valueOf(total);
                    // Worked example: a total of 999 shows as "999" while 1500 goes through
                    // VodUtility.formatNumber; the two type totals below use the same threshold.
                    fragment.getBinding(fragment).titleText.setText(fragment.getString(R.string.my_video_balance_title_text, totalMessage));
                    int type1Total = spBalance.getType1Total();
                    String type1TotalMessage = type1Total >= 1000 ? VodUtility.formatNumber(type1Total) : String.valueOf(type1Total);
                    int type2Total = spBalance.getType2Total();
                    String type2TotalMessage = type2Total >= 1000 ? VodUtility.formatNumber(type2Total) : String.valueOf(type2Total);
                    fragment.getBinding(fragment).balanceText.setText(fragment.getString(R.string.my_video_balance_balance_text, type1TotalMessage, type2TotalMessage));
                    // Today's date as yyyy-MM-dd in the device's default time zone fills the
                    // remaining-text template, not a date taken from the balance result.
                    String todayMessage = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    fragment.getBinding(fragment).remainingText.setText(fragment.getString(R.string.my_video_balance_remaining_text, todayMessage));
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Normalises an order time to yyyy-MM-dd for the detail sheet; an empty or null input returns
     * the my_video_balance_formatted_date string instead of being parsed.
     */
    private String formatDate(String dateString){
        String formattedDate;

        if (TextUtils.isEmpty(dateString)){
            formattedDate = TwmApplication.getAppResources().getString(R.string.my_video_balance_formatted_date);
        }else {
            // Convert input dateString to yyyy-MM-dd
            Date parsedDate = CommonUtility.parseDate(dateString,"yyyy-MM-dd");
            formattedDate = CommonUtility.formatDate(parsedDate, "yyyy-MM-dd");
        }

        return formattedDate;
    }
    /**
     * Applies the history-list result: switches between the list and the empty layout, updates the
     * usage count and, for spTypeIndex 0 or 1, chains the order-detail query.
     */
    public static class QuerySpBalanceExtRemarkByUidV2Handler extends Handler {

        public final WeakReference<MyVideoBalanceFragment> fragmentRef;

        public QuerySpBalanceExtRemarkByUidV2Handler(MyVideoBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef.get() != null) {
                final MyVideoBalanceFragment fragment = this.fragmentRef.get();
                // Present fragment must be attached to its activity and the activity can't be finishing.
                if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

                try{
                    // Fragment.getResources throws when the fragment has no host, and the catch
                    // then skips the toolbar height change.
                    fragment.getResources();
                    float heightInDp = 44;
                    // 44 dp converted with the system display metrics, e.g. 132 px at density 3.0;
                    // the minimum height is reapplied on every result, success or not.
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, Resources.getSystem().getDisplayMetrics());
                    fragment.getBinding(fragment).collapsingToolbar.setMinimumHeight((int)px);
                } catch (Exception e){
                    e.printStackTrace();
                }

                if (msg.what == 5000) {
                    List list = (List) msg.obj;
                    // A null list never arrives with code 5000 because the thread only sets 5000
                    // for a non-null list, but an empty list can, and it takes the empty-layout
                    // branch.
                    if (list != null && !list.isEmpty()){
                        // SP usage: show list
                        setOrders(fragment, list);
                        fragment.getBinding(fragment).historyRecyclerView.setVisibility(View.VISIBLE);
                        fragment.getBinding(fragment).nestedScrollView.setVisibility(View.GONE);
                        // The count comes from the list just stored, so it matches the records the
                        // adapter is given on the next line.
                        fragment.getBinding(fragment).usageText.setText(fragment.getString(R.string.my_video_balance_usage_text, fragment.getOrders(fragment).size()));
                        fragment.updateAdapter(fragment, fragment.getOrders(fragment));

                        // Refresh order details unless the third SP type is selected
                        if (fragment.getSpTypeIndex(fragment) != 2){
                            // The chained thread reads orders, so it has to start only after
                            // setOrders has stored the new list above.
                            fragment.startOrderThreadStatic(fragment);
                        }
                    } else {
                        // SP no usage: hide list / show empty layout
                        fragment.getBinding(fragment).usageText.setText(fragment.getString(R.string.my_video_balance_usage_text, 0));
                        fragment.getBinding(fragment).historyRecyclerView.setVisibility(View.GONE);
                        fragment.getBinding(fragment).nestedScrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed query (5001) is shown the same way as an empty history, with a zero
                    // count.
                    fragment.getBinding(fragment).usageText.setText(fragment.getString(R.string.my_video_balance_usage_text, 0));
                    fragment.getBinding(fragment).historyRecyclerView.setVisibility(View.GONE);
                    fragment.getBinding(fragment).nestedScrollView.setVisibility(View.VISIBLE);
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Redraws the history after QueryOrderSPByUidThread has patched fields in place; the message
     * carries no data because the OrderInfo objects in orders were changed directly.
     */
    public static class QueryOrderSPByUidHandler extends Handler {

        public final WeakReference<MyVideoBalanceFragment> fragmentRef;

        public QueryOrderSPByUidHandler(MyVideoBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef.get() != null) {
                final MyVideoBalanceFragment fragment = this.fragmentRef.get();
                // Present fragment must be attached to its activity and the activity can't be finishing.
                if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

                // Only refresh when there are orders to show.
                if (fragment.getOrders(fragment) == null || fragment.getOrders(fragment).size() <= 0) return;

                if (msg.what == 5000) {
                    fragment.updateAdapter(fragment, fragment.getOrders(fragment));
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Fetches the spBalance summary off the main thread; msg starts as 5001 and becomes 5000 only
     * when a non-null balance comes back, while an exception leaves 5001 with its message in obj.
     */
    public class GetBalanceSPListThread extends Thread {
        public volatile boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // Cancelled before the query starts: a 5001 message goes straight to the handler,
                // which leaves the summary texts unchanged.
                if (cancelled) {
                    balanceHandler.sendMessage(msg);
                    return;
                }
                // Both identifiers come from the same VodUtility.getUid call on the fragment's
                // context.
                String bearerId = VodUtility.getUid(context);
                String memberId = VodUtility.getUid(context);
                spBalance spBalance = orderCenterDaoImpl.getInstance().querySpBalance(bearerId, memberId, null);
                if (spBalance != null) {
                    msg.what = 5000;
                    msg.obj = spBalance;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // Delivered through a posted runnable, so a later cancel either removes it from the
            // queue through removeCallbacksAndMessages or is caught by the cancelled check when it
            // runs on the handler's thread; a result fetched before the cancel is then dropped.
            balanceHandler.post(() -> { if (!cancelled) balanceHandler.sendMessage(msg); });
        }
    }

    /**
     * Queries the history for one type and day span; the three values are fixed at construction by
     * startExtRemarkThread, with spType null when spTypeIndex is 0.
     */
    public class QuerySpBalanceExtRemarkByUidV2Thread extends Thread {
        public volatile boolean cancelled = false;
        public final String spType;
        public final String dateRange;
        public final String dateRangeEnd;

        public QuerySpBalanceExtRemarkByUidV2Thread(String spType, String dateRange, String dateRangeEnd) {
            this.spType = spType;
            this.dateRange = dateRange;
            this.dateRangeEnd = dateRangeEnd;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // A 5001 sent here makes the handler show the empty layout with a zero count.
                if (cancelled) {
                    extRemarkHandler.sendMessage(msg);
                    return;
                }
                String bearerId = VodUtility.getUid(context);
                String memberId = VodUtility.getUid(context);

                // dateRange and dateRangeEnd carry the same day count, as built in
                // startExtRemarkThread.
                List list = orderCenterDaoImpl.getInstance().queryOrderListWithDays(bearerId, memberId, spType, dateRange, dateRangeEnd);
                if (list != null) {
                    msg.what = 5000;
                    msg.obj = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            extRemarkHandler.post(() -> { if (!cancelled) extRemarkHandler.sendMessage(msg); });
        }

    }

    /**
     * Fetches the full order list and copies status, cancel type and invoice number onto matching
     * type "1" entries of orders; the fetched list itself is not sent, only the code.
     */
    public class QueryOrderSPByUidThread extends Thread {
        public volatile boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (cancelled) {
                    orderHandler.sendMessage(msg);
                    return;
                }
                String bearerId = VodUtility.getUid(context);
                String memberId = VodUtility.getUid(context);

                List list = orderCenterDaoImpl.getInstance().queryOrderList(bearerId, memberId);
                if (list != null) {

                    // Only records already in orders are updated; fetched orders with no
                    // counterpart there are ignored, and an empty or null orders skips the loop
                    // but still reports 5000.
                    if (getOrders(MyVideoBalanceFragment.this) !=null && !getOrders(MyVideoBalanceFragment.this).isEmpty()){
                        for (int i = 0; i < getOrders(MyVideoBalanceFragment.this).size(); i++) {
                            OrderInfo orderInfo = (OrderInfo) getOrders(MyVideoBalanceFragment.this).get(i);
                            // Type "2" and other records are skipped, so they keep the fields
                            // returned by the history query.
                            if ("1".equalsIgnoreCase(orderInfo.getSpType())){
                                for (int j = 0; j < list.size(); j++){
                                    OrderInfo entry = (OrderInfo) list.get(j);
                                    // Matching is by case-insensitive orderId and the break takes
                                    // the first match, e.g. if two fetched entries share an id
                                    // only the earlier one is copied.
                                    if (entry.getOrderId().equalsIgnoreCase(orderInfo.getOrderId())){
                                        orderInfo.setOrderStatus(entry.getOrderStatus());
                                        orderInfo.setCancelType(entry.getCancelType());
                                        orderInfo.setInvoiceNumber(entry.getInvoiceNumber());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Set whenever the fetched list is non-null, even when no record matched.
                    msg.what = 5000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            orderHandler.post(() -> { if (!cancelled) orderHandler.sendMessage(msg); });
        }
    }

    /**
     * Opens a bottom sheet titled with the current type and offering the other types; returns
     * early when the host activity is gone or finishing.
     */
    public final void onSpTypeClicked(View v) {
        if (context == null || ((Activity) context).isFinishing()) return;

        // Cleared first because the same list backs the dialog and is read again by
        // onSpTypeSelected to resolve the tapped position.
        spTypeOptions.clear();

        for (int i = 0; i < spTypeNames.length; i++){
            if (i != spTypeIndex){
                spTypeOptions.add(spTypeNames[i]);
            }
        }

        BottomOptionsDialog bottomSpTypeOptions = new BottomOptionsDialog(spTypeNames[spTypeIndex], spTypeOptions, (parent, view, position, id) -> {
            onSpTypeSelected(parent, view, position, id);
        });
        bottomSpTypeOptions.show(getParentFragmentManager(), "bottomSpTypeOptions");
    }

    /**
     * Maps the tapped position back to an index by comparing names, e.g. with spTypeIndex 1 the
     * options are names 0 and 2, so position 1 resolves to index 2; if names repeat, the lowest
     * index wins, and a name matching none keeps the old index while the query still restarts.
     */
    public final void onSpTypeSelected(AdapterView<?> parent, View clicked, int position, long id) {

        if (spTypeOptions.get(position).equals(spTypeNames[0])){
            spTypeIndex = 0;
        }else if (spTypeOptions.get(position).equals(spTypeNames[1])){
            spTypeIndex = 1;
        }else if (spTypeOptions.get(position).equals(spTypeNames[2])){
            spTypeIndex = 2;
        }

        // emptyText shows the selected type name, then the history is fetched again with the new
        // filter, cancelling any query still in flight.
        getBinding(this).emptyText.setText(spTypeNames[spTypeIndex]);
        startExtRemarkThread();

    }

    /**
     * Same pattern as onSpTypeClicked, using periodOptions and periodNames for the period filter.
     */
    public final void onPeriodClicked(View v) {

        if (context == null || ((Activity) context).isFinishing()) return;

        periodOptions.clear();

        for (int i = 0; i < periodNames.length; i++){
            if (i != periodIndex){
                periodOptions.add(periodNames[i]);
            }
        }
        BottomOptionsDialog bottomPeriodOptions = new BottomOptionsDialog(periodNames[periodIndex], periodOptions, (parent, view, position, id) -> {
            onPeriodSelected(parent, view, position, id);
        });
        bottomPeriodOptions.show(getParentFragmentManager(), "bottomPeriodOptions");
    }

    /**
     * Resolved the same way as the type, e.g. with periodIndex 0 the options are names 1 and 2, so
     * position 0 resolves to index 1.
     */
    public final void onPeriodSelected(AdapterView<?> parent, View clicked, int position, long id) {
        if (periodOptions.get(position).equals(periodNames[0])){
            periodIndex = 0;
        } else if (periodOptions.get(position).equals(periodNames[1])){
            periodIndex = 1;
        } else if (periodOptions.get(position).equals(periodNames[2])){
            periodIndex = 2;
        }

        getBinding(this).expiryText.setText(periodNames[periodIndex]);
        startExtRemarkThread();
    }

    /**
     * Wires taps on totalText, historyLayout and balanceLayout to the prepaid link, the type
     * picker and the period picker, shows the current names and gives the list a vertical layout
     * manager; does nothing while the fragment has no view.
     */
    private void setupViews() {
        if (getView() == null) return;

        getBinding(this).totalText.setOnClickListener(v -> {
            onPrepaidClicked(v);
        });
        getBinding(this).historyLayout.setOnClickListener(v -> {
            onSpTypeClicked(v);
        });
        getBinding(this).emptyText.setText(spTypeNames[spTypeIndex]);
        getBinding(this).balanceLayout.setOnClickListener(v -> {
            onPeriodClicked(v);
        });
        getBinding(this).expiryText.setText(periodNames[periodIndex]);

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        llManager.setOrientation(RecyclerView.VERTICAL);
        getBinding(this).historyRecyclerView.setLayoutManager(llManager);

    }

    private void onPrepaidClicked(View v) {
        if (context == null || ((Activity) context).isFinishing()) return;
        // The path is appended straight to CoreConstant.wwwBaseUrl, with no separator added here.
        String url = CoreConstant.wwwBaseUrl + "my-account/prepaid";
        openPrepaidUrl(url);
    }

    /**
     * With a uid present the URL opens only after VodUtility.requestRedirectToken reports back
     * through a new UrlHandler; with an empty uid it opens at once without a token.
     */
    private void openPrepaidUrl(String url) {
        if (!TextUtils.isEmpty(VodUtility.getUid(context))
                && !TextUtils.isEmpty(VodUtility.getUid(context))) {
            VodUtility.requestRedirectToken(context, new UrlHandler(this, url));
        } else {
            launchUrl(null, url);
        }
    }

    /**
     * Static entry used by UrlHandler so the nested class can reach the private launchUrl.
     */
    public static void openUrlWithToken(MyVideoBalanceFragment fragment, String token, String url) {
        fragment.launchUrl(token, url);
    }

    @Override
    public void onLoadData() {

    }

    /**
     * Adds the token as a redirectToken query parameter only when it is non-empty, e.g. token abc
     * gives the URL plus ?redirectToken=abc, then starts an ACTION_VIEW intent; any failure, such
     * as no activity able to handle it, is caught and only logged.
     */
    private void launchUrl(String token, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(token)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken", token).build();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors used by the nested handlers, threads and adapter; they return the fields as
     * they are, with no null checks.
     */
    public static FragmentMyVideoBalanceBinding getBinding(MyVideoBalanceFragment fragment){
        return fragment.binding;
    }

    public static GetBalanceSPListHandler getBalanceHandler(MyVideoBalanceFragment fragment){
        return fragment.balanceHandler;
    }

    public static QuerySpBalanceExtRemarkByUidV2Handler getExtRemarkHandler(MyVideoBalanceFragment fragment){
        return fragment.extRemarkHandler;
    }

    public static QueryOrderSPByUidHandler getOrderHandler(MyVideoBalanceFragment fragment){
        return fragment.orderHandler;
    }

    public static int getSpTypeIndex(MyVideoBalanceFragment fragment){
        return fragment.spTypeIndex;
    }

    public static String[] getSpTypeNames(MyVideoBalanceFragment fragment){
        return fragment.spTypeNames;
    }

    /**
     * Forwards to showOrders, which creates the adapter on first use and swaps its list
     * afterwards.
     */
    public static void updateAdapter(MyVideoBalanceFragment fragment, List orderList) {
        fragment.showOrders(orderList);
    }

    public static List getOrders(MyVideoBalanceFragment fragment){
        return fragment.orders;
    }

    public static void setOrders(MyVideoBalanceFragment fragment, List ordersList){
        fragment.orders = ordersList;
    }

    public static void startOrderThreadStatic (MyVideoBalanceFragment fragment){
        fragment.startOrderThread();
    }

    /**
     * Marks the running order thread cancelled and clears every queued callback and message on
     * orderHandler so a pending result is not applied; the two methods below do the same for their
     * own thread and handler.
     */
    public final void cancelOrderThread() {
        if (orderThread != null) orderThread.cancelled = true;
        orderHandler.removeCallbacksAndMessages(null);
    }

    private void cancelBalanceThread() {
        if (balanceThread != null) balanceThread.cancelled = true;
        balanceHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelExtRemarkThread() {
        if (extRemarkThread != null) extRemarkThread.cancelled = true;
        extRemarkHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the title from message, defaulting to my_video_balance_text; tablets update it through
     * setTitle and refreshTitleBar, phones through VodUtility.setTitleBar.
     */
    @Override
    public void showMessage() {
        if (context == null) return;

        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.my_video_balance_text);
        }

        if (isTablet) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered on the child fragment manager, which showDetails also uses for the detail
        // sheet; a result whose action is feedback opens the feedback page, and the view lifecycle
        // owner removes the listener along with the view.
        getChildFragmentManager().setFragmentResultListener("transaction_details_result", getViewLifecycleOwner(), (key, bundle) -> {
            String action = bundle.getString("result_action", "");
            if ("feedback".equals(action)){
                VodUtility.openFeedback("");
            }
        });


        // Replaces the first three entries of the arrays loaded in onCreateView; if an array is
        // shorter the exception is swallowed, entries assigned before it stay, and setupViews
        // still runs.
        try{
            if (context != null){
                spTypeNames[0] = context.getString(R.string.my_video_balance_sp_type_names_2);
                spTypeNames[1] = context.getString(R.string.my_video_balance_sp_type_names);
                spTypeNames[2] = context.getString(R.string.my_video_balance_sp_type_names_3);
                periodNames[0] = context.getString(R.string.purchase_record_filter_options_2);
                periodNames[1] = context.getString(R.string.purchase_record_filter_options);
                periodNames[2] = context.getString(R.string.my_video_balance_period_names);
            }
        }catch (Exception ignored){

        }
        // Has to follow the name assignments so emptyText and expiryText show the replaced names.
        setupViews();

        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        // Inflated with no parent view; on phones this root becomes rootView only when rootView is
        // still null.
        binding = FragmentMyVideoBalanceBinding.inflate(LayoutInflater.from(context));

        // Loaded here so the option lists can be seeded, before onActivityCreated overwrites
        // entries 0 to 2.
        spTypeNames = getResources().getStringArray(R.array.balance_sp_type_names);
        periodNames = getResources().getStringArray(R.array.balance_period_names);

        spTypeOptions.clear();
        periodOptions.clear();

        // Seeded with every name; onSpTypeClicked and onPeriodClicked clear and refill both lists
        // before any dialog reads them.
        spTypeOptions.addAll(Arrays.asList(spTypeNames));
        periodOptions.addAll(Arrays.asList(periodNames));

        // Tablets pass the binding root to addPage under the MemberCenterFragment simple name;
        // phones keep it as rootView when none exists yet.
        if (isTablet) {
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            RelativeLayout layout = binding.getRoot();
            if (rootView == null) {
                rootView = layout;
            }
            // Detaching rootView from any earlier parent lets the same view be returned and
            // attached again on a later onCreateView.
            ViewGroup viewGroup1 = (ViewGroup) rootView.getParent();
            if (viewGroup1 != null) viewGroup1.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops queued results from reaching the handlers, which in turn check for
        // a detached or removing fragment before touching views.
        cancelBalanceThread();
        cancelExtRemarkThread();
        cancelOrderThread();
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

        // Loading and title setup run only when CanvasMgr reports canvas 2 active and the fragment
        // is visible and not being removed; each such resume restarts both queries, cancelling
        // earlier ones.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {

            try {
                // getArguments may be null or lack the title; any exception falls back to the
                // default title string.
                message = VodUtility.parseTitle(getArguments().getString(VodUtility.ARG_TITLE));
            } catch (Exception e) {
                message = context.getString(R.string.my_video_balance_text);
            }

            if (TextUtils.isEmpty(message)) {
                message = context.getString(R.string.my_video_balance_text);
            }

            if (isTablet) {
                setTitle(message);
                VodUtility.refreshTitleBar(context);
            } else {
                VodUtility.setTitleBar(context, message);
            }
            FirebaseManager.logScreenView(context.getString(R.string.screen_my_video_balance), "MyVideoBalanceFragment");
            // The two queries run in parallel; the order thread is started later by the history
            // result handler.
            startBalanceThread();
            startExtRemarkThread();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden()) {
            isRemoving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each start method cancels the previous thread of its kind first, which also clears that
     * kind's queued results before the new thread begins.
     */
    public final void startOrderThread(){
        cancelOrderThread();
        orderThread = new QueryOrderSPByUidThread();
        orderThread.start();
    }

    private void startBalanceThread() {
        cancelBalanceThread();
        balanceThread = new GetBalanceSPListThread();
        balanceThread.start();
    }

    /**
     * Turns the two selections into query arguments: spType stays null for index 0, and the period
     * becomes a day count passed as both dateRange and dateRangeEnd.
     */
    public final void startExtRemarkThread(){
        cancelExtRemarkThread();

        String spType = null;
        String dateRange = null;
        String dateRangeEnd = null;

        if (spTypeIndex == 1) {
            spType = "1";
        } else if (spTypeIndex == 2){
            spType = "2";
        }

        if (periodIndex == 0){
            // periodIndex 0 always asks for 90 days.
            dateRange = "90";
            dateRangeEnd = dateRange;
        } else if (periodIndex == 1){
            // Days elapsed since the start of the current year
            Calendar calendar = Calendar.getInstance();
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            // One is subtracted from the day of year, e.g. on the 32nd day of the year the span
            // sent is 31, and on the first day it is 0.
            dateRange = String.valueOf(dayOfYear - 1);
            dateRangeEnd = String.valueOf(dayOfYear - 1);

        } else if (periodIndex == 2){

            // Days between two years ago and now
            Calendar calendar2YearAgo = Calendar.getInstance();
            calendar2YearAgo.add(Calendar.YEAR, -2);
            Calendar calendar = Calendar.getInstance();
            // The millisecond gap is divided by 86,400,000 and truncated, e.g. a span of exactly
            // 730 days of 24 hours gives 730; any partial day is dropped by the integer division.
            int daysBetween = (int) ((calendar.getTimeInMillis() - calendar2YearAgo.getTimeInMillis()) / (24 * 60 * 60 * 1000));

            dateRange = String.valueOf(daysBetween);
            dateRangeEnd = String.valueOf(daysBetween);
        }

        extRemarkThread = new QuerySpBalanceExtRemarkByUidV2Thread(spType, dateRange, dateRangeEnd);
        extRemarkThread.start();
    }

    /**
     * The first call creates the adapter, attaches it, then adds the header before the footer so
     * the footer's insert position already counts the header; later calls only replace the list.
     */
    public final void showOrders(List list) {

        if (adapter ==null){
            adapter = new BalanceAdapter(list);
            getBinding(this).historyRecyclerView.setAdapter(adapter);
            addHeaderView(getBinding(this).historyRecyclerView);
            addFooterView(getBinding(this).historyRecyclerView);

        }else{
            adapter.setItems(list);
        }
    }

    public final void addFooterView(RecyclerView recyclerView) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the list for its layout params without attaching; the adapter shows it
        // as the last row.
        View footerView = inflater.inflate(R.layout.fragment_my_video_balance_footer_view, recyclerView, false);

        // Set the footer view to the adapter
        adapter.setFooterView(footerView);
    }

    public final void addHeaderView(RecyclerView recyclerView) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated the same way as the footer; the adapter shows it at position 0.
        View headerView = inflater.inflate(R.layout.fragment_my_video_balance_header_view, recyclerView, false);

        // Set the header view to the adapter
        adapter.setHeaderView(headerView);
    }

    /**
     * Lays out an optional header row, one row per OrderInfo, then an optional footer row; view
     * type 0 is the header, 1 the footer and 2 a record.
     */
    public class BalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List items;
        public View headerView;
        public View footerView;

        public BalanceAdapter(List itemList) {
            this.items = itemList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Header and footer reuse the single views stored on the adapter rather than inflating
            // new ones.
            if (headerView != null && viewType == 0) {
                // Header view type with a header set
                return new ViewHolder(headerView);
            } else if (footerView != null && viewType == 1) {
                // Footer view type with a footer set
                return new ViewHolder(footerView);
            } else {
                // Otherwise, inflate the item layout
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_my_video_balance_2, parent, false);
                return new ViewHolder(view);
            }
        }

        /**
         * Replaces the list and redraws every row; the header and footer stay in place.
         */
        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // Adds one row per attached extra view, e.g. 3 records with both header and footer
            // give 5 rows.
            if (headerView == null && footerView == null) {
                return items.size();
            } else if (headerView == null) {
                // One extra item for footer view
                return items.size() + 1;
            } else if (footerView == null) {
                // One extra item for header view
                return items.size() + 1;
            } else {
                // Two extra items for header and footer views
                return items.size() + 2;
            }
        }

        @Override
        public int getItemViewType(int position) {

            // With a header set, position 0 is the header, the last position the footer when one
            // is set, and everything between is a record; e.g. with 5 rows, positions 1 to 3 are
            // records.
            if (headerView == null && footerView == null) {
                return 2;
            } else if (position == 0) {
                // The top position is the header view
                return 0;
            } else if (position == getItemCount() - 1) {
                // The bottom position is the footer view
                return 1;
            } else {
                // All other positions are regular items
                return 2;
            }

        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
            // Inserted at position 0 after the field is set, so getItemCount already includes the
            // header.
            notifyItemInserted(0);
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
            // The field is set first so getItemCount counts the footer and the insert lands on the
            // new last row.
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);

            if (viewType == 2) {
                // Regular item: bind data to the ViewHolder
                if (holder instanceof ViewHolder) {

                    // position - 1 turns a row position below the header into a list index, e.g.
                    // position 1 reads items.get(0); showOrders adds the header when it creates
                    // the adapter.
                    OrderInfo orderInfo = (OrderInfo) items.get(position - 1);

                    // Recycled holders are reset to the default background and a visible icon,
                    // then rounded backgrounds follow from the row count: one record (3 rows) gets
                    // the bottom background; with two or more, position 1 gets the top one and
                    // position itemCount - 2, the last record, gets the bottom one and hides its
                    // icon. E.g. 2 records give 4 rows, position 1 top and position 2 bottom.
                    int itemCount = getItemCount();
                    ((ViewHolder) holder).container.setBackground(((ViewHolder) holder).defaultBackground);
                    ((ViewHolder) holder).icon.setVisibility(View.VISIBLE);
                    if (itemCount == 3 && position == 1){
                        ((ViewHolder) holder).container.setBackgroundResource(R.drawable.balance_bottom_item_bg);
                    } else if (itemCount >= 4) {
                        if (position == 1) {
                            ((ViewHolder) holder).container.setBackgroundResource(R.drawable.balance_top_item_bg);
                        }
                        if (position == itemCount - 2){
                            ((ViewHolder) holder).container.setBackgroundResource(R.drawable.balance_bottom_item_bg);
                            ((ViewHolder) holder).icon.setVisibility(View.GONE);
                        }
                    }

                    // Type "1" records show the fixed type name, a status mapped from orderStatus
                    // and a detail button tagged with the record for showDetails; the other two
                    // branches clear that tag so a recycled button cannot open an old record.
                    if("1".equalsIgnoreCase(orderInfo.getSpType())){

                        ((ViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.meta_page_tabs_model_color));
                        ((ViewHolder) holder).subtitleText.setTextColor(context.getResources().getColor(R.color.setting_page_color));
                        ((ViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color));
                        ((ViewHolder) holder).badgeText.setVisibility(View.GONE);
                        ((ViewHolder) holder).amountText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_5));
                        ((ViewHolder) holder).dateText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_3));
                        ((ViewHolder) holder).expireText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_3));

                        ((ViewHolder) holder).titleText.setText(R.string.my_video_balance_sp_type_names);
                        ((ViewHolder) holder).subtitleText.setText(context.getString(R.string.my_video_balance_subtitle_text, orderInfo.getAmount()));

                        // orderStatus codes 1 to 5 each pick their own string; any other value,
                        // including null, falls back to my_video_balance_status_text_2.
                        if ("1".equalsIgnoreCase(orderInfo.getOrderStatus())){
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_order_status);
                        }else if ("2".equalsIgnoreCase(orderInfo.getOrderStatus())){
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_status_text_4);
                        }else if ("3".equalsIgnoreCase(orderInfo.getOrderStatus())){
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_status_text_3);
                        }else if ("4".equalsIgnoreCase(orderInfo.getOrderStatus())){
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_status_text);
                        }else if ("5".equalsIgnoreCase(orderInfo.getOrderStatus())){
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_status_text_5);
                        }else {
                            ((ViewHolder) holder).statusText.setText(R.string.my_video_balance_status_text_2);
                        }
                        ((ViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).amountText.setText(context.getString(R.string.my_video_balance_amount_text, orderInfo.getBalance()));

                        ((ViewHolder) holder).dateText.setText(getSpTypeNames(MyVideoBalanceFragment.this)[1] + "・" + orderInfo.getOrderTime());
                        ((ViewHolder) holder).dateText.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).detailButton.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).detailButton.setTag(orderInfo);
                        ((ViewHolder) holder).detailButton.setOnClickListener(v->showDetails(v));
                        ((ViewHolder) holder).expireText.setVisibility(View.GONE);


                    }else if ("2".equalsIgnoreCase(orderInfo.getSpType())){

                        // Type "2" records are coloured by expiry: subExpireTime plus 23:59:59
                        // marks the end of that day, so a record counts as unexpired through its
                        // last day in local time; a ParseException skips the colour change and
                        // leaves the colours from the previous bind.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            Date expireDateTime = sdf.parse(orderInfo.getSubExpireTime() + " 23:59:59");
                            if(System.currentTimeMillis() > expireDateTime.getTime()){

                                //Expired
                                ((ViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));
                                ((ViewHolder) holder).subtitleText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));
                                ((ViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));
                                ((ViewHolder) holder).badgeText.setVisibility(View.VISIBLE);
                                ((ViewHolder) holder).amountText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));
                                ((ViewHolder) holder).dateText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));
                                ((ViewHolder) holder).expireText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_4));


                            }else {

                                //NOT Expired
                                ((ViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.meta_page_tabs_model_color));
                                ((ViewHolder) holder).subtitleText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_2));
                                ((ViewHolder) holder).statusText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color));
                                ((ViewHolder) holder).badgeText.setVisibility(View.GONE);
                                ((ViewHolder) holder).amountText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_2));
                                ((ViewHolder) holder).dateText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_3));
                                ((ViewHolder) holder).expireText.setTextColor(context.getResources().getColor(R.color.my_video_balance_color_3));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        ((ViewHolder) holder).titleText.setText(orderInfo.getRemark());
                        ((ViewHolder) holder).subtitleText.setText(context.getString(R.string.my_video_balance_subtitle_text_2, orderInfo.getAmount()));
                        ((ViewHolder) holder).statusText.setVisibility(View.GONE);
                        ((ViewHolder) holder).amountText.setText(context.getString(R.string.my_video_balance_amount_text, orderInfo.getBalance()));

                        ((ViewHolder) holder).dateText.setText(getSpTypeNames(MyVideoBalanceFragment.this)[2] + "・" + orderInfo.getOrderTime());
                        ((ViewHolder) holder).dateText.setVisibility(View.VISIBLE);

                        ((ViewHolder) holder).detailButton.setVisibility(View.GONE);
                        ((ViewHolder) holder).detailButton.setTag(null);
                        ((ViewHolder) holder).expireText.setText(getString(R.string.my_video_balance_expire_text, orderInfo.getOrderTime(), orderInfo.getSubExpireTime()));
                        ((ViewHolder) holder).expireText.setVisibility(View.VISIBLE);

                    }else{
                        ((ViewHolder) holder).titleText.setText("");
                        ((ViewHolder) holder).statusText.setVisibility(View.GONE);
                        ((ViewHolder) holder).dateText.setVisibility(View.GONE);
                        ((ViewHolder) holder).detailButton.setVisibility(View.GONE);
                        ((ViewHolder) holder).detailButton.setTag(null);
                        ((ViewHolder) holder).expireText.setVisibility(View.GONE);

                    }

                }
            }

        }

        /**
         * Reads the OrderInfo tagged on the tapped button, maps its orderStatus and payType codes
         * to display strings, and opens the transaction detail sheet on the child fragment
         * manager.
         */
        public final void showDetails(View v) {

            final OrderInfo orderInfo = (OrderInfo) v.getTag();

            String orderStatus = getString(R.string.my_video_balance_status_text_2);

            if ("1".equalsIgnoreCase(orderInfo.getOrderStatus())) {
                orderStatus = getString(R.string.my_video_balance_order_status);
            } else if ("2".equalsIgnoreCase(orderInfo.getOrderStatus())) {
                orderStatus = getString(R.string.my_video_balance_status_text_4);
            } else if ("3".equalsIgnoreCase(orderInfo.getOrderStatus())) {
                orderStatus = getString(R.string.my_video_balance_status_text_3);
            } else if ("4".equalsIgnoreCase(orderInfo.getOrderStatus())) {
                orderStatus = getString(R.string.my_video_balance_status_text);
            } else if ("5".equalsIgnoreCase(orderInfo.getOrderStatus())) {
                orderStatus = getString(R.string.my_video_balance_status_text_5);
            }

            // payType 1, 2 and 5 have their own strings; any other value reuses the
            // my_video_balance_status_text_2 fallback also used for an unknown status.
            String payType = getString(R.string.my_video_balance_status_text_2);

            if ("1".equalsIgnoreCase(orderInfo.getPayType())) {
                payType = getString(R.string.my_video_balance_pay_type);
            } else if ("2".equalsIgnoreCase(orderInfo.getPayType())) {
                payType = getString(R.string.my_video_balance_pay_type_2);
            } else if ("5".equalsIgnoreCase(orderInfo.getPayType())) {
                payType = getString(R.string.my_video_balance_pay_type_3);
            }

            // The subtitle template is filled with amount and status and then parsed as legacy
            // HTML, so markup inside the string resource is rendered as styling.
            Spanned subtitleMessage = Html.fromHtml(context.getString(R.string.my_video_balance_subtitle_message, orderInfo.getAmount(), orderStatus), Html.FROM_HTML_MODE_LEGACY);

            // The order time passes through formatDate, so an empty time shows the fallback
            // string; the sheet's result comes back through the listener set in onActivityCreated.
            TransactionDetailsBottomSheetDialogFragment.show(
                    getChildFragmentManager(),
                    getString(R.string.my_video_balance_sp_type_names),
                    subtitleMessage,
                    formatDate(orderInfo.getOrderTime()),
                    payType,
                    orderInfo.getInvoiceNumber(),
                    false);

        }

        /**
         * Caches the record row's views; header and footer holders leave every field null because
         * those views do not hold the record layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText, subtitleText, statusText, badgeText, amountText, dateText, expireText, detailButton;
            public LinearLayout container;
            public ImageView icon;
            public Drawable defaultBackground;

            public ViewHolder(View itemView) {
                super(itemView);

                // Skip binding for header and footer views
                if (itemView == headerView || itemView == footerView) {
                    return;
                }

                container = itemView.findViewById(R.id.container);
                // The layout's own background is kept so onBindViewHolder can restore it on
                // recycled rows before applying a rounded one.
                defaultBackground = container.getBackground();
                titleText = itemView.findViewById(R.id.name_text_view);
                subtitleText = itemView.findViewById(R.id.amount_text);
                statusText = itemView.findViewById(R.id.my_video_balance_status_text);
                badgeText = itemView.findViewById(R.id.badge_text);
                amountText = itemView.findViewById(R.id.my_video_balance_amount_text);
                dateText = itemView.findViewById(R.id.rent_list_row_item_title_text);
                detailButton = itemView.findViewById(R.id.detail_button);
                expireText = itemView.findViewById(R.id.expire_text);
                icon = itemView.findViewById(R.id.my_video_balance_icon);

                // Tablets show the subtitle and amount in bold.
                if (isTablet){
                    subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
                    amountText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }
    }
}
