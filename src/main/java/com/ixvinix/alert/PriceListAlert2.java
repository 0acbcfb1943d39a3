package com.ixvinix.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.adapter.AdapterForPriceList;
import com.ixvinix.constant.PriceDataV2;
import com.ixvinix.constant.PriceTabData;
import com.ixvinix.delegate.PriceListAlertDelegate;
import com.ixvinix.delegate.PricesMetaDelegate2;
import com.ixvinix.model.NewPayProcessModel;
import com.ixvinix.model.PricesMetaModel3;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.VodPriceListAlert2Binding;
import com.solnonia.VOD_lib.domain.NewPriceListV2;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.SeriesType2Content;
import com.solnonia.VOD_lib.domain.cdtService;
import com.solnonia.iap_lib.IapMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The price list of a video, a series or the subscription services ("SVC"), shown over the page's
 * root layout. PricesMetaModel3 loads the price tabs; each tab's plans are listed with
 * AdapterForPriceList, and a tapped plan starts the pay flow (NewPayProcessModel) with the bundle
 * the plan carries. The page hears of it through its PriceListAlertDelegate.
 */
public class PriceListAlert2 implements PricesMetaDelegate2 {

    private final Context context;
    private final View rootLayout;
    private final PriceListAlertDelegate delegate;
    private final NewVideoDataV4 videoData;
    private final String title;
    private final String reportChannel;
    private String selectedTab;

    private PricesMetaModel3 pricesMetaModel;
    private NewPayProcessModel payProcessModel;
    private VodPriceListAlert2Binding binding;
    private AdapterForPriceList adapter;
    private final List<PriceTabData> priceTabs = new ArrayList<>();
    private boolean isIap;

    public boolean isDialogShowing = false;

    /** reportChannel (e.g. "avod_redir") goes into each plan's pay bundle; the video's title heads the list. */
    public PriceListAlert2(Context context, View rootLayout, PriceListAlertDelegate delegate,
                           String selectedTab, NewVideoDataV4 videoData, String reportChannel) {
        this(context, rootLayout, delegate, selectedTab, videoData, videoData != null ? videoData.videoTitle : null, reportChannel);
    }

