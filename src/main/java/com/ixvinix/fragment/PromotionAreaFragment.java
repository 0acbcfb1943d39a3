/*
 * Shows a paged list of promotion announcements fetched from a gateway service and handles taps
 * and shares on them. A background thread fetches ten items at a time and posts the result to one
 * of two main-thread handlers, chosen by the shared requestType field. The init handler replaces
 * the list, the next handler appends to it, and scrolling to the bottom while hasMore is set
 * starts the next fetch. Tapping an item opens a deep link, a URL, a web dialog or an external
 * viewer, or for items with a promotion id runs a promotion flow through wvAPP. The outcome codes
 * of that flow set pendingAction, which onResume uses to replay it after login or confirmation.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.adapter.AdapterForPromoArea;
import com.ixvinix.adapter.AdapterForPromoDelegate;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.FacebookShareModel;
import com.ixvinix.model.ShareModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.webview.Preferential;
import com.ixvinix.webview.WebViewTransfer;
import com.solnonia.VOD_lib.domain.ActAnnounce;
import com.solnonia.VOD_lib.domain.ActAnnounceList;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

/**
 * Serves as its own adapter delegate for item and share clicks, and as the list's scroll listener,
 * which drives paging.
 */
public class PromotionAreaFragment extends BaseFragment implements AdapterForPromoDelegate, AbsListView.OnScrollListener {

    private LinearLayout loadingLayout;
    private TextView emptyText;
    private ListView promoList;
    /**
     * Only receives pause and destroy lifecycle calls in this class.
     */
    private final ShareModel shareModel = new ShareModel();
    private wvTransfer webTransfer;

    /**
     * Holds the most recently started fetch; each fetch replaces it and nothing joins or stops it.
     */
    private FindActAnnounceQueueThread queryThread = null;
    private final FindActAnnounceQueueHandlerForInit initHandler = new FindActAnnounceQueueHandlerForInit(this);
    private final FindActAnnounceQueueHandlerForNext nextHandler = new FindActAnnounceQueueHandlerForNext(this);
    private final GetRedirectTokenHandler redirectTokenHandler = new GetRedirectTokenHandler(this);
    /**
     * Every announcement loaded so far, in list order; adapter positions index straight into it,
     * so it must match what the adapter shows.
     */
    private ActAnnounce[] announces = null;
    private AdapterForPromoArea adapter = null;
    /**
     * Despite its name, this is the number of items loaded; it stays zero until a non-empty first
     * page arrives, which keeps onScroll from paging.
     */
    private int currentPage = 0;
    /**
     * Set when the server total exceeds the loaded count and cleared in onScroll before each
     * fetch, so repeated scroll callbacks at the bottom start only one request.
     */
    private boolean hasMore = false;
    /**
     * Read by the worker thread when it finishes, to pick the init or next handler; switches to
     * "next" on the first paging request.
     */
    private String requestType = "init";
    private wvAPP webAction = null;

    private String title = "";
    /**
     * Takes the values "no", "login", "confirm" and "webview"; wvAPP.onResult sets it and onResume
     * acts on it.
     */
    private String pendingAction = "no";
    /**
     * Holds the promotion id rather than a URL; it is passed as the third argument when onResume
     * replays webAction.loadUrl.
     */
    private String pendingUrl = "";
    /**
     * URL of the last promotion sent to webAction or the web dialog, reused when a pending flow is
     * replayed.
     */
    private String pendingPath = "";

    public PromotionAreaFragment() {
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void showTitle() {
        // Falls back to the menu string when onResume has not yet parsed a title from the
        // arguments.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.myTV_Menu_promotion_area);
        }
        VodUtility.setTitleBar(context, title);
    }

    /**
     * Handles the first page: replaces announces and creates or refreshes the adapter.
     */
    private static class FindActAnnounceQueueHandlerForInit extends Handler {
        private final WeakReference fragmentRef;

