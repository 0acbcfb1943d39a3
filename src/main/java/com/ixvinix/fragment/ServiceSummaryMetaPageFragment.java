/*
 * Shows one service's subscription and purchase offers in a list, with an ad banner image above a
 * notice footer. Each pass starts in onResume, which reads the service type and title from the
 * arguments, shows the waiting view and starts the ad thread. adHandler sets up the banner and
 * then calls loadSubscribeList, whose thread posts to listHandler; that handler takes the event
 * path or the filtered path, and both end by filling a ListView through MetaListAdapter. List item
 * callbacks start purchases, subscription confirmation, summary dialogs or promotions through
 * WebViewHelper. When the web view is closed, resetWebView can run onResume again to reload the
 * list.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvinix.adapter.MetaListAdapter;
import com.ixvinix.callback.WebViewCallback;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.listener.MetaItemListener;
import com.ixvinix.pt.ima.util.Logger;
import com.ixvinix.manager.AppManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.SubscribeListRunnable;
import com.ixvinix.runnable.myVodFourGADRunnable;
import com.ixvinix.util.CommonUtil;
import com.ixvinix.util.GaTracker;
import com.ixvinix.util.PurchaseHelper;
import com.ixvinix.util.SessionChecker;
import com.ixvinix.fragment.UrlCallback;
import com.ixvinix.webview.WebViewHelper;
import com.solnonia.ad.model.AdBanner;
import com.solnonia.ad.model.AdGroup;
import com.solnonia.ad.model.AdResponse;
import com.solnonia.ad.model.Promotion;
import com.solnonia.vod.model.MetaData;
import com.solnonia.vod.model.MetaListResult;
import com.solnonia.vod.model.PriceInfo;
import com.solnonia.vod.model.SubPrice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceSummaryMetaPageFragment extends BaseFragment
        implements MetaItemListener, WebViewCallback {

    /**
     * Read in onResume before loadAd runs, so it is set before adHandler reaches
     * loadSubscribeList. It chooses the list query, the "nba" event path in listHandler and the
     * footer notice text.
     */
    private String serviceType;
    private String pageTitle;

    /**
     * Together with subscribeMeta, this holds the arguments of the latest onSubscribeClick until
     * subscribeConfirmListener passes them on.
     */
    private boolean priceSubscribed;
    private MetaData subscribeMeta;
    private MetaData selectedMeta = null;
    /**
     * Set together with selectedMeta on each purchase click; purchaseResultListener opens this
     * item after the purchase result dialog.
     */
    private MetaData purchaseMeta = null;
    /**
     * Holds only the most recent summary dialog, so dismissSummaryDialog can close it before a new
     * one opens and again in onStart.
     */
    private AlertDialog summaryDialog = null;

    private LinearLayout waitingLayout;
    private TextView waitingText;
    private ListView listView;

    private MetaListAdapter adapter = null;
    private SubscribeListRunnable listRunnable;
    private myVodFourGADRunnable adRunnable = null;
    private WebViewHelper webViewHelper;
    /**
     * Calls onHandled first, then opens the label with CommonUtil.openUrl only when it is
     * non-null; a null label is consumed without navigating.
     */
    public class PageUrlCallback extends UrlCallback {
        @Override
        public void onUrl(String labelString) {
            onHandled();

            if (labelString != null) {
                CommonUtil.openUrl(context, labelString);
            }
        }
    }

    private PageUrlCallback urlCallback;

    private ImageView bannerImage;
    private String bannerImageUrl;
    /**
     * Empty until an ad with an image URL arrives; it then becomes "banner-" plus the banner id
     * and is tracked as a screen name when the banner is clicked.
     */
    private String bannerTag = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stays null until initViews builds it, so the banner can only be displayed after the views
     * exist.
     */
    private DisplayImageOptions imageOptions = null;

    public MetaData getSelectedMeta() {
        return selectedMeta;
    }

    @Override
    public void onResumeFragment() {
        CommonUtil.logPage("ServiceSummaryMetaPageFragment : onResumeFragment", pageArgs);
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onBackKey() {
        // Hands the back key to the host only when it is a Twm; with any other host the key does
        // nothing here.
        if(context instanceof Twm) {
            ((Twm) context).handleBackKey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pageArgs == null) {
            pageArgs = getArguments();
        }

        // Inflates only once and reuses the same root view when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.service_summary_meta_page_fragment, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so the reused root is detached from its old container;
        // adding it again otherwise throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        if ( getView() != null) {
            // Makes the root focusable in touch mode and focuses it, so key events such as back
            // reach this view.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    /**
     * Returns early when there is no view yet, leaving every view field null.
     */
    private void initViews() {
        if (getView() == null) {
            return;
        }

        waitingLayout = (LinearLayout) getView().findViewById( R.id.waittingLinearLayout);
        waitingText = (TextView) getView().findViewById(R.id.waittingtext);
        listView = (ListView) getView().findViewById( R.id.prevbuylistview1);

        bannerImage = (ImageView) getView().findViewById( R.id.ad_prev_img_footer);
        urlCallback = new PageUrlCallback();
        webViewHelper = new WebViewHelper(context, this);

        // The same blank box drawable covers loading, empty URL and failure, so the banner never
        // shows as empty space while it loads. RGB_565 stores two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.vod_mlb_video_box_blank)
                .showImageForEmptyUri(R.drawable.vod_mlb_video_box_blank)
                .showImageOnFail(R.drawable.vod_mlb_video_box_blank)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Setting this flag to 1 makes updatePageTitle send the "SVC" event once, on the first
        // list shown after these views are set up.
        CommonUtil.firstEnterFlag = 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes every dialog held by the DialogManager singleton and releases it before the
        // fragment itself is destroyed.
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Does nothing when the app is not ready or the fragment is hidden or being removed;
        // otherwise it closes a leftover summary dialog and runs the session check.
        if (!AppManager.getInstance().isReady() || isHidden() || isRemoving())
            return;

        dismissSummaryDialog();
        SessionChecker.getInstance(context).check();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppManager.getInstance().isReady() || isHidden() || isRemoving())
            return;

        CommonUtil.logPage("ServiceSummaryMetaPageFragment : onResume", pageArgs);

        // A full reload only starts while the web view state is NONE. Otherwise the user is
        // returning from a login or password step, and updateWebViewState decides what happens
        // next.
        if (isWebViewIdle()) {

            showWaiting();
            try {
                Bundle arguments = getArguments();
                // If getArguments() returns null, the exception is caught below: the global
                // loading indicator is hidden and the error is logged.
                serviceType = arguments.getString(CommonUtil.KEY_SERVICE_TYPE);
                pageTitle = arguments.getString(CommonUtil.KEY_PAGE_TITLE);

                // Titles that are empty or contain "myVideo" are not tracked here; updatePageTitle
                // builds a title from the first list item and tracks that one instead.
                if (!TextUtils.isEmpty(pageTitle) && !pageTitle.contains("myVideo")) {
                    trackScreen(pageTitle);
                }

                // Only the ad request starts here. The list request follows once adHandler
                // receives the ad response.
                loadAd();
            } catch (Exception e) {
                AppManager.getInstance().hideLoading();
                Logger.error("ServiceSummaryMetaPageFragment", "-- Loading Error --");
            }
        } else {
            updateWebViewState();
        }

    }

    @Override
    public void onPause() {
        // Clearing the reference lets a later resetWebView call onResume and reload the list. It
        // does not stop a thread that has already started.
        listRunnable = null;
        super.onPause();
    }

    private void loadAd() {
        // Stops any earlier ad runnable before starting a new one on a fresh thread, so a repeated
        // onResume does not leave two requests running. The result arrives at adHandler.
        if (adRunnable != null) {
            adRunnable.stop();
        }

        adRunnable = new myVodFourGADRunnable(context, adHandler, "3", "Android Phone");
        new Thread(adRunnable).start();

    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment. The
     * fragment switches to the event path using a lower-cased comparison, so "NBA" and "nba" both
     * take it.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    MetaListResult result = (MetaListResult)msg.obj;
                    // A null result and a result with null metas are handled the same way: the
                    // no-fee toast is shown and loading is hidden.
                    if (result != null) {
                        if(result.getMetas() != null) {
                            if (serviceType.toLowerCase().equals("nba")) {
                                showEventMetas(result.getMetas());
                            } else {
                                showFilteredMetas(result.getMetas());
                            }
                        } else {
                            showNoFeeToast();
                        }
                    } else {
                        showNoFeeToast();
                    }
                } break;
                case 24: { // single fee no data
                    showNoFeeToast();
                } break;
            }

            super.handleMessage(msg);
        }
    };

    private Handler adHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only this message pair is handled, and the list is loaded only from this branch.
            if (msg.what == 54 && msg.arg1 == 7) {
                AdResponse ads = (AdResponse)msg.obj;
                try {
                    // Reads only the first banner of the first group. An empty or null group or
                    // banner list throws, and the catch below hides the banner.
                    if (ads != null && ((AdBanner)((AdGroup)ads.getGroups().get(0)).getBanners().get(0)).getImageUrl() != null ) {
                        bannerTag = "banner-" + ((AdBanner)((AdGroup)ads.getGroups().get(0)).getBanners().get(0)).getId();
                        bannerImageUrl = ((AdBanner)((AdGroup)ads.getGroups().get(0)).getBanners().get(0)).getImageUrl();
                        // The display call is posted to the view's queue, and imageOptions shows
                        // the placeholder until the image loads.
                        bannerImage.post(new Runnable() {
                            @Override
                            public void run() {
                                bannerImage.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(bannerImageUrl, bannerImage, imageOptions);
                            }
                        });

                        final String linkUrl = ((AdBanner)((AdGroup)ads.getGroups().get(0)).getBanners().get(0)).getLinkUrl();
                        final String bannerName = ((AdBanner)((AdGroup)ads.getGroups().get(0)).getBanners().get(0)).getName();

                        // The click captures this banner's link and name; a null link makes the
                        // click do nothing.
                        bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (linkUrl != null) {
                                    trackScreen(bannerTag);
                                    CommonUtil.trackEvent(context, "BN", bannerName);
                                    CommonUtil.openUrl(context, linkUrl);
                                }
                            }
                        });
                        bannerImage.setVisibility(View.VISIBLE);
                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    bannerImage.setVisibility(View.GONE);
                }
                // Runs whether or not a banner was found, so a missing or broken ad never blocks
                // the list.
                loadSubscribeList();
            }

            super.handleMessage(msg);
        }
    };

    private  Handler bannerImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 1 && msg.obj != null) {
                BitmapDrawable drawable = new BitmapDrawable((Bitmap) msg.obj);

                int imgWidth = bannerImage.getWidth();
                int scaledImgWidth = drawable.getMinimumWidth();
                int scaledImgHeight = drawable.getMinimumHeight();

                float scale = (float) imgWidth / (float) scaledImgWidth;
                int newImgHeight = (int) (scaledImgHeight * scale);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newImgHeight);


                bannerImage.setLayoutParams(layoutParams);
                bannerImage.setImageDrawable(drawable);
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onPurchaseClick(MetaData meta, int vod_or_live) {
        // Resets the shared purchaseResult to "no" before starting the purchase, so
        // showPurchaseResult only reports a result written after this click.
        if (CommonUtil.isNetworkAvailable(context)) {
            selectedMeta = meta;
            purchaseMeta = meta;
            CommonUtil.purchaseResult = "no";

            PurchaseHelper.startPurchase(context, serviceType, vod_or_live, meta);
        } else {
            DialogManager.getInstance().showNetworkError(context, true);
        }
    }

    @Override
    public void onSubscribeClick(MetaData meta, boolean chkPriceSubScribed) {
        // Stores the item and its flag for the confirm dialog; without a network, only the error
        // dialog is shown.
        if (CommonUtil.isNetworkAvailable(context)) {
            subscribeMeta = meta;
            priceSubscribed = chkPriceSubScribed;

            DialogManager.getInstance().showSubscribeConfirm(context, subscribeConfirmListener);
        } else {
            DialogManager.getInstance().showNetworkError(context, true);
        }
    }

    private DialogInterface.OnClickListener subscribeConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Uses the fields from the most recent onSubscribeClick, whichever item opened the
            // dialog.
            PurchaseHelper.confirmSubscribe(context, priceSubscribed, subscribeMeta);

        }
    };

    @Override
    public void onSummaryClick(SubPrice summary) {
        // Closes the previous summary first, so at most one summary dialog is showing.
        dismissSummaryDialog();
        showSummaryDialog(summary);
    }

    @Override
    public void onPromotionClick(Promotion promotion) {
        String UrlType = promotion.getUrlType();
        String Promotion_Type = promotion.getType();
        String Promotion_ID = promotion.getId();
        String Promotion_Name = promotion.getName();
        String Promotion_Url = promotion.getUrl();

        Logger.debug("ServiceSummaryMetaPageFragment", "Promotion_UrlType: " + UrlType);
        Logger.debug("ServiceSummaryMetaPageFragment", "Promotion_ID: " + Promotion_ID);
        Logger.debug("ServiceSummaryMetaPageFragment", "Promotion_Type: " + Promotion_Type);
        Logger.debug("ServiceSummaryMetaPageFragment", "Promotion_Name: " + Promotion_Name);

        // The URL is stored in the helper before any branching, even for types that open nothing.
        webViewHelper.setUrl(Promotion_Url);
        GaTracker.sendEvent(R.string.ga_fixed_service_summary, Promotion_Type, Promotion_Name);

        // When UrlType is "1", types "1" and "2" open the promotion in the web view and type "3"
        // opens a category by name and id. When UrlType is "2", the URL opens externally. For
        // example, UrlType "2" with an empty URL only sends the tracking event.
        if (UrlType.equalsIgnoreCase("1")) {
            if (Promotion_Type.equals("1") || Promotion_Type.equals("2")) {
                webViewHelper.openPromotion(Promotion_Url, Promotion_ID);
            } else if (Promotion_Type.equals("3")) {
                CommonUtil.openCategory(Promotion_Name, Promotion_ID);
            }
        } else if (UrlType.equalsIgnoreCase("2")) {
            if (!TextUtils.isEmpty(Promotion_Url)) {
                CommonUtil.openUrl(context, Promotion_Url);
            }
        }
    }

    private DialogInterface.OnClickListener purchaseResultListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Opens the purchased item after the result dialog's button, if a purchase click was
            // recorded.
            if (purchaseMeta != null) {
                CommonUtil.openMeta(purchaseMeta);
            }
        }
    };

    @Override
    public void onStateResult(WebViewHelper.State state, String action, String result, Object data) {
        // Only a KEY_BACK result resets the web view; other states are ignored here.
        if (state == WebViewHelper.State.KEY_BACK) {
            resetWebView();
        }
    }

    @Override
    public void onStateFinished(WebViewHelper.State state, String action, String result) {
        resetWebView();
    }

    // ================================================
    // Other Functions
    // ================================================
    private boolean isWebViewIdle() {
        return webViewHelper.getState() == WebViewHelper.State.NONE;
    }

    /**
     * When returning from login while now logged in, or from password confirmation when the flag
     * reads "N", the web view reloads and the state becomes WEB_VIEW. Every other case sets NONE,
     * so the next onResume reloads the list.
     */
    private void updateWebViewState() {
        WebViewHelper.State type = webViewHelper.getState();
        WebViewHelper.State next = WebViewHelper.State.NONE;

        if (type == WebViewHelper.State.LOGIN && CommonUtil.isLoggedIn(context)) {
            next = WebViewHelper.State.WEB_VIEW;
            webViewHelper.reload();

        } else if (type == WebViewHelper.State.CONFIRM_PASSWARD &&
                CommonUtil.getPasswordConfirmFlag(context).equals("N")) {
            next = WebViewHelper.State.WEB_VIEW;
            webViewHelper.reload();
        }

        webViewHelper.setState(next);
    }

    private void resetWebView() {
        // Closes the web view if it is showing and sets the state to NONE. It calls onResume to
        // reload only when onPause has cleared listRunnable; otherwise the list already shown
        // stays as it is.
        if (webViewHelper.isShowing()) {
            webViewHelper.close();
        }

        webViewHelper.setState(WebViewHelper.State.NONE);

        if (listRunnable == null) {
            onResume();
        }
    }

    // --------------------------------
    // Web Service Calls
    // --------------------------------
    private void loadSubscribeList() {

        // Resets the web view state to NONE before querying, so a later onResume is treated as
        // idle.
        if (CommonUtil.isNetworkAvailable(context)) {
            webViewHelper.setState( WebViewHelper.State.NONE);

            // Falls back to an empty string when the number is null or the lookup throws.
            String msisdn = "";
            try {
                msisdn = CommonUtil.getMsisdn(context);
                if (msisdn == null) {
                    msisdn = "";
                }
            } catch (Exception e) {
                msisdn = "";
            }

            if (listRunnable != null) {
                // Dropping the old reference does not stop its thread; both threads post to
                // listHandler.
                listRunnable = null;

            }

            // This is a case-sensitive match. "single_month" sends an empty service type with "2";
            // every other type sends itself with "0|3".
            if (serviceType.equals("single_month")) {
                listRunnable = new SubscribeListRunnable(context, listHandler, "list_subscrib", msisdn, "", "2", "");
            } else {
                listRunnable = new SubscribeListRunnable(context, listHandler, "list_subscrib", msisdn, serviceType, "0|3", "");
            }

            new Thread(listRunnable).start();
        } else {
            DialogManager.getInstance().showNetworkError(context, false);
        }
    }

    /**
     * An empty array returns without changing the view, so the waiting layout stays. A package
     * item takes priority, then a monthly item. Otherwise each sub price with sale flag "1"
     * becomes its own clone; for example, flags "1", "0", "1" on one item give two list rows, each
     * carrying one price.
     */
    private void showEventMetas(MetaData[] metas) {

        if (metas == null || metas.length <= 0) {
            return;
        }

        if (tryShowPackageMeta(metas))
            return;
        if (tryShowMonthlyMeta(metas))
            return;

        List<MetaData> metaList = new ArrayList<MetaData>();
        for (int ii = 0; ii < metas.length; ii++) {
            MetaData meta = metas[ii];
            PriceInfo price = meta.getPriceInfo();

            if (price != null) {
                SubPrice[] subPrices = price.getSubPrices();
                if (subPrices != null && subPrices.length > 0) {
                    for (int jj = 0; jj < subPrices.length; jj++) {
                        SubPrice subPrice = subPrices[jj];

                        if (subPrice.getSaleFlag() != null && subPrice.getSaleFlag().equalsIgnoreCase("1")) {
                            SubPrice[] checked = { subPrice };
                            PriceInfo subEventPrice = new PriceInfo();
                            subEventPrice.setSubPrices(checked);

                            try {
                                // If cloning fails, only that sub price is skipped and the loop
                                // continues.
                                MetaData cloneMeta = (MetaData) meta.clone();
                                cloneMeta.setPriceInfo(subEventPrice);
                                SubPrice onePrice = subEventPrice.getSubPrices()[0];

                                cloneMeta.setPrice(onePrice.getPrice());
                                metaList.add(cloneMeta);
                            } catch (CloneNotSupportedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Each clone holds exactly one sub price, so index 0 is safe. The first clone with price
        // type "0" keeps its event tag and description and all others are cleared; if no clone has
        // type "0", all keep theirs.
        int event_type_index = -1;
        for (int ee = 0; ee < metaList.size(); ee++) {
            if (metaList.get(ee).getPriceInfo().getSubPrices()[0].getPriceType().equalsIgnoreCase("0")) {
                event_type_index = ee;
                break;
            }
        }

        if (event_type_index >= 0) {
            for (int dd = 0; dd < metaList.size(); dd++) {
                if (event_type_index == dd)
                    continue;

                MetaData meta = metaList.get(dd);
                meta.setEventTag("");
                meta.setEventDesc("");
            }
        }

        showMetaList(metaList);
    }

    /**
     * Finds the first sub price whose price id and price type both match the item's, ignoring
     * case. subPrice is reset to null after each miss, so it is non-null after the loop only on a
     * match.
     */
    private void showMatchedPrice(SubPrice[] subPrices, MetaData meta) {
        SubPrice subPrice = null;

        for (int cc = 0; cc < subPrices.length; cc++) {
            subPrice = subPrices[cc];

            if (meta.getPriceId().equalsIgnoreCase(subPrice.getPriceId()) && meta.getPriceType().equalsIgnoreCase(subPrice.getPriceType())) {
                break;
            }

            subPrice = null;
        }

        List<MetaData> metaList = new ArrayList<MetaData>();
        // On a match, the item itself is changed to carry just that price, its amount and its
        // description. With no match, the empty list leads to showNoData.
        if (subPrice != null) {
            SubPrice[] one = { subPrice };

            PriceInfo subEventPrice = new PriceInfo();
            subEventPrice.setSubPrices(one);
            meta.setPriceInfo(subEventPrice);
            meta.setPrice(subPrice.getPrice());
            meta.setDescription(subPrice.getDescription());

            metaList.add(meta);
        }

        showMetaList(metaList);
    }

    /**
     * The first item with package type "1", "2" or "3" that can be shown decides the page. A
     * bought item (buy flag "1") is shown alone; otherwise its matching price is shown. Items with
     * null price info or no sub prices are passed over.
     */
    private boolean tryShowPackageMeta(MetaData[] metas) {

        for (int i = 0; i < metas.length; i++) {
            MetaData meta = metas[i];

            if (meta.getPackageType() != null &&
                (meta.getPackageType().equalsIgnoreCase("1") || meta.getPackageType().equalsIgnoreCase("2") || meta.getPackageType().equalsIgnoreCase("3"))) {
                if (meta.getBuyFlag() != null && meta.getBuyFlag().equalsIgnoreCase("1")) {
                    List<MetaData> metaList = new ArrayList<MetaData>();
                    metaList.add(meta);

                    showMetaList(metaList);

                    return true;
                } else {

                    PriceInfo price = meta.getPriceInfo();

                    if (price != null) {
                        SubPrice[] subPrices = price.getSubPrices();
                        if (subPrices == null || subPrices.length <= 0) {
                            continue;
                        }

                        showMatchedPrice(subPrices, meta);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Matches items with package type "4", price type "4" or "7" and pay status "0" or "2" that
     * also have sub prices. The first such item is shown with its matching price.
     */
    private boolean tryShowMonthlyMeta(MetaData[] metas) {

        for (int i = 0; i < metas.length; i++) {
            MetaData meta = metas[i];

            if (meta.getPackageType() != null && meta.getPackageType().equalsIgnoreCase("4")) {
                if (meta.getPriceType() != null &&
                    (meta.getPriceType().equalsIgnoreCase("4") || meta.getPriceType().equalsIgnoreCase("7")) ) {
                    if (meta.getPayStatus() != null &&
                            (meta.getPayStatus().equalsIgnoreCase("0") || meta.getPayStatus().equalsIgnoreCase("2")) ) {

                        PriceInfo price = meta.getPriceInfo();

                        if (price != null) {
                            SubPrice[] subPrices = price.getSubPrices();
                            if (subPrices == null || subPrices.length <= 0) {
                                continue;
                            }

                            showMatchedPrice(subPrices, meta);
                            return true;
                        }
                    }

                }
            }
        }

        return false;
    }

    private void showMetaList(List<MetaData> metas) {

        // An empty list shows the no-data text instead.
        if (metas.size() == 0) {
            showNoData();
        } else {
            showList();

            // The adapter and footer are created only once; later calls just replace the list. The
            // footer is added before setAdapter, which older platform versions require.
            if (adapter == null) {
                View footer = createFooterView();

                listView.removeFooterView(footer);
                listView.addFooterView(footer, null, false);

                adapter = new MetaListAdapter(context, this);
                listView.setAdapter(adapter);
            }

            adapter.setMetaList(metas);
            listView.setVisibility(View.VISIBLE);

            // The title comes from the first shown item, and any pending purchase result is shown
            // after the list.
            updatePageTitle(metas.get(0));
            showPurchaseResult();
        }

        GaTracker.dispatch();

    }

    /**
     * Works like showMetaList, but takes the title from the unfiltered first item. A null or empty
     * array changes nothing on screen.
     */
    private void showFilteredMetas(MetaData[] metas) {
        if (metas != null && metas.length > 0) {
            // filterMetas writes the remaining sub prices back through setSubPrices on each kept
            // item's price info.
            List<MetaData> metaList = filterMetas(metas);

            if (metaList.size() == 0) {
                showNoData();
            } else {
                showList();

                if (adapter == null) {
                    View footer = createFooterView();

                    listView.removeFooterView(footer);
                    listView.addFooterView(footer, null, false);

                    adapter = new MetaListAdapter(context, this);
                    listView.setAdapter(adapter);
                }

                adapter.setMetaList(metaList);
                listView.setVisibility(View.VISIBLE);

                this.updatePageTitle(metas[0]);
                showPurchaseResult();
            }
        }
    }

    // ================================================
    // UI
    // ================================================
    private void showWaiting() {
        waitingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        waitingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        // Reuses the waiting layout to show the no-fee text in place of the list.
        waitingLayout.setVisibility(View.VISIBLE);
        waitingText.setText(getString(R.string.vod_no_single_fee));
        listView.setVisibility(View.GONE);
    }

    private void updatePageTitle(MetaData meta) {

        try {
            // Uses the argument title unless it is empty or contains "myVideo"; in that case it
            // formats one from the item's title and tracks that as the screen.
            if(!TextUtils.isEmpty(pageTitle) && !pageTitle.contains("myVideo")){
                CommonUtil.setPageTitle(context, pageTitle);
            } else {
                try {
                    String title = getString(R.string.vod_subscribe_child_page_title2, meta.getTitle());
                    CommonUtil.setPageTitle(context, title);
                    trackScreen(title);
                } catch (Exception e) {
                    Logger.error("ServiceSummaryMetaPageFragment", "Get Page Title Error: " + e.getMessage());
                }
            }

            // Clearing the flag makes the "SVC" event fire once for each initViews.
            if (CommonUtil.firstEnterFlag == 1) {
                CommonUtil.firstEnterFlag = 0;

                CommonUtil.trackEvent(context, "SVC", serviceType);
            }

            GaTracker.dispatch();

        } catch (Exception ignore) {
        }
    }

    private View createFooterView() {

        int footRes = R.string.vod_subscribe_normal_notice;

        // "MLB" and "NBA", in any case, get the notice for those services; every other type gets
        // the normal notice.
        if (serviceType.equalsIgnoreCase("MLB") || serviceType.equalsIgnoreCase("NBA")) {
            footRes = R.string.vod_subscribe_mlb_notice;
        }

        // Inflated with no parent, so the ListView supplies its layout params when the footer is
        // added.
        View footView = (View) LayoutInflater.from(context).inflate(
                R.layout.vod_subscribe_child_item_footer, null, false);
        TextView footText = (TextView) footView.findViewById(R.id.vodSubscribeNoticeText);

        footText.setText(footRes);

        return footView;
    }

    private void showPurchaseResult() {
        // The shared value holds two parts separated by ";"; for example "A;B" fills the message
        // with A and B. Fewer than two parts throws, which is caught and logged, so no dialog
        // appears.
        if (!CommonUtil.purchaseResult.equals("no")) {
            try {
                String parts[] = CommonUtil.purchaseResult.split(";");
                String showText = getString(R.string.vod_single_show_file1, parts[0], parts[1]);
                DialogManager.getInstance().showMessage(context, showText, purchaseResultListener);

            } catch (Exception ee) {
                Logger.error("ServiceSummaryMetaPageFragment", "--Change Left Category Faild-- " + ee.getMessage());
            }
            // Reset in both outcomes, so each result is reported at most once.
            CommonUtil.purchaseResult = "no";
        }
    }

    private void showSummaryDialog(SubPrice summary) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);

        dlg.setTitle(getString(R.string.vod_summary_explain));
        dlg.setMessage(summary.getDescription());
        // A null listener means OK only dismisses the dialog.
        dlg.setPositiveButton(getString(R.string.ok), null);

        summaryDialog = dlg.create();
        summaryDialog.show();
    }

    private void dismissSummaryDialog() {
        if (summaryDialog != null && summaryDialog.isShowing()) {
            summaryDialog.dismiss();
        }
    }

    /**
     * Returns null for null or empty input; showFilteredMetas checks for that before calling.
     */
    private List<MetaData> filterMetas(MetaData[] metas) {
        if (metas != null && metas.length > 0) {
            List<MetaData> metaList = new ArrayList<MetaData>();
            Collections.addAll(metaList, metas);

            // Walks backwards so remove(x) never shifts an entry that has not been visited yet.
            for (int x = metaList.size() - 1; x >= 0; x--) {
                MetaData meta = metaList.get(x);
                PriceInfo price = meta.getPriceInfo();

                if (price != null) {
                    SubPrice[] subPrices = price.getSubPrices();
                    if (subPrices != null && subPrices.length > 0) {
                        List<SubPrice> subPriceList = new ArrayList<SubPrice>();
                        Collections.addAll(subPriceList, subPrices);

                        for (int y = subPriceList.size() - 1; y >= 0; y--) {
                            SubPrice subPrice = subPriceList.get(y);
                            // Drops sub prices whose sale flag is null or "0"; any other flag,
                            // including values other than "1", is kept. For example, flags "1",
                            // null and "0" leave one sub price.
                            if (subPrice.getSaleFlag() == null || subPrice.getSaleFlag().equalsIgnoreCase("0")) {
                                subPriceList.remove(y);
                            }
                        }

                        if (subPriceList.size() <= 0) {
                            // Removes items left with no sub prices, items whose sub prices were
                            // null or empty, and items with no price info.
                            metaList.remove(x);
                        } else {
                            if (subPriceList.size() > 0) {
                                price.setSubPrices(subPriceList.toArray(new SubPrice[subPriceList.size()]));
                            } else {
                                price.setSubPrices((SubPrice[]) null);
                            }
                        }
                    } else {
                        metaList.remove(x);
                    }
                } else {
                    metaList.remove(x);
                }
            }

            return metaList;
        }

        return null;
    }

    private void showNoFeeToast() {
        // The context is cast to Activity, and the toast is skipped while the activity is
        // finishing. Loading is hidden either way.
        if (context != null && !((Activity) context).isFinishing()) {
            Toast.makeText(context, context.getString(R.string.vod_no_single_fee),
                    Toast.LENGTH_LONG).show();
        }

        AppManager.getInstance().hideLoading();
    }
}