    private PriceListAlert2(Context context, View rootLayout, PriceListAlertDelegate delegate,
                            String selectedTab, NewVideoDataV4 videoData, String title, String reportChannel) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.delegate = delegate;
        this.selectedTab = selectedTab;
        this.videoData = videoData;
        this.title = title;
        this.reportChannel = reportChannel;
        this.pricesMetaModel = new PricesMetaModel3(context, this, videoData, isTablet(context));
    }

    /** For a series without video data: its title heads the list. */
    public PriceListAlert2(Context context, View rootLayout, PriceListAlertDelegate delegate,
                           String purchaseType, SeriesType2Content seriesContent) {
        this(context, rootLayout, delegate, purchaseType, null,
                seriesContent != null ? seriesContent.videoTitle : null, null);
    }

    private static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /** The tab ("SVC", "DTR", ...) to open once the list has loaded. */
    public void setSelectedTab(String tab) {
        this.selectedTab = tab;
    }

    /**
     * Loads and shows the price list of contentId (null or empty: the subscription services).
     * purchaseType, when given, asks the server for that tab only.
     */
    public void startPayFlow(String contentId, String seriesType, String purchaseType, String yValue) {
        isIap = IapMgr.getInstance().resolvePayType() != null;
        showAlert();
        pricesMetaModel.startUpdate(contentId == null ? "" : contentId, seriesType, isIap,
                purchaseType != null ? purchaseType : selectedTab);
    }

    /** The same flow as startPayFlow. */
    public void showPriceList(String contentId, String seriesType, String purchaseType, String yValue) {
        startPayFlow(contentId, seriesType, purchaseType, yValue);
    }

    /** The same flow as startPayFlow. */
    public void show(String contentId, String seriesType, String purchaseType, String yValue) {
        startPayFlow(contentId, seriesType, purchaseType, yValue);
    }

    /** The price list of a video that also offers a credit exchange (creditService). */
    public void show(String videoId, String yValue, cdtService creditService) {
        startPayFlow(videoId, videoData != null ? videoData.seriesType : "0", null, yValue);
    }

    /** Exchanges one credit of creditService for the video, without the price list. */
    public void startCreditFlow(String videoId, String yValue, cdtService creditService) {
        pricesMetaModel.setContentId(videoId);
        pricesMetaModel.performVideoCdtExchange();
    }

    public boolean isShowing() {
        return isDialogShowing;
    }

    private void showAlert() {
        if (isDialogShowing || !(rootLayout instanceof ViewGroup)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootLayout;
        binding = VodPriceListAlert2Binding.inflate(LayoutInflater.from(context), parent, false);
        binding.titleText.setText(TextUtils.isEmpty(title) && videoData != null ? videoData.videoTitle : title);
        binding.closeIcon.setOnClickListener(v -> cancel());
        binding.closeText.setOnClickListener(v -> cancel());
        binding.messageText.setVisibility(View.GONE);
        // The overlay takes the taps, so the page below it gets none.
        binding.getRoot().setClickable(true);
        if (binding.contentFrame != null) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AdapterForPriceList(new ArrayList<>(), this::onPlanClick, isIap);
            list.setAdapter(adapter);
            binding.contentFrame.addView(list, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parent.addView(binding.getRoot(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isDialogShowing = true;
        if (delegate != null) {
            delegate.onAlertShow();
        }
    }

    private void cancel() {
        dismiss();
        if (delegate != null) {
            delegate.onAlertCancel();
        }
    }

    public void dismissAlert() {
        dismiss();
    }

    public void dismiss() {
        if (!isDialogShowing) {
            return;
        }
        isDialogShowing = false;
        if (binding != null && binding.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        binding = null;
        adapter = null;
        if (delegate != null) {
            delegate.onAlertDismiss();
        }
    }

    /** Dismisses and stops every request and the pay flow. */
    public void dismissAndRelease() {
        dismiss();
        pricesMetaModel.stopUpdate();
        if (payProcessModel != null) {
            payProcessModel.release();
            payProcessModel = null;
        }
    }

    /** A plan row carries its PriceDataV2 in the view tag; its bundle starts the pay flow. */
    private void onPlanClick(View view) {
        if (!(view.getTag() instanceof PriceDataV2) || !(context instanceof Activity)) {
            return;
        }
        Bundle bundle = ((PriceDataV2) view.getTag()).getExtras();
        if (bundle == null) {
            return;
        }
        if (!TextUtils.isEmpty(reportChannel)) {
            bundle.putString("reportChannel", reportChannel);
        }
        if (payProcessModel != null) {
            payProcessModel.release();
        }
        payProcessModel = new NewPayProcessModel((Activity) context);
        payProcessModel.buildAndStartBundle(bundle, isIap);
        dismiss();
        if (delegate != null) {
            delegate.onAlertConfirm();
        }
    }

    private void showTabs() {
        if (binding == null) {
            return;
        }
        binding.buttonLayout.removeAllViews();
        int selected = 0;
        for (int i = 0; i < priceTabs.size(); i++) {
            PriceTabData tab = priceTabs.get(i);
            if (selectedTab != null && selectedTab.equalsIgnoreCase(tab.code)) {
                selected = i;
            }
        }
        for (int i = 0; i < priceTabs.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(context);
            tabView.setText(priceTabs.get(i).name);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(v -> selectTab(index));
            binding.buttonLayout.addView(tabView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // A single tab needs no tab row.
        binding.buttonLayout.setVisibility(priceTabs.size() > 1 ? View.VISIBLE : View.GONE);
        if (!priceTabs.isEmpty()) {
            selectTab(selected);
        }
    }

    /** Lists the tab's single plans, then its monthly services. */
    @SuppressWarnings("unchecked")
    private void selectTab(int index) {
        if (binding == null || index < 0 || index >= priceTabs.size()) {
            return;
        }
        PriceTabData tab = priceTabs.get(index);
        selectedTab = tab.code;
        for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
            binding.buttonLayout.getChildAt(i).setSelected(i == index);
        }
        List<PriceDataV2> items = new ArrayList<>();
        items.addAll(tab.tabs);
        items.addAll(tab.subTabs);
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        showMessage(tab.label);
    }

    private void showMessage(String message) {
        if (binding == null) {
            return;
        }
        binding.messageText.setText(message);
        binding.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    // PricesMetaDelegate2

    @Override
    public void onMetaStart() {
    }

    @Override
    public void onMetaError(String err) {
        showMessage(err);
        if (delegate != null) {
            delegate.onAlertMessage(err);
        }
    }

    @Override
    public void onMetaEnd() {
    }

    /** The zero-price purchase without pay failed: its message is shown. */
    @Override
    public void onPriceSelected(String priceName) {
        onMetaError(priceName);
    }

    /** The credit exchange succeeded: its message tells the validity. */
    @Override
    public void onPriceRemoved(String priceName) {
        onMetaError(priceName);
    }

    /** The credit exchange failed. */
    @Override
    public void onPriceChecked(String priceName) {
        onMetaError(priceName);
    }

    /** prices holds the PriceTabData tabs; selectedPrice is the server's default tab. */
    @Override
    public void onPriceListLoaded(List prices, String selectedPrice) {
        priceTabs.clear();
        if (prices != null) {
            for (Object tab : prices) {
                if (tab instanceof PriceTabData) {
                    priceTabs.add((PriceTabData) tab);
                }
            }
        }
        if (TextUtils.isEmpty(selectedTab)) {
            selectedTab = selectedPrice;
        }
        showTabs();
    }

    @Override
    public void onPriceListParsed(NewPriceListV2 priceList) {
        if (binding != null && TextUtils.isEmpty(binding.titleText.getText()) && priceList != null) {
            binding.titleText.setText(priceList.videoTitle);
        }
    }

    @Override
    public void onPriceFailed(String err) {
        showMessage(err);
        if (delegate != null) {
            delegate.onAlertMessage(err);
        }
    }
}