        public FindActAnnounceQueueHandlerForInit(PromotionAreaFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != fragmentRef && null != fragmentRef.get()) {
                PromotionAreaFragment topFragment = (PromotionAreaFragment) fragmentRef.get();
                // Drops the result when the fragment is gone, hidden or its activity is finishing,
                // so views of a detached fragment are never touched.
                if (topFragment.isRemoving() || topFragment.isHidden() || topFragment.isDetached() || !topFragment.isAdded() || null == topFragment.getContext() || null == topFragment.getActivity() || topFragment.getActivity().isFinishing()) {
                    return;
                }

                // The spinner is hidden whatever the outcome.
                topFragment.loadingLayout.setVisibility(View.GONE);
                // The worker sets 6 only when the service returned a list; otherwise the message
                // keeps 24.
                if (msg.what == 6) {
                    ActAnnounceList actAnnounceList = (ActAnnounceList) msg.obj;
                    if (actAnnounceList != null) {
                        topFragment.announces = actAnnounceList.getItems();
                        topFragment.promoList.setVisibility(View.VISIBLE);
                        topFragment.emptyText.setVisibility(TextView.GONE);
                        if (topFragment.announces != null && topFragment.announces.length > 0) {
                            // For example, a first page of 10 items with a total count of 25 gives
                            // currentPage 10 and hasMore true.
                            topFragment.currentPage = topFragment.announces.length;
                            if (actAnnounceList.getCount() > topFragment.currentPage) {
                                topFragment.hasMore = true;
                            }

                            // The adapter is created once; a later init result only swaps its
                            // data.
                            if (null == topFragment.adapter) {
                                topFragment.adapter = new AdapterForPromoArea(topFragment.context, topFragment.announces, topFragment);
                                topFragment.promoList.setAdapter(topFragment.adapter);
                            } else {
                                topFragment.adapter.setAnnouncements(topFragment.announces);
                            }


                            // The scroll listener is attached only after a non-empty first page,
                            // which the next handler relies on for a non-null adapter.
                            topFragment.promoList.setOnScrollListener(topFragment);

                        } else {
                            // An empty item array shows the same empty state as a failed request.
                            topFragment.emptyText.setVisibility(TextView.VISIBLE);
                            topFragment.promoList.setVisibility(View.GONE);
                        }
                    } else {
                        topFragment.emptyText.setVisibility(TextView.VISIBLE);
                        topFragment.promoList.setVisibility(View.GONE);
                    }
                } else {
                    topFragment.emptyText.setVisibility(TextView.VISIBLE);
                    topFragment.promoList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles later pages: appends them to announces and refreshes the adapter.
     */
    private static class FindActAnnounceQueueHandlerForNext extends Handler {
        private final WeakReference fragmentRef;

        public FindActAnnounceQueueHandlerForNext(PromotionAreaFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != fragmentRef && null != fragmentRef.get()) {
                PromotionAreaFragment topFragment = (PromotionAreaFragment) fragmentRef.get();
                if (topFragment.isRemoving() || topFragment.isHidden() || topFragment.isDetached() || !topFragment.isAdded()|| null == topFragment.getContext() || null == topFragment.getActivity() || topFragment.getActivity().isFinishing()) {
                    return;
                }

                topFragment.loadingLayout.setVisibility(View.GONE);
                if (msg.what == 6) {
                    ActAnnounceList actAnnounceList = (ActAnnounceList) msg.obj;
                    // An empty or failed page changes nothing; since onScroll already cleared
                    // hasMore, paging stops there.
                    if (actAnnounceList != null && actAnnounceList.getItems() != null && actAnnounceList.getItems().length > 0) {
                        topFragment.announces = topFragment.concatAnnounces(topFragment.announces, actAnnounceList.getItems());

                        // For example, 10 loaded plus 10 new gives 20; with a total of 25, hasMore
                        // is set again, and after the last 5 arrive, 25 is not above 25, so it
                        // stays false.
                        topFragment.currentPage = topFragment.announces.length;
                        if (actAnnounceList.getCount() > topFragment.currentPage) {
                            topFragment.hasMore = true;
                        }

                        // The adapter exists here because the scroll listener that triggers this
                        // request is only set after the init handler created it.
                        topFragment.adapter.setAnnouncements(topFragment.announces);
                        topFragment.promoList.setOnScrollListener(topFragment);
                    }
                }
            }
        }
    }

    /**
     * Finishes opening a link once the redirect token request answers, using the URL and type
     * stored by setRequest.
     */
    private static class GetRedirectTokenHandler extends Handler {
        private final WeakReference fragmentRef;
        private String redirectType;
        private String redirectUrl;

        GetRedirectTokenHandler(PromotionAreaFragment fragment) {
            fragmentRef = new WeakReference(fragment);
            redirectType = redirectType;
            redirectUrl = redirectUrl;
        }

        /**
         * Must be called before requestRedirectToken so that handleMessage has the URL and type to
         * open.
         */
        void setRequest(String redirectType, String redirectUrl) {
            this.redirectType = redirectType;
            this.redirectUrl = redirectUrl;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (null != fragmentRef && null != fragmentRef.get()) {
                PromotionAreaFragment topFragment = (PromotionAreaFragment) fragmentRef.get();
                if (topFragment.isRemoving() || topFragment.isHidden() || topFragment.isDetached() || !topFragment.isAdded()|| null == topFragment.getContext() || null == topFragment.getActivity() || topFragment.getActivity().isFinishing()) {
                    return;
                }

                String redirectToken = null;
                // Only what 5000 carries a token; any other reply still opens the URL, just
                // without the redirectToken parameter.
                if (message.what == 5000) {
                    redirectToken = (String) message.obj;
                }

                try {
                    // Appends redirectToken when present, then subscrChannel=Android, screenSize
                    // as width x height (for example 1080x1920), and showType P on tablets or M on
                    // handsets.
                    Uri.Builder uriBuilder = Uri.parse(redirectUrl).buildUpon();
                    if (!TextUtils.isEmpty(redirectToken)) {
                        uriBuilder.appendQueryParameter("redirectToken", redirectToken);
                    }
                    uriBuilder.appendQueryParameter("subscrChannel", "Android");
                    uriBuilder.appendQueryParameter("screenSize", VodUtility.getScreenWidth(topFragment.context) + "x" + VodUtility.getScreenHeight(topFragment.context));
                    boolean isTablet = topFragment.context.getResources().getBoolean(R.bool.isTablet);
                    String deviceType = isTablet ? "Tablet" : "Handset";
                    if (deviceType.equals("Tablet")) {
                        uriBuilder.appendQueryParameter("showType", "P");
                    } else {
                        uriBuilder.appendQueryParameter("showType", "M");
                    }

                    Uri processUri = uriBuilder.build();
                    // Type "0" opens in the in-app web dialog; any other type is handed to an
                    // external ACTION_VIEW activity.
                    if (redirectType.equals("0")) {
                        topFragment.webTransfer.loadInDialog(topFragment.context, processUri.toString());
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, processUri);
                        topFragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("PromotionAreaFragment", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Looks the views up in the fragment's own view; with no view it returns early and the fields
     * stay unset.
     */
    private void initViews() {
        if (getView() == null) {
            return;
        }

        requestType = "init";
        loadingLayout = getView().findViewById(R.id.progress_layout);
        emptyText = getView().findViewById(R.id.empty_str);
        promoList = getView().findViewById(R.id.promo_list);
        webTransfer = new wvTransfer();
        webAction = new wvAPP(context);
    }

    /**
     * Returns a new array with the local items first and the server items after them; a null
     * server array returns the local array unchanged. For example, 10 local and 5 server items
     * give 15, with the server items at indices 10 to 14.
     */
    private ActAnnounce[] concatAnnounces(ActAnnounce[] localAnnounces, ActAnnounce[] serverAnnounces) {
        if (serverAnnounces == null) {
            return localAnnounces;
        }

        ActAnnounce[] concatAnnounces = new ActAnnounce[localAnnounces.length + serverAnnounces.length];
        /*
         * Copy the local data into the beginning of concatAnnounces.
         */
        System.arraycopy(localAnnounces, 0, concatAnnounces, 0, localAnnounces.length);
        /*
         * Copy the server data into concatAnnounces, right after the local data.
         */
        System.arraycopy(serverAnnounces, 0, concatAnnounces, localAnnounces.length, serverAnnounces.length);
        // Return the new combined array
        return concatAnnounces;
    }

    /**
     * Always requests page "1"; the spinner stays visible until a handler hides it.
     */
    private void startQuery() {
        loadingLayout.setVisibility(View.VISIBLE);
        queryThread = new FindActAnnounceQueueThread("1");
        queryThread.start();
    }

    @Override
    public void onPromoClick(int position) {
        // Logs an "EP" action with the title only when the title is non-empty.
        if (!TextUtils.isEmpty(announces[position].getTitle())) {
            VodUtility.sendActionLog(context, "EP", announces[position].getTitle());
        }

        String url = announces[position].getUrl();
        // Items without a promotion id are treated as plain links.
        if (announces[position].getPromotionId() == null || announces[position].getPromotionId().isEmpty()) {
            //非APP identifier
            if (!VodUtility.openDeepLink(context, url)) {
                if (url.startsWith("ISSUU:")) {
                    // Strips everything up to and including the "ISSUU:" prefix, so "ISSUU:abc"
                    // becomes "abc".
                    url = url.substring(url.indexOf("ISSUU:") + 6);
                }

                // Non-http URLs go to openUrl and return. WebView redirect URLs first get
                // needConfirm, channel, screen size and showType appended with '&', so they must
                // already carry a query string.
                if(!url.startsWith("http") && !url.startsWith("https")) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("WebView:") && (url.contains("servlet_promo_redirect.jsp") || url.contains("servletPromoRedirect.do"))) {
                        url += "&subscrChannel=Android&needConfirm=N&screenSize=" + VodUtility.getScreenWidth(context) + "x" + VodUtility.getScreenHeight(context);
                        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
                        String deviceType = isTablet ? "Tablet" : "Handset";
                        if (deviceType.equals("Tablet")) {
                            url += "&showType=" + "P";
                        } else {
                            url += "&showType=" + "M";
                        }
                    }

                    VodUtility.openUrl(context, url);
                    return;
                }

                // With a stored uid and token, the link is opened later by GetRedirectTokenHandler
                // after a redirect token is fetched.
                if(!TextUtils.isEmpty(VodUtility.getUid(context)) && !TextUtils.isEmpty(VodUtility.getToken(context))) {
                    //先取得 redirect token 再開啟連結
                    redirectTokenHandler.setRequest(announces[position].getUrlType(), url);
                    VodUtility.requestRedirectToken(context, redirectTokenHandler);
                }
                else {
                    // Without login data, it builds the same parameters minus the token and opens
                    // the link at once.
                    Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                    uriBuilder.appendQueryParameter("subscrChannel", "Android");
                    uriBuilder.appendQueryParameter("screenSize", VodUtility.getScreenWidth(context) + "x" + VodUtility.getScreenHeight(context));
                    boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
                    String deviceType = isTablet ? "Tablet" : "Handset";
                    if (deviceType.equals("Tablet")) {
                        uriBuilder.appendQueryParameter("showType", "P");
                    } else {
                        uriBuilder.appendQueryParameter("showType", "M");
                    }

                    Uri processUri = uriBuilder.build();
                    // Type "0" opens in the in-app web dialog; other types go to an external
                    // viewer.
                    if (announces[position].getUrlType().equals("0")) {
                        webTransfer.loadInDialog(context, processUri.toString());
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, processUri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("PromotionAreaFragment", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        } else {
            //app identifier
            if (!VodUtility.openDeepLink(context, url)) {
                // When popWindows is "1", promotion type "3" goes to openAppAction. Other types go
                // to webAction, with the id and URL kept so onResume can replay the call.
                if (announces[position].getPopWindows().equals("1")) {
                    if (announces[position].getPromotionType().equals("3")) {
                        VodUtility.openAppAction(announces[position].getText(), announces[position].getPromotionId());
                    } else {
                        pendingUrl = announces[position].getPromotionId();
                        pendingPath = url;
                        webAction.loadUrl(url, 60000, announces[position].getPromotionId());
                    }
                } else {
                    // When popWindows is anything else, the item's URL is opened directly, in the
                    // dialog for type "0" or in an external viewer otherwise.
                    if (announces[position].getUrlType().equals("0")) {
                        pendingPath = url;
                        webTransfer.loadInDialog(context, url);
                    } else {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("PromotionAreaFragment", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares through Facebook only when the hosting context is Twm, using its callback manager; in
     * any other context the click does nothing.
     */
    @Override
    public void onLinkClick(int position) {
        CallbackManager callbackManager;
        if (context instanceof Twm) {
            callbackManager = ((Twm) context).facebookCallbackManager;
            FacebookShareModel.getInstance().publish(context, announces[position].getShareUrl(), announces[position].getTitle(), announces[position].getText(),
                    announces[position].getPicture(), announces[position].getTypeName(), callbackManager, null);
        }
    }

    /**
     * initViews must run before startQuery, because startQuery shows loadingLayout and the
     * handlers update the views it looks up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        startQuery();

        if (getView() != null) {
            // Takes focus so the fragment's view receives key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }

        FirebaseManager.logScreenView(context.getString(R.string.firebase_screen_promotion_area), "PromotionAreaFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share model so a pending Facebook share can complete.
        FacebookShareModel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses rootView across view recreations and detaches it from any old parent, since a view
     * can belong to only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotion_area_layout, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Dismisses shared progress and alert dialogs so they do not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        FacebookShareModel.getInstance().onDestroy();
        shareModel.onDestroy();
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        FacebookShareModel.getInstance().onPause();
        shareModel.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless canvas 2 is active and this fragment is shown.
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving()) {
            return;
        }

        try {
            // Any exception here, including missing arguments, falls back to the menu string.
            title = VodUtility.parseTitle(getArguments().getString(VodUtility.titleKey));
        } catch (Exception e) {
            title = getString(R.string.myTV_Menu_promotion_area);
        }
        VodUtility.setTitleBar(context, title);

        // The reload flag is only cleared here; no reload is done.
        if (VodUtility.reloadFlag == 1) {
            VodUtility.reloadFlag = 0;
        }

        // Replays the promotion call when login was pending and the user is now logged in, or
        // confirmation was pending and needConfirm is now "N"; otherwise the pending action is
        // cleared.
        if (pendingAction.equals("login") || pendingAction.equals("confirm")) {
            if ((pendingAction.equals("login") && VodUtility.isLoggedIn(context)) || (pendingAction.equals("confirm") && (VodUtility.getNeedConfirm(context).equals("N")))) {
                pendingAction = "webview";
                webAction.loadUrl(pendingPath, 60000, pendingUrl);
            } else {
                pendingAction = "no";
            }
        }
    }

    /**
     * When the last row is visible, for example 0 + 10 == 10, and hasMore is set, it fetches with
     * currentPage + 1 as the page argument, so 10 loaded items give "11".
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (currentPage > 0) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {//捲動到最後一筆時載入下一批資料
                if (hasMore) {
                    hasMore = false;
                    requestType = "next";
                    queryThread = new FindActAnnounceQueueThread("" + (currentPage + 1));
                    queryThread.start();
                }
            }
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

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * An inner class, so it reads the fragment's requestType and handlers directly.
     */
    class FindActAnnounceQueueThread extends Thread {
        private String pageNo;

        public FindActAnnounceQueueThread(String pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void run() {
            // what stays 24 on a null result or an exception; the exception message put in obj is
            // never read by the handlers.
            Message msg = new Message();
            msg.what = 24;
            try {
                // Sends fixed device values, the page argument and a page size of "10".
                ActAnnounceList actAnnounceList = twmGwDaoImpl.getInstance().findActAnnounceQueue("Handset", pageNo, "10",
                    "Android Phone");
                if (actAnnounceList != null) {
                    msg.obj = actAnnounceList;
                    msg.what = 6;
                }
            } catch (Exception e) {
                Log.e("PromotionAreaFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            // requestType is read when the fetch finishes, not when the thread starts.
            if (requestType.equals("init")) {
                initHandler.sendMessage(msg);
            } else {
                nextHandler.sendMessage(msg);
            }
        }
    }

    /**
     * When the web dialog asks to move to a URL, it releases the dialog and opens the URL with
     * openUrl; a null URL only releases it.
     */
    class wvTransfer extends WebViewTransfer {

        @Override
        public void onTransferRequested(String url) {
            release();
            if (url != null) {
                VodUtility.openUrl(PromotionAreaFragment.this.context, url);
            }
        }
    }

    /**
     * Receives the outcome of the promotion flow started by webAction.loadUrl and maps each result
     * code to a UI step.
     */
    class wvAPP extends Preferential {

        public wvAPP(Context context) {
            super(context);
        }

        @Override
        public void onResult(String act, String errMsg, Object tag) {
            // pendingAction is reset before the switch, so only codes 2003 and 2006 leave an
            // action pending.
            dismissDialogs();
            pendingAction = "no";
            switch (act) {
                // On success the tag is a string array holding a token and an order id, and the
                // store service is opened only when both are non-empty.
                case "2001":
                    if (tag != null) {
                        VodUtility.showToast(context, context.getString(R.string.player_order_success));

                        String token = ((String[]) tag)[0];
                        String oderId = ((String[]) tag)[1];

                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(oderId)) {
                            VodUtility.openStoreService(oderId, "", "StoreService", null);
                        }
                    }
                    break;
                case "2002":
                    VodUtility.showToast(context, errMsg);
                    break;
                // Asks for login; onResume replays the call once the user is logged in.
                case "2003":
                    pendingAction = "login";
                    VodAlert.getInstance().showLoginDialog(context, false);
                    break;
                // Opens billing confirmation as a common promotion purchase; onResume replays the
                // call when needConfirm becomes "N".
                case "2006":
                    try {
                        pendingAction = "confirm";

                        Intent intent = new Intent(context, PurchaseBillingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isCommon", true);
                        bundle.putBoolean("isPromotion", true);

                        VodUtility.logActivityStart(PurchaseBillingActivity.class, bundle);

                        intent.putExtras(bundle);
                        PromotionAreaFragment.this.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("PromotionAreaFragment", Log.getStackTraceString(e));
                    }
                    break;

                // These codes show the message like 2002; any other code is ignored.
                case "2007":
                case "2009":
                    VodUtility.showToast(context, errMsg);
                    break;
                default:
                    break;
            }
        }

    }
}
