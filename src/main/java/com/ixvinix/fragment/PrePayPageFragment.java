/*
 * Shows a prepaid balance screen with two tabbed lists: card transactions (tab "1") and balance
 * records (tab "2"), each under a header that shows the totals due. reloadData starts a chain of
 * background ApiRequest threads whose results come back as Messages to the shared handler. Each
 * step fills the row arrays or totals and then starts the next request or redraws through
 * updateListUi. initViews must run before reloadData because reloadData and the handler use the
 * views it binds. A row tap opens a detail dialog that can launch a cancel page, and the confirm
 * buttons open the external prepaid web page.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import account.AccountManager;

import adapter.RentListActions;
import adapter.RentListAdapter;

import api.PriceApi;

import com.solnonia.andromedo.core.constant.CoreConstant;

import com.ixvinix.manager.SessionManager;

import com.ixvinix.activity.myVodCancelActivity;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.ApiRequest;
import com.ixvinix.utility.VodUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.solnonia.Others_lib.domain.OrderInfo;
import com.solnonia.Others_lib.domain.accountBalance;
import com.solnonia.Others_lib.domain.spBalance;

/**
 * Acts as the RentListActions callback for both adapters, so row taps and "more" resets come back
 * here as showRowDetail and onRowsReset.
 */
public class PrePayPageFragment extends BaseFragment implements RentListActions {

    /**
     * Read from VodUtility.getUid in reloadData and passed to every chained ApiRequest, so all
     * requests in one reload use the same id.
     */
    private String userId = "";
    /**
     * Balance records built from OrderInfo in the handler, five columns per row: order id, "$"
     * amount, time, "$" balance and remark.
     */
    private String[][] accountRows = null;
    /**
     * Holds the first 20 rows of accountRows plus a "more" row; it is shown only while
     * accountRowsTruncated is true.
     */
    private String[][] accountRowsLimited = null;
    /**
     * Card transaction rows received from the handler, seven columns per row; showRowDetail reads
     * columns 0 to 6 by index.
     */
    private String[][] cardRows = null;
    /**
     * Holds the first 20 rows of cardRows plus a "more" row at index 20, used only while
     * cardRowsTruncated is true.
     */
    private String[][] cardRowsLimited = null;
    private ApiRequest request;
    private TextView headerTitle;
    private TextView headerSubtitle;
    private Button headerConfirmButton;
    private ListView cardList;
    private ListView balanceList;
    /**
     * Null means updateListUi must build a new adapter and touch listener; reloadData clears both
     * adapters so a reload rebuilds them.
     */
    private RentListAdapter cardAdapter = null;
    private RentListAdapter accountAdapter = null;

    /**
     * Set when the handler builds a limited array; cleared by reloadData and by onRowsReset, after
     * which the full rows are shown.
     */
    private boolean cardRowsTruncated = false;
    private boolean accountRowsTruncated = false;

    /**
     * Tab key: "1" shows cardList with the header view, "2" shows balanceList with the footer
     * view; any other value makes updateListUi switch nothing but still hide the loading layout.
     */
    private String selectedTab = "1";
    private View headerView;
    private View footerView;
    private LinearLayout headerContainer;
    private LinearLayout headerTotalsLayout;
    private LinearLayout footerContainer;
    private LinearLayout footerTotalsLayout;
    private TextView footerTitle;
    private TextView footerSubtitle;
    private Button footerConfirmButton;
    private TextView headerCardTabText;
    private TextView headerAccountTabText;
    private TextView footerCardTabText;
    private TextView footerAccountTabText;
    private LinearLayout headerCardTab;
    private LinearLayout headerAccountTab;
    private LinearLayout footerCardTab;
    private LinearLayout footerAccountTab;
    private LinearLayout expandToggleLayout;
    private TextView expandToggleText;
    private TextView expandToggleIcon;
    private LinearLayout balanceLayout;
    private LinearLayout loadingLayout;
    /**
     * Only flips the toggle text and icon; nothing else reads it.
     */
    private boolean expanded = false;
    private Dialog detailDialog;
    private TextView dialogOrderNo;
    private TextView dialogAmount;

    private TextView dialogDate;

    private TextView dialogType;
    private TextView dialogStatus;

    private TextView dialogCancelButton;


