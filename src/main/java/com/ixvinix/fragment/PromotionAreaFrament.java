/*
 * Lists promotion items fetched page by page and reacts when one is tapped or bought. startLoading
 * runs a PromotionLoadTask thread that requests one page and sends the result to firstLoadHandler
 * or pageLoadHandler, depending on loadMode. Those handlers fill or extend the promotions array
 * that the adapter shows, and onScroll starts the next page while hasMore is set. A tap either
 * opens a URL (in a web view, in the browser, or with a redirect token added) or starts a purchase
 * through PurchaseCallbackHandler. That handler's result sets purchaseState, which onResume checks
 * after login or confirmation so it can repeat the stored purchase.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ItemActionListener;
import adapter.PromotionAdapter;

import account.AccountManager;

import session.SessionManager;

import com.facebook.CallbackManager;
import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import purchase.PurchaseHelper;
import purchase.ResultHolder;

import handler.BasePurchaseHandler;
import handler.BaseUrlHandler;

import api.ApiClient;

import model.PromotionItem;
import model.PromotionResponse;

public class PromotionAreaFrament extends BaseFragment implements ItemActionListener, AbsListView.OnScrollListener {
    /**
     * Receives the lifecycle calls in onPause and onDestroy, next to PurchaseHelper.
     */
    public final ResultHolder resultHelper = new ResultHolder();
    /**
     * Replaced by a new thread for every page request, so it only points to the latest one.
     */
    public PromotionLoadTask loadTask = null;
    // 促銷專區 promotion
    public PromotionItem[] promotions = null;
    // 促銷專區adapter
    public PromotionAdapter adapter = null;
    // 促銷專區目前筆數
    public int totalCount = 0;
    // 促銷專區是否還有下頁
    public boolean hasMore = false;
    // 促銷專區loadMode（初次載入, 下一頁載入）
    public String loadMode = "init";
    public ListView listView;
    public TextView emptyText;
    public LinearLayout progressLayout;
    // url處理
    public UrlRedirectHandler urlOpener;
    // 申購service
    public PurchaseCallbackHandler purchaseService = null;
    // 目前 title
    public String title = "";
    // 目前申購狀態
    public String purchaseState = "no";
    // 申購 redirect url
    public String pendingUrl = "";
    // 申購網址
    public String currentUrl = "";

    // 更新標題, 登入或確認完成後重新執行申購程序
    @Override
    public void onResume() {
        super.onResume();
        // Title and purchase retry only run while the account manager is active and the fragment
        // is shown and not being removed.
        if (AccountManager.getInstance().isActive() && !isHidden() && !isRemoving()) {
            try {
                // Any failure in reading or formatting the title argument, such as missing
                // arguments, falls back to the promotion area string resource.
                title = VodUtility.formatTitle(getArguments().getString(VodUtility.KEY_TITLE));
            } catch (Exception ex) {
                this.title = getString(R.string.promotion_area_title);
            }
            VodUtility.setToolbarTitle(context, title);
            this.setTitle(title);
            if (VodUtility.refreshFlag == 1) {
                VodUtility.refreshFlag = 0;
            }
            // 登入或確認後, 重新執行申購程序
            if (purchaseState.equals("login") || purchaseState.equals("confirm")) {
                if ((purchaseState.equals("login") && VodUtility.isLoggedIn(context))
                        || (purchaseState.equals("confirm") && VodUtility.getNeedConfirm(context).equals("N"))) {
                    purchaseState = "webview";
                    // Replays the purchase with the URL and redirect URL that onItemClick saved,
                    // using the same 60000 value as the first attempt.
                    purchaseService.purchase(currentUrl, 60000, pendingUrl);
                } else {
                    purchaseState = "no";
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AccountManager.getInstance().isActive()) {
            if (!isHidden())
                if (!isRemoving()) {
                }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come before startLoading, because startLoading uses progressLayout right
        // away.
        initViews();
        startLoading();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the shared PurchaseHelper, which handles results from
        // flows started in onItemPurchase.
        PurchaseHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the purchase helper, the result holder and the session manager before the
        // fragment itself is destroyed.
        PurchaseHelper.getInstance().onDestroy();
        resultHelper.onDestroy();
        SessionManager.getInstance().release();
        SessionManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        PurchaseHelper.getInstance().onPause();
        resultHelper.onPause();
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (arguments == null) {
            arguments = getArguments();
        }
        // Inflates the layout only once and reuses rootView when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fr_promotion_area, container, false);
        }
        // Must be removed from its parent, if any
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before it is returned.
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    public final void initViews() {
        // With no view yet, the widgets and handlers stay null, and later calls such as
        // startLoading depend on them.
        if (getView() == null)
            return;
        // Resets to "init" so that the first load task sends its result to firstLoadHandler.
        loadMode = "init";
        progressLayout = (LinearLayout) getView().findViewById(R.id.progress_layout);
        emptyText = (TextView) getView().findViewById(R.id.promotion_area_empty_text);
        listView = (ListView) getView().findViewById(R.id.promotion_area_list_view);
        urlOpener = new UrlRedirectHandler();
        purchaseService = new PurchaseCallbackHandler(context);
    }


    // 促銷專區取得訊息, 初次進入頁面
    public final Handler firstLoadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressLayout.setVisibility(View.GONE);
            // 查詢完成
            if (msg.what == 6) {
                PromotionResponse resp = (PromotionResponse) msg.obj;
                if (resp != null) {
                    promotions = resp.getItems();
                    listView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    if (promotions != null && promotions.length > 0) {
                        // totalCount is the number of items loaded so far, not the server total.
                        // For example, 10 items loaded against a server total of 35 sets hasMore.
                        totalCount = promotions.length;
                        // 查詢結果比目前筆數多, 有下一頁
                        if (resp.getTotalCount() > totalCount)
                            hasMore = true;
                        // 初次, 第一次加入list view時
                        if (adapter == null) {
                            adapter = new PromotionAdapter(context, promotions,
                                    PromotionAreaFrament.this);
                            listView.setAdapter(adapter);
                            // 資料更新
                        } else {
                            adapter.setItems(promotions);
                        }
                        // The scroll listener is attached only after data arrives, so onScroll
                        // cannot request a second page before the first one exists.
                        listView.setOnScrollListener(PromotionAreaFrament.this);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    // 促銷專區scroll後取得訊息, 載入下一頁資料
    public final Handler pageLoadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressLayout.setVisibility(View.GONE);
            // 查詢完成
            if (msg.what == 6) {
                PromotionResponse resp = (PromotionResponse) msg.obj;
                if (resp != null) {
                    PromotionItem[] newPromotions = resp.getItems();
                    if (newPromotions != null && newPromotions.length > 0) {
                        // 將該頁資料併入之前取得資料
                        promotions = concatPromotions(promotions, newPromotions);
                        totalCount = promotions.length;
                        // 查詢結果比目前筆數多, 有下一頁
                        if (resp.getTotalCount() > totalCount)
                            hasMore = true;
                        adapter.setItems(promotions);
                        listView.setOnScrollListener(PromotionAreaFrament.this);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns o unchanged when n is null. Otherwise it builds a new array with o's items first and
     * n's after them, for example 10 old items plus 10 new ones gives a 20-item array.
     */
    public final PromotionItem[] concatPromotions(PromotionItem[] o, PromotionItem[] n) {
        if (n == null) {
            return o;
        } else {
            PromotionItem[] c = new PromotionItem[o.length + n.length];
            System.arraycopy(o, 0, c, 0, o.length);
            System.arraycopy(n, 0, c, o.length, n.length);
            return c;
        }
    }

    // 促銷專區啟動server thread取得促銷活動
    public final void startLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        // Always asks for page "1". The mode set in initViews decides which handler gets the
        // result.
        loadTask = new PromotionLoadTask("1");
        loadTask.start();
    }

    // 促銷專區server thread取得促銷活動
    public class PromotionLoadTask extends Thread {
        /**
         * pageSize is sent with each request, so each page asks for at most 10 items.
         */
        public final boolean useCache = false;
        public String page = "1";
        public final String pageSize = "10";

        public PromotionLoadTask(String page) {
            this.page = page;
        }

        @Override
        public void run() {
            android.os.Message msg = new android.os.Message();
            // Starts as 24 (not loaded) and becomes 6 only when the API returns a non-null
            // response. On an exception, obj holds the error message while what stays 24.
            msg.what = 24;
            try {
                PromotionResponse resp = ApiClient.getInstance().getPromotions("Handset", page, pageSize, "Android Phone");
                if (resp != null) {
                    msg.obj = resp;
                    msg.what = 6;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            // loadMode is read when the thread finishes, not when it starts. The first load goes
            // to firstLoadHandler, and any load after onScroll switches the mode to "next" goes to
            // pageLoadHandler.
            if (loadMode.equals("init"))
                firstLoadHandler.sendMessage(msg);
            else
                pageLoadHandler.sendMessage(msg);
        }
    }

    // 促銷專區按鈕動作實作
    @Override
    public void onItemClick(int position) {
        // 若有名稱, 在按下時送出事件
        if (!TextUtils.isEmpty(promotions[position].getName())) {
            // Sends an analytics-style event with type "EP" and the item name, only when the name
            // is not empty.
            VodUtility.sendEvent(context, "EP", promotions[position].getName());
        }
        // A non-empty redirect URL selects the first branch: actionType "1" with linkType "3"
        // opens the redirect, other linkTypes start a purchase, and other action types open the
        // URL in a web view or the browser based on needConfirm.
        if (promotions[position].getRedirectUrl() != null && promotions[position].getRedirectUrl().length() != 0) {
            if (promotions[position].getActionType().equals("1")) {
                if (promotions[position].getLinkType().equals("3")) {
                    VodUtility.openRedirect(promotions[position].getActivityId(), promotions[position].getRedirectUrl());
                } else {
                    // 直接觸發申購
                    pendingUrl = promotions[position].getRedirectUrl();
                    currentUrl = promotions[position].getUrl();
                    purchaseService.purchase(promotions[position].getUrl(), 60000, promotions[position].getRedirectUrl());
                }
            } else {
                // webview
                if (promotions[position].getNeedConfirm().equals("0")) {
                    currentUrl = promotions[position].getUrl();
                    urlOpener.open(context, promotions[position].getUrl());
                } else {
                    // browser
                    try {
                        Uri uri = Uri.parse(promotions[position].getUrl());
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        // A failure to parse the URL or start the activity is only logged, so the
                        // tap does nothing.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String identitStr = "";
            String url = promotions[position].getUrl();
            // A URL that starts with "ISSUU:" loses that prefix first, so the http test below runs
            // on the rest of the URL.
            if (url != null && url.startsWith("ISSUU:")) {
                identitStr = "ISSUU:";
                url = url.substring(url.indexOf(identitStr) + identitStr.length());
            }
            boolean isHttp = false;
            // The "http" prefix test also matches "https" URLs.
            if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                isHttp = true;
            }
            String needConfirm = promotions[position].getNeedConfirm();
            // 判別url是Http nor WebView
            if (isHttp) {
                // 有登入資料時, 先取得redirectToken再開啟
                if (!TextUtils.isEmpty(VodUtility.getLoginAccount(context)) && !TextUtils.isEmpty(VodUtility.getLoginToken(context))) {
                    final String itemUrl = url;

                    VodUtility.requestRedirectToken(context, new Handler() {
                        @Override
                        public void handleMessage(Message pMsg) {

                            // The token reply can arrive after the screen has closed, so it is
                            // dropped when the context is gone or the activity is finishing.
                            if (context == null ||
                                    ((Activity) context).isFinishing()) {
                                return;
                            }


                            String userAuth = null;
                            // Only what == 5000 carries a token string in obj. With any other
                            // reply the URL is still opened, just without the redirectToken
                            // parameter.
                            if (pMsg.what == 5000) {
                                userAuth = (String) pMsg.obj;
                            }
                            try {
                                Uri.Builder uriBuilder = Uri.parse(itemUrl).buildUpon();
                                if (!TextUtils.isEmpty(userAuth))
                                    uriBuilder.appendQueryParameter("redirectToken", userAuth);

                                uriBuilder.appendQueryParameter("subscrChannel", "Android");
                                // The screen size is sent as width x height, for example a 1080 by
                                // 1920 screen gives "1080x1920".
                                uriBuilder.appendQueryParameter("screenSize", Integer.toString(VodUtility.getScreenWidth(context)) + "x"
                                        + Integer.toString(VodUtility.getScreenHeight(context)));
                                // showType
                                String showType = "Handset";
                                if (context.getResources().getBoolean(R.bool.is_tablet))
                                    showType = "Tablet";
                                // The is_tablet resource decides the showType parameter: "P" for a
                                // tablet layout and "M" otherwise.
                                if (showType.equals("Tablet")) {
                                    uriBuilder.appendQueryParameter("showType", "P");
                                } else {
                                    uriBuilder.appendQueryParameter("showType", "M");
                                }
                                Uri uri = uriBuilder.build();


                                // 根據needConfirm判別是webview or browser
                                // needConfirm = 0, 直接開啟webview
                                if (needConfirm.equals("0")) {
                                    // needConfirm was read before the asynchronous request and is
                                    // captured here, so the value used is the one from the tap.
                                    urlOpener.open(context, uri.toString());
                                    // 其他, 以browser開啟
                                } else {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            super.handleMessage(pMsg);
                        }
                    });
                } else {
                    Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                    uriBuilder.appendQueryParameter("subscrChannel", "Android");
                    uriBuilder.appendQueryParameter("screenSize", Integer.toString(VodUtility.getScreenWidth(context)) + "x"
                            + Integer.toString(VodUtility.getScreenHeight(context)));
                    // showType
                    String showType = "Handset";
                    if (context.getResources().getBoolean(R.bool.is_tablet))
                        showType = "Tablet";
                    if (showType.equals("Tablet")) {
                        uriBuilder.appendQueryParameter("showType", "P");
                    } else {
                        uriBuilder.appendQueryParameter("showType", "M");
                    }
                    Uri uri = uriBuilder.build();
                    url = uri.toString();
                    // 根據needConfirm判別是webview or browser
                    // needConfirm = 0, 直接開啟webview
                    if (needConfirm.equals("0")) {
                        urlOpener.open(context, url);
                        // 其他, 以browser開啟
                    } else {
                        try {
                            Uri uri1 = Uri.parse(url);
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri1);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Non-http URLs are passed to VodUtility.openUrl. Only "WebView:" URLs that point
                // to the promotion redirect pages get extra parameters first.
                if (!TextUtils.isEmpty(url) && url.startsWith("WebView:")) {
                    // 促銷redirect網址補上參數
                    if (
                            url.contains("servlet_promo_redirect.jsp") || url.contains("servletPromoRedirect.do")
                    ) {
                        String screenSizeInfo = "&screenSize=" + Integer.toString(VodUtility.getScreenWidth(context)) + "x"
                                + Integer.toString(VodUtility.getScreenHeight(context));
                        String subscrChannelInfo = "&subscrChannel=Android";
                        String showTypeInfo = "";
                        String showType = "Handset";
                        if (context.getResources().getBoolean(R.bool.is_tablet))
                            showType = "Tablet";
                        if (showType.equals("Tablet")) {
                            showTypeInfo = "&showType=" + "P";
                        } else {
                            showTypeInfo = "&showType=" + "M";
                        }
                        // The parameters are appended as plain text that starts with "&", so the
                        // URL must already have a query string. needConfirm is always forced to N
                        // here.
                        url += subscrChannelInfo + "&needConfirm=N" + screenSizeInfo + showTypeInfo;
                    }
                }
                VodUtility.openUrl(context, url);
            }
        }
    }

    // 促銷專區判別是否捲動到底部, 載入下一頁資料
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts) {
        // Fires when the last list row is visible and at least one item has loaded. Clearing
        // hasMore before the thread starts keeps the repeated scroll callbacks from starting the
        // same page twice.
        if (totalCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCounts)) {
            if (hasMore == true) {
                hasMore = false;
                loadMode = "next";
                // The page argument is the loaded count plus one, for example "11" after 10 items
                // are loaded.
                loadTask = new PromotionLoadTask((totalCount + 1) + "");
                loadTask.start();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 申購callback 接收申購結果 status
    public class PurchaseCallbackHandler extends BasePurchaseHandler {
        public PurchaseCallbackHandler(Context context) {
            super(context);
        }

        @Override
        public void onResult(String messageId, String messageDesc, Object result) {
            // Every result hides the progress view and resets purchaseState first. The branches
            // below set it again only for login or confirmation.
            hideProgress();
            purchaseState = "no";
            // On "2001" with a result, the result is treated as a String array. The store service
            // is called with its second element only if both of the first two elements are
            // non-empty.
            if (messageId.equals("2001")) {
                if (result != null) {
                    VodUtility.showMessage(context, "申裝成功");

                    String[] resultArray = (String[]) result;
                    if (!TextUtils.isEmpty(resultArray[0]) && !TextUtils.isEmpty(resultArray[1]))
                        VodUtility.callService(resultArray[1], "", "StoreService", null);
                }
                // 用戶未登入時, 提示用戶登入, 登入成功後回到頁面重新申購
            } else if (messageId.equals("2003")) {
                // Setting "login" before showing the login screen lets onResume repeat the
                // purchase once the user returns logged in.
                purchaseState = "login";
                SessionManager.getInstance().showLogin(context,  false);
            }
            else if (messageId.equals("2006")) {
                try {
                    // "confirm" makes onResume repeat the purchase when the stored need-confirm
                    // flag reads "N" after the billing screen closes.
                    purchaseState = "confirm";
                    Intent itt = new Intent(context, PurchaseBillingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCommon", true);
                    bundle.putBoolean("isPromotion", true);
                    VodUtility.addPageInfo(PurchaseBillingActivity.class, bundle);
                    itt.putExtras(bundle);
                    PromotionAreaFrament.this.startActivity(itt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (messageId.equals("2002")) {
                // "2002", "2007" and "2009" only show the server's description. Any other ID gets
                // no message beyond the reset done above.
                VodUtility.showMessage(context, messageDesc);
            } else if (messageId.equals("2007") || messageId.equals("2009")) {
                VodUtility.showMessage(context, messageDesc);
            }
        }
    }

    // url callback, 開啟取得的網址
    public class UrlRedirectHandler extends BaseUrlHandler {
        @Override
        public void handleUrl(String url) {
            // Hides the progress view even when the URL is null, and opens only a non-null
            // address.
            hideProgress();
            if (url != null)
                VodUtility.openUrl(PromotionAreaFrament.this.context, url);
        }
    }

    // 促銷專區按購買實作
    @Override
    public void onItemPurchase(int position) {
        // The title is set to the product's name first. The purchase itself starts only when the
        // context is a Twm activity, because the Facebook CallbackManager comes from that
        // activity. With any other context, nothing is bought.
        setTitle(VodUtility.getFormattedString(context, R.string.detail_top_title_product, promotions[position].getName()));
        Context ctx = context;
        if (ctx instanceof Twm) {
            Twm twm = (Twm) ctx;
            CallbackManager callbackManager = twm.callbackManager;
            PurchaseHelper.getInstance().startPurchase(context, promotions[position].getProductId(),
                    promotions[position].getName(),
                    promotions[position].getActivityId()
                    , promotions[position].getProductType(), promotions[position].getDescription()
                    , callbackManager,
                    null);
        }
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void updateTitle() {
        // Falls back to the promotion area string when onResume has not set a title.
        if(TextUtils.isEmpty(this.title))
            this.title = getString(R.string.promotion_area_title);
        VodUtility.setToolbarTitle(context, title);
        this.setTitle(title);
    }



}
