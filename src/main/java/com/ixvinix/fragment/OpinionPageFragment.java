/*
 * Customer-service screen with three tabs and a fourth state with no tab button, tracked as "1" to
 * "4" in currentTab. Tab 1 fetches member info, then message categories, and shows a form whose
 * category and type spinners fill the message field with a template. Tab 2 shows a web view, and
 * tab 3 pages through past records in an expandable list. "4" shows the change-lock layout after
 * an OTP check from otpWebView succeeds. Feedback requests run a myVodFeedBackRunnable on a new
 * thread and report back to responseHandler by message code. bindViews must run before onResume
 * calls applyCurrentTab.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvinix.R;
import com.ixvinix.adapter.AdapterForFeedBackExpandable;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.ChangeLockModel;
import com.ixvinix.runnable.myVodFeedBackRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.msgCategory;
import com.solnonia.VOD_lib.domain.msgCategoryList;
import com.solnonia.VOD_lib.domain.msgContentList;
import com.solnonia.VOD_lib.domain.msgType;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.model.Account;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OpinionPageFragment extends BaseFragment {

    /**
     * aid is read from the account each time loadFeedBackData runs and is sent with the record,
     * record_next and insert_msg requests. dmsId, userAgent and deviceModel are filled in
     * bindViews and go only into insert_msg.
     */
    public String aid = "", dmsId = "", userAgent = "", deviceModel = "";

    public LinearLayout qaTab, writeTab, recordTab, loadingLayout;

    public Spinner categorySpinner = null, typeSpinner = null;

    public EditText messageInput;

    public TextView loadingText = null;

    public RelativeLayout changeLockLayout;
    public WebView otpWebView;
    public final String otpUrlScheme = "myVideo://OTP";
    public Boolean flagEnabled = Boolean.FALSE;
    public ProgressDialog progressDialog;
    /**
     * The request last started. Each new request replaces this reference, but that does not stop a
     * thread already started with the old one.
     */
    public myVodFeedBackRunnable feedBackRunnable;
    public AdapterForFeedBackExpandable feedBackAdapter;
    /**
     * Parallel arrays: index i of subTypeNames, subTypeCodes and subTypeTexts describes the same
     * msgType, matching position i in the type spinner. They are null until a category with types
     * is loaded or chosen.
     */
    public String[] categoryNames = null, subTypeNames = null,
            subTypeCodes = null;
    public String[] subTypeTexts = null;
    /**
     * categories holds msgCategory objects in category spinner order. feedItems holds loaded
     * records; a first page replaces it and later pages append to it.
     */
    public List categories, feedItems = new ArrayList<>();


    public Button submitButton;

    public boolean otpVerified = false;

    /**
     * "1" shows the message form in scrollView, "2" the web content, "3" the records and "4" the
     * change-lock layout. It starts at "2" unless the key_value argument says otherwise, and each
     * tab handler does nothing when its tab is already current.
     */
    public String currentTab = "2";
    /**
     * sourceType is sent unchanged with every insert_msg request. lastScrollY keeps the screen y
     * of the list's first child from the previous onScroll call, so the next call can tell the
     * scroll direction.
     */
    public int sourceType = 1, lastScrollY = 0, unselectedTextColor = 0, selectedTextColor = 0;
    public String recordType = "1";

    /**
     * Filled from the movie_name argument and may be null, which insertMovieName accepts.
     */
    public String movieName = "";

    public ScrollView scrollView;


    public WebView contentWebView;

    public TextView scrollTopView = null, tabTextOne, tabTextTwo, tabTextThree;

    public ExpandableListView expandableList;

    public View footerView;

    public RelativeLayout footerLayout;

    /**
     * listSize is the number of records loaded so far and sets the next page's start index.
     * loadedCount is the size before the last append, used to jump to the first new row.
     */
    public int listSize = 0, loadedCount = 0;

    public String inputText = "";

    public ChangeLockModel changeLockModel;

    public Account account = null;

    public String pageTitle = "";

    /**
     * selectedTypeCode is sent as the message type. defaultContent is the chosen type's template
     * with the movie name inserted; submitted text equal to it counts as no content.
     */
    public String selectedTypeCode = "", defaultContent = "";

    /**
     * Set once tab 1's form has been shown. A later click on tab 1 then only shows the form again
     * instead of fetching again.
     */
    public boolean pendingQaLoad = false;

    private TextWatcher submitWatcher;

    /**
     * One listener serves both spinners, which are told apart by view id. A category change
     * rebuilds the type spinner, and that spinner then reports its own selection to the type
     * branch.
     */
    public AdapterView.OnItemSelectedListener spinnerSelectListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            // A category change rebuilds the type arrays from that category. If it has no types,
            // the arrays stay null, the type code is cleared and the type spinner is emptied.
            if (parent.getId() == R.id.feedBackCatSpinner) {
                subTypeNames = null;
                subTypeCodes = null;
                subTypeTexts = null;
                if (((msgCategory) categories.get(position)).getMsgTypes().isEmpty()) {
                    selectedTypeCode = "";
                    typeSpinner.setAdapter(null);
                    return;
                }
                subTypeNames = new String[((msgCategory) categories.get(position)).getMsgTypes().size()];
                subTypeCodes = new String[((msgCategory) categories.get(position)).getMsgTypes().size()];
                subTypeTexts = new String[((msgCategory) categories.get(position)).getMsgTypes().size()];
                for (int j = 0; j < subTypeNames.length; j++) {
                    subTypeNames[j] = ((msgType) ((msgCategory) categories.get(position)).getMsgTypes()
                            .get(j)).getTypeName();
                    subTypeCodes[j] = ((msgType) ((msgCategory) categories.get(position)).getMsgTypes()
                            .get(j)).getTypeId();
                    subTypeTexts[j] = ((msgType) ((msgCategory) categories.get(position)).getMsgTypes()
                            .get(j)).getDefaultMsg();
                }
                setupTypeSpinner();
            } else if (parent.getId() == R.id.feedBackTypeSpinner) {
                // The guard covers categories with no types, where subTypeCodes is null. Choosing
                // a type replaces whatever the user typed with that type's template. The setText
                // fires submitWatcher, which disables submit because the text now equals
                // defaultContent.
                if (null != subTypeCodes && subTypeCodes.length > 0) {
                    selectedTypeCode = subTypeCodes[position];
                    defaultContent = subTypeTexts[position];
                    defaultContent = insertMovieName(defaultContent, movieName);
                    messageInput.setText(defaultContent);
                }

            }
        }

        public void onNothingSelected(AdapterView parent) {
        }
    };
    public String titleText = "";

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("OpinionPageFragment", "shouldOverrideUrlLoading  url = " + url);
            // A non-intent URL is checked for a result code in its query. Code 00 with a seqId
            // hides the OTP view and verifies that sequence on a VerifyThread with the stored uid
            // and token; code 1320 only hides the view. In every non-intent case the URL is then
            // loaded in the same view. For example, a URL ending in ?code=00&seqId=abc starts
            // verification of abc and still loads.
            if (!TextUtils.isEmpty(url) && !url.startsWith("intent://")) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if ("00".equalsIgnoreCase(code)) {
                    String seqId = uri.getQueryParameter("seqId");
                    if (!TextUtils.isEmpty(seqId)) {
                        otpWebView.setVisibility(View.GONE);
                        // WebViewClient callbacks run on the UI thread, so this handler is bound
                        // there and its result is handled on the UI thread. It holds the fragment
                        // only weakly.
                        VerifyOTPHandler handler = new VerifyOTPHandler(OpinionPageFragment.this);
                        String loginAccount = VodUtility.getUid(view.getContext());
                        String loginToken = VodUtility.getToken(view.getContext());
                        new VerifyThread(loginAccount, loginToken, seqId, handler).start();
                    }
                } else if ("1320".equalsIgnoreCase(code)) {
                    otpWebView.setVisibility(View.GONE);
                }
            } else if (url != null && url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            String fallbackScheme = Uri.parse(fallbackUrl).getScheme();
                            if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme))
                                view.loadUrl(fallbackUrl);
                            return true;
                        }
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view.loadUrl(url);
            return true;
        }
    };

    public final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Logs the page address once loading reaches 100 percent.
            if (newProgress == 100 && view.getUrl() != null) {
                Log.d("OpinionPageFragment", "onProgressChanged view.getUrl() " + view.getUrl());
            }
        }
    };

    @Override
    public void onLoadComplete() {

    }

    public final void dismissProgress() {
        // The dialog exists only after a send has started, so with none shown this does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast() {
        // Sets the title bar text, using the customer service title while pageTitle is still
        // empty.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = context.getString(R.string.customer_service_title);
        }
        VodUtility.setTitleBar(context,
                pageTitle);
    }

    /**
     * Inserts movieName right after the first full-width colon in content. For content "Film：" and
     * movie "X", indexOf gives 4, so the result is "Film：" + "X" + "" = "Film：X". With no colon
     * indexOf is -1, both cuts fall at 0 and the name is put in front. A null or empty movieName
     * returns content unchanged, and a null content throws inside the try and is returned as null.
     */
    public final String insertMovieName(String content, String movieName) {
        try {
            if (movieName != null && movieName.length() > 0) {
                content = content.substring(0, content.indexOf("：") + 1)
                        + movieName + content.substring(content.indexOf("：") + 1);
            }
        } catch (Exception e) {
            return content;
        }
        return content;
    }

    public void hideOtpWebView() {
        // Returns quietly if bindViews has not bound the view yet.
        if (otpWebView != null) {
            otpWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view once and wires the tab and submit clicks; it does nothing when the
     * fragment has no view. It must run before applyCurrentTab, onResume or any handler case,
     * because they use these fields without checking them for null.
     */
    private void bindViews() {
        if (getView() != null) {
            // Colors must be loaded before tabTextTwo is tinted below, or the tab would get color
            // 0.
            loadColors();
            loadingLayout = (LinearLayout) getView().findViewById(R.id.loadingLayout);
            tabTextOne = (TextView) getView().findViewById(R.id.feedBackTabTextOne);

            tabTextTwo = (TextView) getView().findViewById(R.id.feedBackTabTextTwo);

            tabTextThree = (TextView) getView().findViewById(R.id.feedBackTabTextThree);
            // Tab two is highlighted here by default; applyCurrentTab later repaints all three
            // tabs for the real currentTab.
            tabTextTwo.setTextColor(selectedTextColor);
            tabTextTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));

            contentWebView = (WebView) getView().findViewById(R.id.textContentView);

            scrollView = (ScrollView) getView().findViewById(R.id.feedBackAreaLayout);

            ((TextView) scrollView.findViewById(R.id.feedBackTitle)).setText(Html.fromHtml(context.getString(R.string.csqz_msg), Html.FROM_HTML_MODE_COMPACT));
            categorySpinner = (Spinner) getView().findViewById(R.id.feedBackCatSpinner);
            typeSpinner = (Spinner) getView().findViewById(R.id.feedBackTypeSpinner);
            messageInput = (EditText) getView().findViewById(R.id.messageEditText);
            expandableList = (ExpandableListView) getView().findViewById(R.id.feedBackExpandableList);
            scrollTopView = (TextView) getView().findViewById(R.id.scrollTopButton);

            // The footer row is inflated with no parent, and only its loadingView is added under
            // the record list as a loading row.
            footerView = LayoutInflater.from(context).inflate(R.layout.list_item_test_mandole_video_on_demand_history_mask, null);
            footerLayout = (RelativeLayout) footerView.findViewById(R.id.loadingView);

            loadingText = (TextView) getView().findViewById(R.id.loadingText);

            changeLockLayout = (RelativeLayout) getView().findViewById(R.id.change_lock_layout);
            changeLockModel = new ChangeLockModel(changeLockLayout);
            otpWebView = (WebView) getView().findViewById(R.id.otpWebView);
            account = VodUtility.getAccount(context);
            // device_type is fixed here from a resource flag and captured by the submit click, so
            // it is sent with every insert_msg request.
            boolean has_bHasSubDevice = context.getResources().getBoolean(R.bool.has_bHasSubDevice);
            String device_type = has_bHasSubDevice ? "Tablet" : "Handset";

            dmsId = VodUtility.getPrefString(context, "dmsId");
            // getPrefString may return null or an empty string; both become "" before dmsId is
            // sent.
            if (TextUtils.isEmpty(dmsId)) {
                dmsId = "";
            }
            userAgent = VodUtility.getPrefString(context, "ua");
            deviceModel = VodUtility.getDeviceModel(context);
            expandableList.addFooterView(footerLayout);

            qaTab = (LinearLayout) getView().findViewById(R.id.qa_layout);

            writeTab = (LinearLayout) getView().findViewById(R.id.send_layout);

            recordTab = (LinearLayout) getView().findViewById(R.id.record_layout);

            submitButton = (Button) getView().findViewById(R.id.submitButton);

            // A touch on the form area closes the keyboard if it is open.
            setupTouchHide(getView().findViewById(R.id.feedBackAreaLayout));

            qaTab.setOnClickListener(view -> OpinionPageFragment.this.onQaTabClick(
                    view));

            writeTab.setOnClickListener(view -> OpinionPageFragment.this.onSendTabClick(
                    view));

            recordTab.setOnClickListener(view -> OpinionPageFragment.this.onRecordTabClick(
                    view));

            submitButton.setOnClickListener(view -> OpinionPageFragment.this.onSubmitClick(
                    device_type, view));

            // onResume reads this flag, logs the CSMN action once and clears it, so the log
            // happens once per view binding.
            VodUtility.entryFlag = 1;

            if (getActivity() != null && getActivity().getWindow() != null) {

                // ADJUST_RESIZE makes the window resize to the area above the keyboard instead of
                // panning.
                getActivity().getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * Repaints the tab labels for currentTab and starts that tab's content. Tabs 1 and 3 start a
     * fetch and keep the loading layout until the reply arrives; tab 2 shows the web view at once.
     * Any other value, such as "4", only sets up contentWebView. On tablets the selected tab uses
     * rounded_full_b, otherwise common_list_bg_c.
     */
    private void applyCurrentTab() {
        VodUtility.setupWebView(context, contentWebView);
        switch (currentTab) {
            case "1":
                tabTextOne.setTextColor(selectedTextColor);
                tabTextTwo.setTextColor(unselectedTextColor);
                tabTextThree.setTextColor(unselectedTextColor);
                if (isTablet) {
                    tabTextOne.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
                } else {
                    tabTextOne.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
                }
                tabTextTwo.setBackground(null);
                tabTextThree.setBackground(null);
                loadFeedBackData();
                break;
            case "2":
                contentWebView.setVisibility(View.VISIBLE);
                tabTextOne.setTextColor(unselectedTextColor);
                tabTextTwo.setTextColor(selectedTextColor);
                tabTextThree.setTextColor(unselectedTextColor);
                tabTextOne.setBackground(null);
                if (isTablet) {
                    tabTextTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
                } else {
                    tabTextTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
                }
                tabTextThree.setBackground(null);
                updateTabContent();
                break;
            case "3":
                tabTextOne.setTextColor(unselectedTextColor);
                tabTextTwo.setTextColor(unselectedTextColor);
                tabTextThree.setTextColor(selectedTextColor);
                if (isTablet) {
                    tabTextThree.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
                } else {
                    tabTextThree.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
                }
                tabTextOne.setBackground(null);
                tabTextTwo.setBackground(null);
                loadFeedBackData();
                break;
        }
    }

    private void onQaTabClick(View view) {
        // The click is logged even when tab 1 is already current. On a real switch the loading
        // layout is shown and every content view hidden before currentTab changes. The first visit
        // fetches member info and categories; once updateTabContent has set pendingQaLoad, later
        // visits just show the form already built.
        VodUtility.sendActionLog(context, "CSQA", "");
        FirebaseManager.logActionEvent("Click", getString(R.string.firebase_event_faq_tab), null);
        if (!currentTab.equals("1")) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_process_msg);
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
            changeLockLayout.setVisibility(View.GONE);
            currentTab = "1";
            tabTextOne.setTextColor(selectedTextColor);
            tabTextTwo.setTextColor(unselectedTextColor);
            tabTextThree.setTextColor(unselectedTextColor);
            if (isTablet) {
                tabTextOne.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
            } else {
                tabTextOne.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
            }
            tabTextTwo.setBackground(null);
            tabTextThree.setBackground(null);
            if (!pendingQaLoad) {
                loadFeedBackData();
            } else {
                updateTabContent();
            }
        }
    }

    private void onSendTabClick(View view) {
        VodUtility.sendActionLog(context, "CSQZ", "");
        FirebaseManager.logActionEvent("Click", getString(R.string.firebase_event_feedback_tab), null);

        // Tab 2 needs no fetch, so the switch only closes an open keyboard, hides the change-lock
        // layout and shows the web view directly.
        if (!currentTab.equals("2")) {
            if (isKeyboardVisible(contentWebView.getRootView()))
                hideSoftKeyboard(getActivity());
            currentTab = "2";
            changeLockLayout.setVisibility(View.GONE);
            contentWebView.setVisibility(View.VISIBLE);
            tabTextOne.setTextColor(unselectedTextColor);
            tabTextTwo.setTextColor(selectedTextColor);
            tabTextThree.setTextColor(unselectedTextColor);
            tabTextOne.setBackground(null);
            if (isTablet) {
                tabTextTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
            } else {
                tabTextTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
            }
            tabTextThree.setBackground(null);
            updateTabContent();
        }
    }

    private void onRecordTabClick(View view) {
        FirebaseManager.logActionEvent("Click", getString(R.string.firebase_event_feedback_record), null);

        // Unlike tab 1, every switch to tab 3 fetches the first record page again; no flag like
        // pendingQaLoad skips it.
        if (!currentTab.equals("3")) {
            if (isKeyboardVisible(loadingLayout.getRootView()))
                hideSoftKeyboard(getActivity());
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_process_msg);
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
            changeLockLayout.setVisibility(View.GONE);
            currentTab = "3";
            tabTextOne.setTextColor(unselectedTextColor);
            tabTextTwo.setTextColor(unselectedTextColor);
            tabTextThree.setTextColor(selectedTextColor);
            tabTextOne.setBackground(null);
            tabTextTwo.setBackground(null);
            if (isTablet) {
                tabTextThree.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_full_b));
            } else {
                tabTextThree.setBackground(ContextCompat.getDrawable(context, R.drawable.common_list_bg_c));
            }
            loadFeedBackData();
        }
    }

    /**
     * Reads aid from account, so bindViews must have set account first; later record_next and
     * insert_msg requests reuse this aid. Tab 1 requests user_info with the stored uid and token,
     * and tab 3 requests record for aid and recordType. Callers reach it only with currentTab "1"
     * or "3". The reply comes back on responseHandler.
     */
    public final void loadFeedBackData() {
        aid = account.getAid();
        if (feedBackRunnable != null) {
            feedBackRunnable = null;
        }
        if (currentTab.equals("1")) {
            feedBackRunnable = new myVodFeedBackRunnable(context,
                    responseHandler, "user_info",
                    VodUtility.getUid(context),
                    VodUtility.getToken(context));
        } else if (currentTab.equals("3")) {
            feedBackRunnable = new myVodFeedBackRunnable(context,
                    responseHandler, "record", aid,
                    recordType);
        }
        new Thread(feedBackRunnable).start();

    }

    /**
     * Treats the keyboard as open when the visible window frame ends more than 100 dp above the
     * root view's bottom. At density 2.0 the threshold is 200 px: a root bottom of 1920 and a
     * frame bottom of 1100 differ by 820, giving true. A 60 px gap gives false.
     */
    public final boolean isKeyboardVisible(View rootView) {
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();

        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }

    public boolean isOtpWebViewVisible() {
        // False both before bindViews and while the OTP view is hidden.
        return otpWebView != null && otpWebView.getVisibility() == View.VISIBLE;
    }

    private void updateTabContent() {
        // Shows the content view for currentTab, hides the others and logs the screen. It also
        // hides the loading layout, so callers run it only once data is ready. Any value other
        // than "1" or "2" shows the record list.
        loadingLayout.setVisibility(View.GONE);
        if (currentTab.equals("1")) {
            FirebaseManager.logScreenView(context.getString(R.string.firebase_screen_faq), "OpinionPageFragment");
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            // Marks the form as built so that onQaTabClick skips fetching again.
            pendingQaLoad = true;
        } else if (currentTab.equals("2")) {
            FirebaseManager.logScreenView(context.getString(R.string.firebase_screen_feedback), "OpinionPageFragment");
            contentWebView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
        } else {
            FirebaseManager.logScreenView(context.getString(R.string.firebase_screen_record), "OpinionPageFragment");
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.VISIBLE);
        }

    }

    public final void onSubmitClick(String device_type, View view) {
        // Checks run in order. Empty text, or text equal to the template when trimmed and compared
        // ignoring case, shows the no-content toast. More than 1000 characters shows the length
        // toast, so 1000 passes and 1001 fails. Only then does a progress dialog open; case 11 or
        // a -9 code in case 24 closes it. insert_msg carries the aid from the last
        // loadFeedBackData call.
        inputText = messageInput.getText().toString();
        if (TextUtils.isEmpty(inputText) || inputText.trim().equalsIgnoreCase(defaultContent.trim())) {
            VodUtility.showToast(context, R.string.feedback_error_msg_no_content);
            return;
        }
        if (inputText != null && inputText.length() > 1000) {
            VodUtility.showToast(context, R.string.feedback_error_msg2);
        } else {
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.loading_process_msg),
                    true);
            if (feedBackRunnable != null) {
                feedBackRunnable = null;
            }
            feedBackRunnable = new myVodFeedBackRunnable(context,
                    responseHandler, "insert_msg", aid,
                    selectedTypeCode, device_type,
                    sourceType, dmsId, userAgent,
                    deviceModel, inputText, "", "", "");
            new Thread(feedBackRunnable).start();
        }
    }

    // Results of the feedback requests: 1 categories, 5 next page of records,
    // 11 message sent, 18 first page of records, 21 member info, 24 error code
    public Handler responseHandler = new Handler() {
        // The handler is bound to the looper of the thread that builds the fragment. The cases
        // below update views, so worker threads must post their results here rather than touch
        // views themselves.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // A null list or zero categories leaves the loading layout up with the 9130
                    // error text. Otherwise categoryNames follows category order, and the type
                    // arrays are prefilled from category 0 so initCategoryView can pick a first
                    // type before the spinner reports a selection. If category 0 has no types, the
                    // arrays keep what they held.
                    msgCategoryList categoryList = (msgCategoryList) msg.obj;
                    if (categoryList != null) {
                        categories = categoryList.getCategories();
                        if (categories.size() <= 0) {
                            loadingText.setText(R.string.error_code_9130);
                            return;
                        }
                        categoryNames = new String[categories.size()];
                        for (int j = 0; j < categories.size(); j++) {
                            categoryNames[j] = ((msgCategory) categories.get(j)).getCategoryName();
                        }
                        if (((msgCategory) categories.get(0)).getMsgTypes().size() > 0) {
                            subTypeNames = new String[((msgCategory) categories.get(0))
                                    .getMsgTypes().size()];
                            subTypeCodes = new String[((msgCategory) categories.get(0))
                                    .getMsgTypes().size()];
                            subTypeTexts = new String[((msgCategory) categories.get(0))
                                    .getMsgTypes().size()];
                            for (int j = 0; j < subTypeNames.length; j++) {
                                subTypeNames[j] = ((msgType) ((msgCategory) categories.get(0)).getMsgTypes()
                                        .get(j)).getTypeName();
                                subTypeCodes[j] = ((msgType) ((msgCategory) categories.get(0)).getMsgTypes()
                                        .get(j)).getTypeId();
                                subTypeTexts[j] = ((msgType) ((msgCategory) categories.get(0)).getMsgTypes()
                                        .get(j)).getDefaultMsg();
                            }
                        }
                        // initCategoryView fills the spinners and the message before
                        // updateTabContent shows the form.
                        initCategoryView();
                        updateTabContent();
                    } else {
                        loadingText.setText(R.string.error_code_9130);
                    }
                    break;
                case 5:
                    // A further page is appended. With 20 old and 20 new records, loadedCount is
                    // 20, listSize 40 and the next request starts at 41. The list jumps to row
                    // loadedCount, and hasMoreData is set again, only while the server's total
                    // exceeds what is loaded. An empty page leaves hasMoreData false, which stops
                    // paging.
                    msgContentList contentList = (msgContentList) msg.obj;
                    if (contentList != null) {

                        List list = contentList.getMessages();

                        if (list != null && list.size() > 0) {
                            loadedCount = feedItems.size();
                            feedItems.addAll(list);
                            listSize = feedItems.size();
                            feedBackAdapter.setItems(feedItems);
                            if (contentList.getTotalCount() > feedItems.size()) {
                                expandableList.setSelection(loadedCount);
                                VodUtility.hasMoreData = true;
                            } else {
                                VodUtility.hasMoreData = false;
                            }

                        }
                    }
                    break;
                case 11:
                    // The send dialog closes first. Code "0" is success: the confirm button
                    // rebuilds the form through initCategoryView, which resets the category
                    // spinner and refills the message with the current first type's template. Any
                    // other code shows the send-failure toast and keeps the typed text.
                    dismissProgress();
                    returnStatus rechargeAmountList = (returnStatus) msg.obj;
                    if (rechargeAmountList.getCode().equals("0")) {
                        new AlertDialog.Builder(context)
                                .setTitle(
                                        "")
                                .setMessage(
                                        R.string.feedback_msg)
                                .setPositiveButton(
                                        R.string.confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                initCategoryView();
                                            }
                                        }).show();
                    } else {
                        VodUtility.showToast(context,
                                R.string.feedback_error_msg1);
                    }
                    break;
                case 18:

                    // The first record page replaces feedItems and gets a fresh adapter, so
                    // earlier pages are dropped. listSize is zeroed first, so an empty reply
                    // leaves it at 0 with the 9130 text in the loading layout. The scroll listener
                    // is set once and set again when more pages exist; the second call just
                    // replaces the first.
                    msgContentList recordContentList = (msgContentList) msg.obj;
                    if (recordContentList != null) {

                        feedItems = recordContentList.getMessages();
                        listSize = 0;

                        if (feedItems != null && feedItems.size() > 0) {
                            feedBackAdapter = new AdapterForFeedBackExpandable(
                                    context, feedItems);
                            feedBackAdapter.setInflater((LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                            expandableList.setAdapter(feedBackAdapter);
                            updateTabContent();
                            setupScrollListener(expandableList);
                            listSize = feedItems.size();
                            if (recordContentList.getTotalCount() > feedItems
                                    .size()) {
                                setupScrollListener(expandableList);
                                VodUtility.hasMoreData = true;

                            } else {
                                VodUtility.hasMoreData = false;

                            }

                        } else {
                            loadingText.setText(R.string.error_code_9130);

                        }

                    } else {
                        loadingText.setText(R.string.error_code_9130);
                    }
                    break;
                case 21:
                    // Member info only gates the next step. When present, a "main" request with no
                    // account arguments starts and replaces feedBackRunnable; when null, the
                    // loading text shows the 9130 error.
                    MemberInfo memberInfo = (MemberInfo) msg.obj;
                    if (memberInfo != null) {
                        if (feedBackRunnable != null) {
                            feedBackRunnable = null;
                        }
                        feedBackRunnable = new myVodFeedBackRunnable(context,
                                responseHandler, "main");
                        new Thread(feedBackRunnable).start();
                    } else {
                        loadingText.setText(R.string.error_code_9130);
                    }
                    break;
                case 24:
                    // A "-9" code ends a pending send: the dialog closes and the send-failure
                    // toast shows. Any other code shows the 9130 error in the loading layout.
                    String rescode = (String) msg.obj;
                    if (rescode.equals("-9")) {
                        dismissProgress();
                        VodUtility.showToast(context, R.string.feedback_error_msg1);
                    } else {
                        loadingText.setText(R.string.error_code_9130);
                    }
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout kept in rootView is reused across view recreations and inflated only the
        // first time. A reused view may still sit in its old container, so it is detached first;
        // the framework throws when adding a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_material_mandole_opinion, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // movie_name may be missing and then null. key_value picks the starting tab and defaults
        // to "2".
        Bundle bundle = getArguments();
        if (bundle != null) {
            movieName = bundle.getString("movie_name");
            currentTab = bundle.getString("key_value", "2");
        }

        bindViews();

        if (getView() != null) {
            // After binding, the root view takes focus so that it, rather than a child field,
            // holds focus when the screen opens.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while CanvasMgr reports canvas 2 active and this fragment is shown and not
        // being removed. It shows the loading state, sets the title, logs CSMN once per binding,
        // and then applyCurrentTab starts the current tab. A title argument that throws while
        // parsing, or parses to empty, falls back to the customer service title.
        if (CanvasMgr.getInstance().isCanvas2Active()
                && !isHidden() && !isRemoving()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_process_msg);
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
            try {
                Bundle arguments = getArguments();
                if (null != arguments) {
                    pageTitle = VodUtility.parseTitle(arguments.getString(VodUtility.KEY_TITLE));
                }
            } catch (Exception e) {
                pageTitle = context
                        .getString(R.string.customer_service_title);
            }

            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = context.getString(R.string.customer_service_title);
            }
            VodUtility.setTitleBar(context, pageTitle);

            if (VodUtility.entryFlag == 1) {
                VodUtility.entryFlag = 0;
                VodUtility.sendActionLog(context, "CSMN", "");

            }
            applyCurrentTab();
            FirebaseManager.logScreenView(pageTitle, "OpinionPageFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active()
                && !isHidden()) {
            isRemoving();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls stopChangeMM on the model built over changeLockLayout so that it stops along with
        // the view. changeLockModel is set in bindViews.
        changeLockModel.stopChangeMM();
    }

    @Override
    public void onDestroy() {
        // Closes any progress or alert dialog still open through the shared VodAlert before the
        // fragment goes away.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy();
    }

    public final void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is taking text and some view has
        // focus, using that view's window token.
        if (inputMethodManager.isAcceptingText() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds a string adapter whose drop-down rows mark the spinner's current selection: the
     * selected position gets the _b text and background colors, every other row the _a colors.
     * Each row view is cast to TextView, so dropDownItemRes must be a plain TextView layout.
     */
    public final ArrayAdapter createSpinnerAdapter(Spinner spinner, int spinnerItemRes, int dropDownItemRes, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, spinnerItemRes, items) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (spinner.getSelectedItemPosition() == position) {
                    textView.setTextColor(context.getResources().getColor(R.color.feedback_dropdown_text_b));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.feedback_dropdown_bg_b));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.feedback_dropdown_text_a));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.feedback_dropdown_bg_a));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(dropDownItemRes);
        return adapter;
    }

    public final void setupScrollListener(ExpandableListView listView) {
        // Drives both paging and the scroll-to-top button for the record list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Request the next page of records once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && VodUtility.hasMoreData) {
                    // The flag is cleared before the request so repeated onScroll calls at the
                    // bottom cannot start a second fetch; case 5 sets it again only if more
                    // records remain. The start index is one past what is loaded, giving "21"
                    // after 20 records.
                    VodUtility.hasMoreData = false;
                    if (feedBackRunnable != null) {
                        feedBackRunnable = null;
                    }
                    feedBackRunnable = new myVodFeedBackRunnable(context,
                            responseHandler, "record_next", aid,
                            "" + (listSize + 1));
                    new Thread(feedBackRunnable).start();
                }
                // Direction comes from comparing the first child's screen y with the last call's
                // value. A smaller y means the content moved up, which shows the button; a larger
                // y hides it. A last value equal to the list's own top also hides it.
                View firstChild = expandableList.getChildAt(0);
                int[] childLocation = {0, 0};
                int[] listLocation = {0, 0};
                if (firstChild != null) {
                    firstChild.getLocationOnScreen(childLocation);
                    expandableList.getLocationOnScreen(listLocation);
                    // Show the scroll-to-top button only while scrolling down
                    if (lastScrollY == listLocation[1]) {
                        scrollTopView.setVisibility(View.INVISIBLE);
                    } else if (lastScrollY < childLocation[1]) {
                        scrollTopView.setVisibility(View.INVISIBLE);
                    } else if (lastScrollY > childLocation[1]) {
                        scrollTopView.setVisibility(View.VISIBLE);
                    }
                    lastScrollY = childLocation[1];
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    public final void loadColors() {
        // Selected tab labels reuse the drop-down's _a text color.
        selectedTextColor = getResources().getColor(R.color.feedback_dropdown_text_a);
        unselectedTextColor = getResources().getColor(R.color.feedback_tab_text_unselected);
    }

    public final void initSubmitButton() {
        // Sets the submit state for the text now in messageInput, then installs one watcher. Text
        // equal to the template, trimmed and compared ignoring case, disables the button; an empty
        // field enables it; any other text leaves the state as it was. On tablets the background
        // drawable follows the state.
        inputText = messageInput.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            if (inputText.trim().equalsIgnoreCase(defaultContent.trim())) {
                if (isTablet) {
                    submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_button_disabled));
                }
                submitButton.setEnabled(false);
            }
        } else {
            if (isTablet) {
                submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_button_enabled));
            }
            submitButton.setEnabled(true);
        }
        // Disable sending while the text still equals the default content
        if (submitWatcher != null) {
            // initCategoryView runs again after each successful send, so the old watcher is
            // removed first; otherwise watchers would pile up on messageInput.
            messageInput.removeTextChangedListener(submitWatcher);
        }
        submitWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher compares the untrimmed text, ignoring case, and skips empty text, so
                // clearing the field leaves the button as it was.
                if (!TextUtils.isEmpty(s)) {
                    if (defaultContent.equalsIgnoreCase(String.valueOf(s))) {
                        if (isTablet) {
                            submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_button_disabled));
                        }
                        submitButton.setEnabled(false);
                        return;
                    }
                    if (!submitButton.isEnabled()) {
                        if (isTablet) {
                            submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.submit_button_enabled));
                        }
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        messageInput.addTextChangedListener(submitWatcher);
    }

    public final void setupTypeSpinner() {
        // The type adapter is rebuilt from subTypeNames on each category change. Touching the
        // spinner closes the keyboard and returns false so the spinner still opens.
        typeSpinner.setAdapter(createSpinnerAdapter(typeSpinner, R.layout.feedback_spinner_item,
                R.layout.feedback_spinner_dropdown_item, subTypeNames));
        typeSpinner.setOnItemSelectedListener(spinnerSelectListener);
        typeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardVisible(typeSpinner.getRootView())) {
                    hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });
    }

    public final void setupTouchHide(View view) {
        // EditText views are skipped so that touching the input itself does not close the
        // keyboard. The listener returns false, so scrolling and clicks still work.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isKeyboardVisible(v.getRootView())) {
                        hideSoftKeyboard(getActivity());
                    }
                    return false;
                }
            });
        }
    }

    public final void showChangeLockView() {
        // State "4" has no tab button, so all three labels show as unselected and only
        // changeLockLayout stays visible. Further OTP successes do nothing once this state is
        // current.
        if (!currentTab.equals("4")) {
            loadingLayout.setVisibility(View.GONE);
            contentWebView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
            changeLockLayout.setVisibility(View.VISIBLE);
            currentTab = "4";
            tabTextOne.setTextColor(unselectedTextColor);
            tabTextTwo.setTextColor(unselectedTextColor);
            tabTextThree.setTextColor(unselectedTextColor);
            tabTextOne.setBackground(null);
            tabTextTwo.setBackground(null);
            tabTextThree.setBackground(null);
        }
    }

    /**
     * When subTypeCodes holds no entry, the type code and template are cleared. Case 1 fills
     * them from the first category.
     */
    public final void initCategoryView() {
        if (subTypeCodes != null && subTypeCodes.length > 0) {
            selectedTypeCode = subTypeCodes[0];
            defaultContent = subTypeTexts[0];
        } else {
            selectedTypeCode = "";
            defaultContent = "";
        }
        // A new adapter puts the category spinner back on its first entry, so the spinner and
        // defaultContent start from the same first category.
        categorySpinner.setAdapter(createSpinnerAdapter(categorySpinner, R.layout.feedback_spinner_item,
                R.layout.feedback_spinner_dropdown_item, categoryNames));
        categorySpinner.setOnItemSelectedListener(spinnerSelectListener);
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardVisible(categorySpinner.getRootView())) {
                    hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });
        // The movie name goes into the template before it is written, so the field text equals
        // defaultContent and initSubmitButton disables submit until the user edits. With an empty
        // template the field is empty and submit stays enabled.
        defaultContent = insertMovieName(defaultContent, movieName);
        messageInput.setText(defaultContent);
        initSubmitButton();
    }

    /**
     * Holds the fragment only weakly so a pending verification does not keep a destroyed fragment
     * in memory; if the fragment is gone, the result is dropped. Only 5000 acts, marking the OTP
     * verified and switching to the change-lock state; 5001 is ignored.
     */
    public static class VerifyOTPHandler extends Handler {
        public WeakReference fragmentRef;

        public VerifyOTPHandler(OpinionPageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            OpinionPageFragment fragment = (OpinionPageFragment) fragmentRef.get();
            if (fragment != null && message.what == 5000) {
                fragment.otpVerified = true;
                fragment.showChangeLockView();
            }
        }
    }

    // Verifies the OTP sequence and reports 5000 on success, 5001 otherwise
    public static class VerifyThread extends Thread {
        public boolean cancelled = false;
        public String loginAccount;
        public String loginToken;
        public String seqId;
        public Handler handler;

        public VerifyThread(String loginAccount, String loginToken, String seqId, Handler handler) {
            this.loginAccount = loginAccount;
            this.loginToken = loginToken;
            this.seqId = seqId;
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            message.what = 5001;
            try {
                boolean verified = twmGwDaoImpl.getInstance().verifyOtp(loginAccount, loginToken, seqId, "1", "");
                if (!cancelled && verified) {
                    message.what = 5000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }
            if (!cancelled) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    }
}