    /**
     * Totals filled by the handler when it receives the balance result; cardAmount and
     * accountAmount are added to, so reloadData must zero them before each fetch.
     */
    private int totalAmount = 0;
    private int cardAmount = 0;
    private int accountAmount = 0;
    /**
     * Touch tracking shared by both list listeners; touchStartY of -1 means no move has been seen
     * since the last finger lift.
     */
    private float touchDeltaY = 0;
    private float touchStartY = -1;
    private LinearLayout dialogCloseLayout;
    /**
     * Holds the screen title taken from the arguments, falling back to the connect error text; it
     * is sent as the screen name and set as the title bar.
     */
    private String errorMessage = "";
    @Override
    public void onRefresh() {
        // Only reports when the account is ready and the fragment is shown, attached and its
        // activity is not finishing; context is cast to Activity, so it must be one.
        if (AccountManager.getInstance().isReady() && !isHidden() && !isRemoving() && context != null && (!((Activity)context).isFinishing())) {
            // Falls back to the error text if onResume has not yet set a title.
            if (TextUtils.isEmpty(this.errorMessage)) {
                this.errorMessage = getString(R.string.connect_to_api_error);
            }

            VodUtility.sendScreenName(this.context, this.errorMessage);
        }
    }



    /**
     * Inflates one header layout twice, once per list, and binds the tabs, confirm buttons, expand
     * toggle and detail dialog; it does nothing until the fragment's view exists.
     */
    private void initViews() {
        if (getView() == null) {
            return;
        }

// 共用 header/footer
        if (headerView != null) {
            cardList.removeHeaderView(headerView);
            balanceList.removeHeaderView(footerView);
        }
        headerView = LayoutInflater.from(context).inflate(R.layout.pre_pay_accounts_header_footer, null);
        loadingLayout = getView().findViewById(R.id.pre_pay_accounts_loading_layout);
        headerContainer = headerView.findViewById(R.id.pre_pay_accounts_header_container);
        headerTitle = headerView.findViewById(R.id.pre_pay_accounts_header_title);
        headerSubtitle = headerView.findViewById(R.id.pre_pay_accounts_header_subtitle);
        headerConfirmButton = headerView.findViewById(R.id.pre_pay_accounts_header_confirm_button);
        headerConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Marks the page as not loaded before leaving for the web page; updateListUi sets
                // it back to "ok".
                VodUtility.loadStatus = "no";
                VodUtility.setTitleBar(context, getString(R.string.mobile_credit_card_reload_title));
                openAccountPage();
            }
        });
        headerTotalsLayout = headerView.findViewById(R.id.pre_pay_accounts_header_tabs_layout);
        headerCardTabText = headerView.findViewById(R.id.pre_pay_accounts_header_card_tab_text);
        headerAccountTabText = headerView.findViewById(R.id.pre_pay_accounts_header_account_tab_text);

        footerView = LayoutInflater.from(context).inflate(R.layout.pre_pay_accounts_header_footer, null);
        footerContainer = footerView.findViewById(R.id.pre_pay_accounts_header_container);
        footerTitle = footerView.findViewById(R.id.pre_pay_accounts_header_title);
        footerSubtitle = footerView.findViewById(R.id.pre_pay_accounts_header_subtitle);
        footerConfirmButton = footerView.findViewById(R.id.pre_pay_accounts_header_confirm_button);
        footerConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                VodUtility.loadStatus = "no";
                VodUtility.setTitleBar(context, getString(R.string.mobile_credit_card_reload_title));
                openAccountPage();
            }
        });
        footerTotalsLayout = footerView.findViewById(R.id.pre_pay_accounts_header_tabs_layout);
        footerCardTabText = footerView.findViewById(R.id.pre_pay_accounts_header_card_tab_text);
        footerAccountTabText = footerView.findViewById(R.id.pre_pay_accounts_header_account_tab_text);

        cardList = getView().findViewById(R.id.pre_pay_accounts_card_list);
        balanceList = getView().findViewById(R.id.pre_pay_accounts_balance_list);


        cardList.addHeaderView(headerView);
        balanceList.addHeaderView(footerView);

        expandToggleLayout = getView().findViewById(R.id.pre_pay_accounts_expand_toggle_layout);
        balanceLayout = getView().findViewById(R.id.pre_pay_accounts_balance_bottom_layout);
        expandToggleText = getView().findViewById(R.id.pre_pay_accounts_expand_toggle_text);
        expandToggleIcon = getView().findViewById(R.id.pre_pay_accounts_expand_toggle_icon);
        // The dialog is built once here and refilled by showRowDetail on each row tap.
        detailDialog = new Dialog(context);

        Window window = detailDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to be called before setContentView, or the window throws because its
        // content already exists.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setContentView(R.layout.pre_pay_accounts_dialog);

// 拿 dialog_root（Linear Root 容器），設定寬度
        ((LinearLayout) detailDialog.findViewById(R.id.pre_pay_accounts_dialog_root)).getLayoutParams().width = context.getResources()
                .getDimensionPixelSize(R.dimen.pre_pay_accounts_dialog_width);

// 初始化控件
        dialogOrderNo = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_order_no);
        dialogAmount = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_amount);
        dialogDate = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_date);
        dialogType = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_type);
        dialogStatus = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_status);
        dialogCancelButton = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_cancel_button);
        dialogCloseLayout = detailDialog.findViewById(R.id.pre_pay_accounts_dialog_close_layout);


        headerCardTab = headerView.findViewById(R.id.pre_pay_accounts_tab_card);
        headerAccountTab = headerView.findViewById(R.id.pre_pay_accounts_tab_account);
        footerCardTab = footerView.findViewById(R.id.pre_pay_accounts_tab_card);
        footerAccountTab = footerView.findViewById(R.id.pre_pay_accounts_tab_account);
        // Each tab listener switches only when the tap is on a different tab, recolours the tab
        // labels and redraws; any exception from updateListUi is ignored so a tap cannot crash the
        // screen.
        headerCardTab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!selectedTab.equals("1")) {selectedTab = "1";
                headerCardTabText.setTextColor(0xFFFF931B);
                headerAccountTabText.setTextColor(0xFFFFFFFF);
                try {
                    updateListUi();
                }
                catch(Exception ex)
                {

                }

                }

            }
        });

        headerAccountTab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!selectedTab.equals("2")) {selectedTab = "2";
                footerCardTabText.setTextColor(0xFFFFFFFF);
                footerAccountTabText.setTextColor(0xFFFF931B);

                try {
                    updateListUi();
                }
                catch(Exception ex)
                {

                }}

            }
        });
        footerCardTab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!selectedTab.equals("1")) {selectedTab = "1";
                headerCardTabText.setTextColor(0xFFFF931B);
                headerAccountTabText.setTextColor(0xFFFFFFFF);
                try {
                    updateListUi();
                }
                catch(Exception ex)
                {

                }

                }

            }
        });

        footerAccountTab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!selectedTab.equals("2")) {selectedTab = "2";
                footerCardTabText.setTextColor(0xFFFFFFFF);
                footerAccountTabText.setTextColor(0xFFFF931B);
                try {
                    updateListUi();
                }
                catch(Exception ex)
                {

                }

                }

            }
        });

        // Alternates the label between the show and hide texts and shows the icon only while
        // expanded.
        expandToggleLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (expanded) {

                    expanded = false;
                    expandToggleText.setVisibility(android.view.View.VISIBLE);
                    expandToggleIcon.setVisibility(android.view.View.GONE);
                    expandToggleText.setText(R.string.pre_pay_accounts_show_arrow);

                } else {
                    expanded = true;
                    expandToggleText.setVisibility(android.view.View.VISIBLE);
                    expandToggleIcon.setVisibility(android.view.View.VISIBLE);
                    expandToggleText.setText(R.string.pre_pay_accounts_hide_arrow);
                }
            }
        });
        // Marks a page log as due; onResume sends it once and clears the flag.
        VodUtility.pendingPageLog =1;

    }

    /**
     * Resets the screen to a loading state and starts the request chain on a new thread; results
     * come back to handler. All lists, tabs and totals are cleared first so the new data replaces
     * rather than adds to the old.
     */
    private void reloadData() {
        loadingLayout.setVisibility(android.view.View.VISIBLE);
        headerContainer.setVisibility(android.view.View.GONE);
        headerTotalsLayout.setVisibility(android.view.View.GONE);
        footerContainer.setVisibility(android.view.View.GONE);
        footerTotalsLayout.setVisibility(android.view.View.GONE);
        cardList.setVisibility(android.view.View.GONE);
        balanceList.setVisibility(android.view.View.GONE);
        expandToggleLayout.setVisibility(android.view.View.VISIBLE);
        balanceLayout.setVisibility(android.view.View.GONE);
        cardRowsTruncated = false;
        accountRowsTruncated = false;
        cardAdapter = null;
        accountAdapter = null;
        // Every reload starts on the card tab, with the card label in the highlight colour and the
        // account label white.
        selectedTab = "1";
        headerCardTabText.setTextColor(0xFFFF931B);
        headerAccountTabText.setTextColor(0xFFFFFFFF);
        totalAmount = 0;
        cardAmount = 0;
        accountAmount = 0;
        userId = VodUtility.getUid(context);
        // First request of the chain; each later request is started from handler as the previous
        // result arrives.
        request = new ApiRequest(handler, context, "getbalance", userId);
        Thread thread = new Thread(request);
        thread.start();
    }

    /**
     * Without an SSO session or uid it opens the prepaid page with no token. Otherwise it asks for
     * a redirect token asynchronously and opens the page when the reply arrives.
     */
    private void openAccountPage() {
        if (TextUtils.isEmpty(VodUtility.getSsoSession(context))
                || TextUtils.isEmpty(VodUtility.getUid(context))) {
            openPrepaidWebPage(null);
            return;
        }

        Handler mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {

                // The reply may arrive after the activity has closed, so nothing is opened then.
                if( context == null || (((Activity)context).isFinishing())  )
                    return;
                String redirectToken = null;
                // Only a message with what 5000 carries the token; any other reply opens the page
                // without one.
                if (msg.what == 5000) {
                    redirectToken = (String) msg.obj;
                }

                openPrepaidWebPage(redirectToken);
                super.handleMessage(msg);
            }
        };

        VodUtility.requestRedirectToken(context, mHandler );


    }

    /**
     * Opens the prepaid page under CoreConstant.wwwBaseUrl in a viewer app, adding redirectToken
     * as a query parameter when one is given; a null or empty token gives the bare URL.
     */
    private void openPrepaidWebPage(String redirectToken) {
        try {
            Uri uri = Uri.parse(CoreConstant.wwwBaseUrl + "my-account/prepaid");
            if (!TextUtils.isEmpty(redirectToken)) {
                uri = uri.buildUpon()
                        .appendQueryParameter("redirectToken", redirectToken)
                        .build();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) context).startActivity(intent);
        } catch(Exception ex)
        {
            // For example, an ActivityNotFoundException when no app can view the URI is printed
            // and the screen stays as it is.
            ex.printStackTrace();
        }


    }
    /**
     * Shows the selected tab's list and header and hides the other. It builds an adapter on first
     * use and otherwise pushes new rows with updateData. Truncated rows are used while the
     * matching flag is set, and a one-row "no_dta" array stands in when there are no rows.
     */
    private void updateListUi() {
        if (selectedTab.equals("1")) {
            if (cardRows != null && cardRows.length > 0) {
                if (cardAdapter == null) {
                    // With 35 card rows, cardRowsTruncated is true and the adapter gets the 21-row
                    // array: rows 0 to 19 and "more".
                    if (cardRowsTruncated)
                        cardAdapter = new RentListAdapter(context, this, cardRowsLimited, "spbyuid");
                    else
                        cardAdapter = new RentListAdapter(context, this, cardRows, "spbyuid");
                    cardList.setAdapter(cardAdapter);
                    // The listener is added only with a new adapter, so it is not stacked on
                    // redraws.
                    cardList.setOnTouchListener(new android.view.View.OnTouchListener() {
                        @Override
                        public boolean onTouch(android.view.View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_MOVE:

                                    // The first move after a lift records the start; later moves
                                    // measure from it.
                                    if (touchStartY == -1) {
                                        touchStartY = event.getRawY();
                                    }
                                    touchDeltaY = event.getRawY() - touchStartY;
                                    // A negative delta means the finger moved up from where it
                                    // started, which hides the expand toggle; moving back down
                                    // below the start shows it again.
                                    if (touchDeltaY < 0) {
                                         expandToggleLayout.setVisibility(android.view.View.GONE);
                                    } else {
                                        expandToggleLayout.setVisibility(android.view.View.VISIBLE);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    touchStartY = -1;
                                    break;
                            }
                            // Returning false leaves the event to the ListView, so scrolling still
                            // works.
                            return false;
                        }
                    });


                } else {
                    if (cardRowsTruncated)
                        cardAdapter.updateData(cardRowsLimited, "spbyuid");
                    else
                        cardAdapter.updateData(cardRows, "spbyuid");
                }
            } else {

                // Replaces any existing adapter, so the next data arrival with rows builds a fresh
                // one only if cardAdapter is later cleared; until then updateData is used on this
                // adapter.
                String[][] noData = new String[1][1];
                noData[0][0] = "no_dta";
                cardAdapter = new RentListAdapter(context, this, noData, "nodata");
                cardList.setAdapter(cardAdapter);
            }
            cardList.setVisibility(android.view.View.VISIBLE);
            balanceList.setVisibility(View.GONE);
            headerContainer.setVisibility(android.view.View.VISIBLE);
            headerTotalsLayout.setVisibility(android.view.View.VISIBLE);
        } else if (selectedTab.equals("2")) {

            // Same flow as the card tab, using the five-column account rows and the "balance" list
            // type.
            if (accountRows != null && accountRows.length > 0) {
                if (accountAdapter == null) {

                    if(accountRowsTruncated)
                        accountAdapter = new RentListAdapter(context, this, accountRowsLimited, "balance");
                    else
                        accountAdapter = new RentListAdapter(context, this, accountRows, "balance");


                    balanceList.setAdapter(accountAdapter);

                    balanceList.setOnTouchListener(new android.view.View.OnTouchListener() {
                        @Override
                        public boolean onTouch(android.view.View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_MOVE:

                                    if (touchStartY == -1) {
                                        touchStartY = event.getRawY();
                                    }
                                    touchDeltaY = event.getRawY() - touchStartY;

                                    if (touchDeltaY < 0) {
                                         expandToggleLayout.setVisibility(android.view.View.GONE);
                                    } else {
                                        expandToggleLayout.setVisibility(android.view.View.VISIBLE);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    touchStartY = -1;
                                    break;
                            }

                            return false;
                        }
                    });
                } else {

                    if(accountRowsTruncated)
                        accountAdapter.updateData(accountRowsLimited, "balance");
                    else
                        accountAdapter.updateData(accountRows, "balance");
                    }
            } else {
                String[][] noData = new String[1][1];
                noData[0][0] = "no_dta";
                accountAdapter = new RentListAdapter(context, this, noData, "no_data");
                balanceList.setAdapter(accountAdapter);
            }
            cardList.setVisibility(View.GONE);
            balanceList.setVisibility(View.VISIBLE);
            footerContainer.setVisibility(android.view.View.VISIBLE);
            footerTotalsLayout.setVisibility(android.view.View.VISIBLE);
        }
        // Runs for either tab, so the loading layout is hidden once a list is shown.
        loadingLayout.setVisibility(android.view.View.GONE);
        VodUtility.loadStatus = "ok";
    }
    /**
     * Handles every step of the request chain by message code; each step either stores data and
     * starts the next ApiRequest, or redraws the lists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = null;
            switch (msg.what) {
                // The result of the chain's first step: "Error" marks the session logged out and
                // sets result code 3 on the activity, and any other reply starts the
                // "show_balance" request.
                case 4: {
                    response = (String) msg.obj;
                    // Hide loading when request is done
                    loadingLayout.setVisibility(View.GONE);

                    // response must not be null here, or equals throws.
                    if (response.equals("Error")) {
                        try {
                            // Any exception, such as getActivity returning null after detach, is
                            // ignored.
                            SessionManager.getInstance().setLoginState(context, false);
                            getActivity().setResult(3);

                        } catch (Exception ex) {

                        }
                    } else {
                                request = new ApiRequest(handler, context, "show_balance", userId);
                                Thread reqThread2 = new Thread(request);
                                reqThread2.start();
                    }
                    break;
                }
                // "Error" handling matches code 4; any other reply redraws the lists from the rows
                // already stored.
                case 24: {
                    response = (String) msg.obj;
                    loadingLayout.setVisibility(View.GONE);
                    if (response.equals("Error")) {
                        try {
                            SessionManager.getInstance().setLoginState(context, false);
                            getActivity().setResult(3);

                        } catch (Exception ex) {

                        }
                    } else {
                        updateListUi();
                    }

                            break;

                }
                // Receives the card rows, trims column 0 to at most 10 characters and builds the
                // limited copy when there are more than 20 rows, then requests the balance
                // records.
                case 18:
                {
                    cardRows = (String[][]) msg.obj;
                    if (cardRows != null && cardRows.length > 0)
                    {
                        for (int x = 0; x < cardRows.length; x++)
                        {
                            // A 16-character value keeps only its first 10 characters; null or
                            // shorter values are left alone.
                            if(cardRows[x][0] != null && cardRows[x][0].length() > 10)
                            {
                                cardRows[x][0] = cardRows[x][0].substring(0, 10);
                            }
                        }
                    }
                    // Exactly 20 rows are shown in full; 21 or more give a 21-row array whose last
                    // row holds only "more" in column 0.
                    if (cardRows != null && cardRows.length > 20)
                    {
                        cardRowsTruncated = true;

                        cardRowsLimited = new String[21][7];
                        for (int x = 0; x < cardRowsLimited.length; x++)
                        {
                            if (x == 20)
                            {
                                cardRowsLimited[x][0] = "more";

                            } else {

                                cardRowsLimited[x][0] = cardRows[x][0];
                                cardRowsLimited[x][1] = cardRows[x][1];
                                cardRowsLimited[x][2] = cardRows[x][2];
                                cardRowsLimited[x][3] = cardRows[x][3];
                                cardRowsLimited[x][4] = cardRows[x][4];
                                cardRowsLimited[x][5] = cardRows[x][5];
                                cardRowsLimited[x][6] = cardRows[x][6];

                            }
                        }
                    }

                    request = new ApiRequest(handler, context, "show_balance", userId);
                    Thread reqThread2 = new Thread(request);
                    reqThread2.start();


                    break;
                }
                // Converts the OrderInfo list into accountRows, formats columns 1 and 3 as dollar
                // text, builds the limited copy when there are more than 20 orders, then redraws.
                case 8:
                {

                    List<OrderInfo> rentList = (List<OrderInfo>)msg.obj;
                    // Cleared first so an empty or null list leaves no stale rows and updateListUi
                    // shows the no-data row.
                    accountRows = null;
                     if(rentList != null && rentList.size() > 0)
                     {

                         accountRows = new String[rentList.size()][5];
                         if(rentList.size()> 20)
                         {
                             accountRowsTruncated = true;
                             accountRowsLimited = new String[21][5];
                         }
                         for(int x =0;x < rentList.size();x++)
                         {
                             accountRows[x][0] = rentList.get(x).getOrderId();
                             accountRows[x][1] = rentList.get(x).getAmount(); ;
                             accountRows[x][2] = rentList.get(x).getOrderTime();
                             accountRows[x][3] = rentList.get(x).getBalance();
                             accountRows[x][4] = rentList.get(x).getRemark();
                             // Whole numbers of 1000 or more go through VodUtility.formatNumber;
                             // smaller or non-numeric text is kept as is, so "950" becomes "$950"
                             // after the prefix below.
                             try {int itemCallTime = Integer.parseInt(accountRows[x][1]);
                                 if(itemCallTime >= 1000)
                                 {
                                     accountRows[x][1] = VodUtility.formatNumber(itemCallTime);
                                 }
                             }
                             catch(Exception ex)
                             {

                             }
                             try {int itemCallTime = Integer.parseInt(accountRows[x][3]);
                                 if(itemCallTime >= 1000)
                                 {
                                     accountRows[x][3] = VodUtility.formatNumber(itemCallTime);
                                 }
                             }
                             catch(Exception ex)
                             {

                             }
                             // The prefix is added after formatting, including to text that did
                             // not parse.
                             accountRows[x][1] = "$"+accountRows[x][1];
                             accountRows[x][3] = "$"+accountRows[x][3];

                             // With 25 orders, rows 0 to 19 are copied and index 20 becomes
                             // "more"; higher indexes are skipped.
                             if(x <= 20 && accountRowsTruncated)

                             {
                                 if (x == 20)
                                 {
                                     accountRowsLimited[x][0] = "more";
                                 } else {
                                     accountRowsLimited[x][0] = accountRows[x][0];
                                     accountRowsLimited[x][1] = accountRows[x][1];
                                     accountRowsLimited[x][2] = accountRows[x][2];
                                     accountRowsLimited[x][3] = accountRows[x][3];
                                     accountRowsLimited[x][4] = accountRows[x][4];

                                 }
                             }
                         }
                     }
                    updateListUi();


                    break;
                }
                // Receives the spBalance result: stores the total, sums account points by type,
                // fills both headers' title and subtitle, then requests the card rows with
                // "spbyuid".
                case 21:
                {

                    spBalance result = (spBalance)msg.obj;
                    if(result != null)
                    {
                        totalAmount = result.getTotal();
                        if(result.getAccounts() != null) {
                            try {
                                // Type "1" points add to cardAmount: points "300" and "800" give
                                // 1100, which is then formatted through formatNumber. A parse
                                // failure anywhere in the loop resets that sum to 0.
                                for (int i = 0; i < result.getAccounts().size(); i++) {
                                    if (((accountBalance) result.getAccounts().get(i)).getType().equals("1")) {
                                        cardAmount = cardAmount + Integer.parseInt(((accountBalance) result.getAccounts().get(i)).getPoint());
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                cardAmount = 0;
                            }
                            try {
                                // The same sum for type "2" into accountAmount, with its own reset
                                // to 0 on failure.
                                for (int i = 0; i < result.getAccounts().size(); i++) {
                                    if (((accountBalance) result.getAccounts().get(i)).getType().equals("2")) {
                                        accountAmount = accountAmount + Integer.parseInt(((accountBalance) result.getAccounts().get(i)).getPoint());

                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                accountAmount = 0;
                            }
                        }
                        // Today's date in year-month-day form is shown in the subtitle beside the
                        // two sums.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String todayStr = sdf.format(new Date());
                        String totalDueString = "";
                        String cardDueString = "";
                        String accountDueString = "";

                        // Each total uses formatNumber only from 1000 up; smaller values are plain
                        // integers, so 0 shows as "$0".
                        if(totalAmount >= 1000)
                        {
                             totalDueString = VodUtility.formatNumber(totalAmount);
                        }
                        else
                        {
                            totalDueString = totalAmount+"";
                        }
                        if(cardAmount >= 1000)
                        {
                        cardDueString = VodUtility.formatNumber(cardAmount);
                        }
                        else
                        {
                            cardDueString = cardAmount+"";
                        }
                        if(accountAmount >= 1000)
                        {
                            accountDueString= VodUtility.formatNumber(accountAmount);
                        }
                        else
                        {
                            accountDueString = accountAmount+"";
                        }
                        // If the activity is gone or the text fails to load, both titles are
                        // hidden instead.
                        try {
                            headerTitle.setText(Html.fromHtml(getActivity().getString(R.string.due_amount_today, "$" + totalDueString)));
                            headerTitle.setVisibility(android.view.View.VISIBLE);
                            footerTitle.setText(Html.fromHtml(getActivity().getString(R.string.due_amount_today, "$" + totalDueString)));
                            footerTitle.setVisibility(android.view.View.VISIBLE);
                        }
                        catch (Exception ex)
                        {
                            headerTitle.setVisibility(android.view.View.GONE);
                            footerTitle.setVisibility(android.view.View.GONE);
                        }

                        try {
                            headerSubtitle.setText(String.format(getActivity().getString(R.string.due_accounts), todayStr, "$" + cardDueString, "$" + accountDueString));
                            headerSubtitle.setVisibility(android.view.View.VISIBLE);
                            footerSubtitle.setText(String.format(getActivity().getString(R.string.due_accounts), todayStr, "$" + cardDueString, "$" + accountDueString));
                            footerSubtitle.setVisibility(android.view.View.VISIBLE);
                        }
                        catch (Exception ex)
                        {
                            headerSubtitle.setVisibility(android.view.View.GONE);
                            footerSubtitle.setVisibility(android.view.View.GONE);
                        }


                    }

                    // Started even when result is null, so the card rows are still fetched.
                    request = new ApiRequest(handler, context, "spbyuid", userId);
                    Thread reqThread2 = new Thread(request);
                    reqThread2.start();
                }
                break;
            }

            // Reached for every code, including unhandled ones.
            super.handleMessage(msg);
        }
    };



    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onLoadError() {
    }

    /**
     * Views are bound here, after onCreateView, so initViews finds them; focus lets the view
     * receive key events.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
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
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read only once, on the first view creation.
        if (argumentBundle == null) {
            argumentBundle = getArguments();


        }

        // 用 rootView 作為單例，避免重複加入

        if (rootView == null) {

            // 第一次建立：建立新的 layout
            rootView = inflater.inflate(R.layout.activity_pre_pay_page, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();

        // 如果 rootView 已有父容器，先移除（避免 IllegalStateException）
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops this screen's requests and clears the session state, and marks the page as not
        // loaded.
        SessionManager.getInstance().stopRequests();
        SessionManager.getInstance().clear();
        VodUtility.loadStatus = "no";
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Each resume sets the title and screen name, sends the pending page log once, and reloads all
     * data, so returning from the web page or cancel page refreshes the lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isReady() && !isHidden() && !isRemoving()) {
            try {
                // Missing arguments or a failed parse fall back to the connect error text.
                this.errorMessage = VodUtility.parseTitle(getArguments().getString(VodUtility.titleKey));
            } catch (Exception ex) {
                this.errorMessage = getString(R.string.connect_to_api_error);
            }

            if (TextUtils.isEmpty(this.errorMessage)) {
                this.errorMessage = getString(R.string.connect_to_api_error);
            }

            VodUtility.sendScreenName(this.context, this.errorMessage);
            VodUtility.setTitleBar(context, this.errorMessage);
            if(VodUtility.pendingPageLog == 1)
            {
                VodUtility.pendingPageLog = 0;
                VodUtility.sendActionLog(context, "MCPP", "");
            }
            this.reloadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(AccountManager.getInstance().isReady() && !isHidden() && !isRemoving()) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills the dialog from cardRows at the given index: column 0 order number, 1 amount, 2 date,
     * 3 type code, 5 status code, 6 cancel flag. Unlisted type or status codes get a fixed unknown
     * label. listType is not read.
     */
    @Override
    public void showRowDetail(String listType, int index) {
        dialogOrderNo.setText(cardRows[index][0]);
        dialogAmount.setText(cardRows[index][1]);
        dialogDate.setText(cardRows[index][2]);
        if(cardRows[index][3].equals("1"))
        {
            dialogType.setText("信用卡");
        }
        else if(cardRows[index][3].equals("2"))
        {
            dialogType.setText("帳單");
        }
        else if(cardRows[index][3].equals("5"))
        {
            dialogType.setText("儲值卡");
        }
        else
        {
            dialogType.setText("未知狀態");
        }

        if(cardRows[index][5].equals("1"))
        {
            dialogStatus.setText("交易成功");
        }
        else if(cardRows[index][5].equals("2"))
        {
            dialogStatus.setText("交易失敗");
        }
        else if(cardRows[index][5].equals("3"))
        {
            dialogStatus.setText("取消交易成功");
        }
        else if(cardRows[index][5].equals("4"))
        {
            dialogStatus.setText("取消交易未完成");
        }
        else if(cardRows[index][5].equals("5"))
        {
            dialogStatus.setText("交易進行中");
        }
        else
        {
            dialogStatus.setText("未知狀態");
        }
        // Only a cancel flag of "1" shows the cancel button. The listener is bound again on each
        // call so it uses this row's index.
        if(cardRows[index][6].equals("1"))
        {
            dialogCancelButton.setVisibility(android.view.View.VISIBLE);
            dialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    try {
                        String originUrl = PriceApi.getCancelUrl();
                        String productURL;
                        // The parameters join with "&" when the cancel URL already has a query and
                        // start one with "?" otherwise. a5 takes column 4, and a8 is the screen
                        // size as width "x" height, for example "1080x1920".
                        if (originUrl.contains("?")) {

                            originUrl += "&a5=" + cardRows[index][4] +
                                    "&a6=" + "balance://" +
                                    "&a7=" + VodUtility.getSsoSession(context) +
                                    "&a8=" + Integer.toString(VodUtility.getScreenWidth(context)) +
                                    "x" +
                                    Integer.toString(VodUtility.getScreenHeight(context)) + "&a10=M";
                            productURL = originUrl;
                        } else {
                            originUrl += "?a5=" + cardRows[index][4] +
                                    "&a6=" + "balance://" +
                                    "&a7=" + VodUtility.getSsoSession(context) +
                                    "&a8=" + Integer.toString(VodUtility.getScreenWidth(context)) +
                                    "x" +
                                    Integer.toString(VodUtility.getScreenHeight(context)) + "&a10=M";
                            productURL = originUrl;
                        }

                        Intent mainIntent = new Intent();
                            mainIntent.setClass(context, myVodCancelActivity.class);
                            Bundle mBundle = new Bundle(); //準備Bundle

                            mBundle.putString("productURL", productURL);

                            VodUtility.logActivityStart(myVodCancelActivity.class, mBundle);
                            mainIntent.putExtras(mBundle);
                            startActivity(mainIntent);
                            // The dialog closes only after the cancel activity has started; a
                            // failure before that is printed and leaves it open.
                            detailDialog.dismiss();

                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            });
        }
        else
        {
            dialogCancelButton.setVisibility(android.view.View.GONE);
        }
        dialogCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        // Not cancelable, so the back key and outside taps do not close it; only the close layout
        // or a started cancel dismisses it.
        detailDialog.setCancelable(false);
        detailDialog.show();

    }
    /**
     * Called when the "more" row is used: type "1" clears the card flag and any other value clears
     * the account flag. The redraw then sends the full rows to the existing adapter.
     */
    @Override
    public void onRowsReset(String listType) {
        if (listType.equals("1")) {
            cardRowsTruncated = false;
        } else {
            accountRowsTruncated = false;
        }
        updateListUi();
    }
}
