/*
 * Shows the user's subscribed services as a list of inflated item cards, plus an empty-state
 * remind header, an optional black-card entry and a notice card. Loading runs as a chain: onResume
 * or onCanvasShown calls refreshAccountData, which fetches the SP balance on a worker thread when
 * balance is empty; the balance handler then starts the properties model, whose handler calls
 * refreshServices, and the service list thread posts to a handler that calls showServiceList. Each
 * worker posts a Message with what 5000 on success and 5001 otherwise. Static handlers reach the
 * fragment through WeakReferences and drop results once the activity finishes or the fragment is
 * hidden or removing. Most bind methods write through the shared serviceItemBinding field, so it
 * must point at the card being filled before they run.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvinix.activity.PurchaseBillingActivity2;
import com.ixvinix.alert.PriceListAlert2;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.TagClickableSpan;
import com.ixvinix.listener.TagClickableSpanClickListener;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.FindMyVideoPropertiesAndDefaultPayTypeModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.myVideo.databinding.CreditUsageItemBinding;
import com.ixvinix.myVideo.databinding.FragmentMyServicesBinding;
import com.ixvinix.myVideo.databinding.MySubscrServiceBlackCardBinding;
import com.ixvinix.myVideo.databinding.MySubscrServiceItemBinding;
import com.ixvinix.myVideo.databinding.MySubscrServiceNoticeBinding;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.CreditUsage;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.SubscrService;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.iap_lib.IapMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public so the static nested handlers, which hold only a weak reference to the
 * fragment, can read and write them directly.
 */
public class MyServicesFragment extends InwardBaseFragment {

    /**
     * Delivers FindServiceInfoThread's result on the Looper of the thread that built the fragment,
     * where the field initializer creates it; being static, a queued message keeps only a weak
     * link to the fragment.
     */
    public static class FindServiceInfoHandler extends Handler {

        /**
         * Weak, so a message still waiting in the queue does not keep a destroyed fragment
         * reachable.
         */
        public final WeakReference fragmentRef;

        public FindServiceInfoHandler(MyServicesFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            // All guards must pass for the message to have any effect; a cleared reference, a
            // finishing activity, or a hidden or removing fragment drops the result silently.
            // context must be an Activity because it is cast.
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                MyServicesFragment fragment = (MyServicesFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing()) {
                    if (!fragment.isHidden() && !fragment.isRemoving()) {
                        // Any open price list alert is dismissed and released before the list is
                        // redrawn, whatever the outcome of the request.
                        if (fragment.priceListAlert != null) {
                            fragment.priceListAlert.dismissAndRelease();
                        }

                        // Only a success replaces serviceList; on 5001 the previous list is
                        // redrawn, and on a first load that failed it is still null, so the
                        // empty-state header is shown.
                        if (message.what == 5000) {
                            fragment.serviceList = (SubscrServiceList)message.obj;
                        }

                        fragment.showServiceList();
                        super.handleMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Inner, not static, so it reaches context and findServiceInfoHandler through the outer
     * instance; cancelServiceRequest sets cancelled on the current one.
     */
    public class FindServiceInfoThread extends Thread {

        public boolean cancelled = false;

        public FindServiceInfoThread() {
        }

        @Override
        public void run() {
            // Starts as a failure; it becomes 5000 only if the gateway returns a non-null list, so
            // a null result and an exception both arrive as 5001, the latter with the exception
            // text in obj.
            Message msg = new Message();
            msg.what = 5001;

            try {
                // When already cancelled at start, the network call is skipped and a 5001 is
                // posted, which redraws from the current list without replacing it.
                if (this.cancelled) {
                    MyServicesFragment.this.findServiceInfoHandler.sendMessage(msg);
                    return;
                }

                // getUid and getSsoSession supply the two arguments findServiceInfo needs; they
                // are read on this worker thread, not the main thread.
                String vToken = VodUtility.getUid(MyServicesFragment.this.context);
                String vCid = VodUtility.getSsoSession(MyServicesFragment.this.context);
                SubscrServiceList serviceList = twmGwDaoImpl.getInstance().findServiceInfo(vToken, vCid);
                if (serviceList != null) {
                    msg.what = 5000;
                    msg.obj = serviceList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // The check and send run under the handler's lock, the same lock cancelServiceRequest
            // holds while setting cancelled and clearing the queue, so a result either lands
            // before that clear and is removed, or is not sent at all.
            synchronized (MyServicesFragment.this.findServiceInfoHandler) {
                if (!this.cancelled) {
                    MyServicesFragment.this.findServiceInfoHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Refreshes one card that is already on screen with tele-charge details; the service record
     * and the card view are weakly held too, so a card dropped by a redraw turns the result into a
     * no-op once collected.
     */
    public static class FindTeleChargeSubscrInfoHandler extends Handler {

        public final WeakReference fragmentRef;
        public final WeakReference serviceRef;
        public final WeakReference viewRef;

        public FindTeleChargeSubscrInfoHandler(MyServicesFragment fragment, SubscrService service, View view) {
            this.fragmentRef = new WeakReference(fragment);
            this.serviceRef = new WeakReference(service);
            this.viewRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                MyServicesFragment fragment = (MyServicesFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing()) {
                    if (!fragment.isHidden() && !fragment.isRemoving()) {
                        // The record and view are checked separately because either can be
                        // collected while the fragment is still alive.
                        SubscrService oldService = (SubscrService)this.serviceRef.get();
                        if (oldService != null) {
                            View view = (View)this.viewRef.get();
                            if (view != null) {
                                if (message.what == 5000) {
                                    SubscrService newService = (SubscrService)message.obj;
                                    // serviceItemBinding is shared with showServiceList, so it is
                                    // pointed at this card's view for the bind calls and then set
                                    // back to whatever it held before.
                                    MySubscrServiceItemBinding previousBinding = fragment.serviceItemBinding;
                                    fragment.serviceItemBinding = MySubscrServiceItemBinding.bind(view);
                                    fragment.bindRemind(view, newService);
                                    fragment.bindStatus(view, newService);
                                    // The record from the list, not the fetched one, is passed as
                                    // the parent, so an unsubscribe from this card builds its URL
                                    // from the list entry's storeServiceId.
                                    fragment.bindTeleChargeOrderSection(view, newService, oldService);
                                    fragment.bindPayType(view, newService);
                                    fragment.bindDescription(view, newService);
                                    fragment.serviceItemBinding = previousBinding;
                                }

                                super.handleMessage(message);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Started by bindOrderSection, one per card that needs tele-charge details; it posts to that
     * card's own handler instead of a shared one.
     */
    public class FindTeleChargeSubscrInfoThread extends Thread {

        public boolean cancelled = false;
        public final String serviceId;
        public final FindTeleChargeSubscrInfoHandler handler;

        public FindTeleChargeSubscrInfoThread(String serviceId, FindTeleChargeSubscrInfoHandler handler) {
            this.serviceId = serviceId;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Same convention as the other workers: 5001 unless findTeleChargeSubscrInfo returns
            // non-null for serviceId, with the exception text in obj on failure.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (this.cancelled) {
                    FindTeleChargeSubscrInfoHandler target = this.handler;
                    if (target != null) {
                        target.sendMessage(msg);
                        return;
                    }
                }

                String vToken = VodUtility.getUid(MyServicesFragment.this.context);
                String vCid = VodUtility.getSsoSession(MyServicesFragment.this.context);
                SubscrService service = twmGwDaoImpl.getInstance().findTeleChargeSubscrInfo(vToken, vCid, this.serviceId);
                if (service != null) {
                    msg.what = 5000;
                    msg.obj = service;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // No lock is taken here; the handler's own guards drop the result if the fragment, the
            // record or the card view has gone.
            if (!this.cancelled && this.handler != null) {
                this.handler.sendMessage(msg);
            }
        }

    }

    /**
     * Runs after FindMyVideoPropertiesAndDefaultPayTypeModel finishes and moves on to
     * refreshServices whatever the message holds, so the service list is always reloaded after a
     * properties load.
     */
    public static class FindMyVideoPropertiesAndDefaultPayTypeModelHandler extends Handler {

        public final WeakReference fragmentRef;

        public FindMyVideoPropertiesAndDefaultPayTypeModelHandler(MyServicesFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                MyServicesFragment fragment = (MyServicesFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing()) {
                    if (!fragment.isHidden() && !fragment.isRemoving()) {
                        fragment.refreshServices();
                        super.handleMessage(message);
                    }
                }
            }
        }

    }

    /**
     * Stores the balance text that bindPayType appends for pay type 5, then starts the properties
     * load, whose handler in turn reloads the service list.
     */
    public static class GetBalanceSPListHandler extends Handler {

        public final WeakReference fragmentRef;

        public GetBalanceSPListHandler(MyServicesFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                MyServicesFragment fragment = (MyServicesFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing()) {
                    if (!fragment.isHidden() && !fragment.isRemoving()) {
                        if (message.what == 5000) {
                            spBalance balance = (spBalance)message.obj;
                            // From 1000 up, getType1Total goes through VodUtility.formatNumber;
                            // below that it is plain digits, so 999 is stored as "999" and 1500 is
                            // formatted.
                            int type1Balance = balance.getType1Total();
                            if (type1Balance >= 1000) {
                                fragment.balance = VodUtility.formatNumber(type1Balance);
                            } else {
                                fragment.balance = String.valueOf(type1Balance);
                            }
                        } else {
                            // A failure leaves balance empty, so the next refreshAccountData asks
                            // for it again instead of going straight to properties.
                            fragment.balance = "";
                        }

                        (new FindMyVideoPropertiesAndDefaultPayTypeModel()).start(fragment.context, fragment.findPropertiesHandler);
                        super.handleMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Queries the SP balance from the order center on a worker thread; cancelBalanceRequest sets
     * cancelled on the current one.
     */
    public class GetBalanceSPListThread extends Thread {

        public boolean cancelled = false;

        public GetBalanceSPListThread() {
        }

        @Override
        public void run() {
            // Only a non-null spBalance turns this into 5000; a null answer or an exception stays
            // 5001.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (this.cancelled) {
                    MyServicesFragment.this.balanceSpListHandler.sendMessage(msg);
                    return;
                }

                String vToken = VodUtility.getUid(MyServicesFragment.this.context);
                String vCid = VodUtility.getSsoSession(MyServicesFragment.this.context);
                spBalance balance = orderCenterDaoImpl.getInstance().querySpBalance(vToken, vCid, null);
                if (balance != null) {
                    msg.what = 5000;
                    msg.obj = balance;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // Guarded only by the flag; cancelBalanceRequest also clears the handler's queue,
            // which removes a result that was already posted.
            if (!this.cancelled) {
                MyServicesFragment.this.balanceSpListHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the redirect token requested by handleUrl and opens url with it; any message other
     * than 5000 opens the URL without a token.
     */
    public static class UrlHandler extends Handler {

        public final WeakReference fragmentRef;
        public final WeakReference urlRef;
        private final String url;

        public UrlHandler(MyServicesFragment fragment, String url) {
            this.fragmentRef = new WeakReference(fragment);
            this.urlRef = new WeakReference(url);
            this.url = url;
        }

        @Override
        public void handleMessage(Message message) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                MyServicesFragment fragment = (MyServicesFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing()) {
                    if (!fragment.isHidden() && !fragment.isRemoving()) {
                        // Stays null unless the token request succeeded, and openUrlWithToken adds
                        // no query parameter for a null token.
                        String wwwToken = null;
                        if (message.what == 5000) {
                            wwwToken = (String)message.obj;
                        }

                        fragment.openUrlWithToken(wwwToken, this.url);
                        super.handleMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Built with the fragment, so these handlers use the constructing thread's Looper;
     * cancelServiceRequest and cancelBalanceRequest clear their queues.
     */
    public final MyServicesFragment.FindServiceInfoHandler findServiceInfoHandler = new MyServicesFragment.FindServiceInfoHandler(this);
    /**
     * Shared by refreshAccountData and the balance handler; each properties load that finishes
     * through it triggers refreshServices.
     */
    public final MyServicesFragment.FindMyVideoPropertiesAndDefaultPayTypeModelHandler findPropertiesHandler = new MyServicesFragment.FindMyVideoPropertiesAndDefaultPayTypeModelHandler(this);
    public final MyServicesFragment.GetBalanceSPListHandler balanceSpListHandler = new MyServicesFragment.GetBalanceSPListHandler(this);
    /**
     * Current balance worker; refreshBalance flags the old one cancelled before replacing it.
     */
    public MyServicesFragment.GetBalanceSPListThread balanceSpListThread = null;
    /**
     * On phones this is rebound to the kept rootView in onCreateView, so it always describes the
     * views that are returned.
     */
    public FragmentMyServicesBinding binding;
    /**
     * Last successful result from FindServiceInfoThread; null until one arrives and kept across
     * failed refreshes.
     */
    public SubscrServiceList serviceList;
    /**
     * Binding of the card currently being filled; the bind methods write through it rather than
     * their layout argument.
     */
    public MySubscrServiceItemBinding serviceItemBinding;
    /**
     * Set only when the black-card entry is added for member type "2" with valueService "N".
     */
    public MySubscrServiceBlackCardBinding blackCardBinding;
    public MySubscrServiceNoticeBinding noticeBinding;
    /**
     * Title bar text; onResume fills it from the arguments, and an empty value falls back to
     * my_services_text_2.
     */
    public String title = "";
    /**
     * Dismissed and released by the service list handler before each redraw and in onDestroy.
     */
    public PriceListAlert2 priceListAlert = null;
    public AlertDialog detailDialog = null;
    /**
     * Current service worker; refreshServices cancels the old one through cancelServiceRequest
     * before replacing it.
     */
    public MyServicesFragment.FindServiceInfoThread findServiceInfoThread = null;
    public AlertDialog unsubscribeDialog = null;
    /**
     * Display text for the balance, empty until a successful query; refreshAccountData uses
     * emptiness to decide whether to query again.
     */
    public String balance = "";

    /**
     * Runs from onActivityCreated; the empty-state header text starts the remind action on tap.
     */
    private void setupClickListeners() {
        if (this.getView() != null) {
            this.binding.titleText.setOnClickListener(this::onRemindClick);
        }
    }

    /**
     * valueSVCRemind wins over remindInfo, the same order updateRemindView uses for the header
     * text. For remindInfo, pay type "2" from IapMgr shows the SVC price list; any other pay type
     * shows the properties alert with a retry.
     */
    private void onRemindClick(View view) {
        if (TwmApplication.propertiesData.valueSVCRemind != null && TwmApplication.propertiesData.valueSVCRemind.isShow()) {
            if (!TextUtils.isEmpty(TwmApplication.propertiesData.valueSVCRemind.getUrl())) {
                VodUtility.openUrl(this.context, TwmApplication.propertiesData.valueSVCRemind.getUrl());
            }
        } else if (TwmApplication.propertiesData.remindInfo != null && TwmApplication.propertiesData.remindInfo.isShow()) {
            if ("2".equalsIgnoreCase(IapMgr.getInstance().resolvePayType())) {
                this.priceListAlert = new PriceListAlert2(this.context, this.rootView, null, "SVC", null, null);
                this.priceListAlert.showPriceList(null, null, null, "");
            } else {
                VodUtility.showPropertiesAlert(this.context, this::retryPropertiesFromRemind);
            }
        }
    }

    /**
     * Retry action for the properties alert; the handler is built from the host activity, so
     * context must be a Twm instance or the cast fails.
     */
    public final void retryPropertiesFromRemind() {
        if (this.context != null) {
            (new FindMyVideoPropertiesAndDefaultPayTypeModel()).start(this.context, new Twm.FindMyVideoPropertiesHandler((Twm)this.context, false));
        }
    }

    /**
     * With both an SSO session and a token present, a redirect token is requested first and the
     * URL opens later from UrlHandler; otherwise it opens at once with no token. An empty url does
     * nothing.
     */
    private void handleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(VodUtility.getSsoSession(this.context)) && !TextUtils.isEmpty(VodUtility.getToken(this.context))) {
                VodUtility.requestRedirectToken(this.context, new MyServicesFragment.UrlHandler(this, url));
            } else {
                this.openUrlWithToken(null, url);
            }
        }
    }

    /**
     * With a non-empty token, a URL with no query gains "?redirectToken=" followed by the token;
     * an existing query gets it appended after "&". Parse or launch failures, such as no activity
     * for the VIEW intent, are caught and only printed.
     */
    private void openUrlWithToken(String wwwToken, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(wwwToken)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken", wwwToken).build();
            }

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds everything on each call. A null or empty list shows the header with its remind text
     * and hides the scroll view; otherwise old cards are removed, every card is inflated again,
     * and the optional black-card entry and a notice card are added after them, the notice last.
     */
    private void showServiceList() {
        if (this.serviceList == null || this.serviceList.services == null || this.serviceList.services.size() == 0) {
            this.binding.headerLayout.setVisibility(View.VISIBLE);
            this.updateRemindView();
            this.binding.scrollView.setVisibility(View.GONE);
        } else {
            this.binding.headerLayout.setVisibility(View.GONE);
            this.binding.scrollView.setVisibility(View.VISIBLE);
            if (this.binding.serviceList.getChildCount() > 0) {
                this.binding.serviceList.removeAllViews();
            }

            for (int i = 0; i < this.serviceList.services.size(); ++i) {
                SubscrService service = (SubscrService) this.serviceList.services.get(i);
                // serviceItemBinding is reassigned before the bind calls because they write
                // through this field; after the loop it is left on the last card.
                this.serviceItemBinding = MySubscrServiceItemBinding.inflate(LayoutInflater.from(this.context));
                LinearLayout layout = (LinearLayout) this.serviceItemBinding.getRoot();
                this.serviceItemBinding.movieNameTv.setText(service.serviceName);
                this.bindInfoIcon(layout, service);
                this.bindRemind(layout, service);
                this.bindStatus(layout, service);
                // bindOrderSection can start a background fetch whose handler later rewrites the
                // order, status, pay and description parts of this card.
                this.bindOrderSection(layout, service);
                this.bindPayType(layout, service);
                this.bindDescription(layout, service);
                // Runs after bindStatus, so when creditPeriod exists its period text replaces any
                // status text in detail_tv.
                this.bindCreditPeriod(layout, service);
                this.binding.serviceList.addView(layout);
            }

            // The black-card entry is added for member type "2" only when the properties'
            // valueService is "N".
            if (VodUtility.isMemberType("2") && "N".equalsIgnoreCase(TwmApplication.propertiesData.valueService)) {
                this.blackCardBinding = MySubscrServiceBlackCardBinding.inflate(LayoutInflater.from(this.context));
                ConstraintLayout layout = (ConstraintLayout)this.blackCardBinding.getRoot();
                this.blackCardBinding.physicalCardTv.setOnClickListener(this::onBlackCardClick);
                this.binding.serviceList.addView(layout);
            }

            this.noticeBinding = MySubscrServiceNoticeBinding.inflate(LayoutInflater.from(this.context));
            LinearLayout noticeLayout = (LinearLayout)this.noticeBinding.getRoot();
            this.binding.serviceList.addView(noticeLayout);
        }
    }

    /**
     * Tap on the luxury card's remind text; same pay-type choice as onRemindClick, and nothing
     * happens once the activity is finishing.
     */
    public final void onSvcPriceClick(View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if ("2".equalsIgnoreCase(IapMgr.getInstance().resolvePayType())) {
                this.priceListAlert = new PriceListAlert2(this.context, this.rootView, null, "SVC", null, null);
                this.priceListAlert.showPriceList(null, null, null, "");
            } else {
                VodUtility.showPropertiesAlert(this.context, this::retryPropertiesFromPrice);
            }
        }

    }

    /**
     * pData is the properties object captured when the card was bound; an empty valueSVCRemind URL
     * makes the tap do nothing.
     */
    public final void onValueRemindClick(PropertiesData2 pData, View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!TextUtils.isEmpty(pData.valueSVCRemind.getUrl())) {
                VodUtility.openUrl(this.context, pData.valueSVCRemind.getUrl());
            }
        }

    }

    /**
     * Retry for the alert shown by onSvcPriceClick; like the other retries it needs context to be
     * a Twm instance.
     */
    public final void retryPropertiesFromPrice() {
        if (this.context != null) {
            (new FindMyVideoPropertiesAndDefaultPayTypeModel()).start(this.context, new Twm.FindMyVideoPropertiesHandler((Twm)this.context, false));
        }
    }

    /**
     * Tap on remindInfo text under a card whose showRemindBtn is "1"; the pay type "2" case shows
     * the SVC price list.
     */
    public final void onRemindPriceClick(View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if ("2".equalsIgnoreCase(IapMgr.getInstance().resolvePayType())) {
                this.priceListAlert = new PriceListAlert2(this.context, this.rootView, null, "SVC", null, null);
                this.priceListAlert.showPriceList(null, null, null, "");
            } else {
                VodUtility.showPropertiesAlert(this.context, this::retryPropertiesFromInfo);
            }
        }

    }

    /**
     * Tap on valueSVCRemind text under a card whose showRemindBtn is "1", used when remindInfo has
     * nothing to show.
     */
    public final void onValueRemindTap(PropertiesData2 pData, View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!TextUtils.isEmpty(pData.valueSVCRemind.getUrl())) {
                VodUtility.openUrl(this.context, pData.valueSVCRemind.getUrl());
            }
        }

    }

    /**
     * Retry for the alert shown by onRemindPriceClick.
     */
    public final void retryPropertiesFromInfo() {
        if (this.context != null) {
            (new FindMyVideoPropertiesAndDefaultPayTypeModel()).start(this.context, new Twm.FindMyVideoPropertiesHandler((Twm)this.context, false));
        }
    }

    /**
     * The view's tag holds the SubscrService set by bindOrderSection. unSubscrType 0 opens the
     * member-center subscriptions page through handleUrl, 1 shows unSubscrPopUp in a dialog, and
     * any other value does nothing.
     */
    public final void onServiceTagClick(View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!this.isHidden() && !this.isRemoving()) {
                SubscrService service = (SubscrService)view.getTag();
                if (service.unSubscrType == 0) {
                    this.handleUrl(CoreConstant.wwwBaseUrl + "membercenter_subscriptions");
                } else if (service.unSubscrType == 1) {
                    // Only one detail dialog is kept; a showing one is dismissed before the new
                    // one is built.
                    if (this.detailDialog != null && this.detailDialog.isShowing()) {
                        this.detailDialog.dismiss();
                        this.detailDialog = null;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(R.string.my_services_title);
                    builder.setMessage(service.unSubscrPopUp);
                    builder.setPositiveButton(R.string.web_view_transfer_confirm, null);
                    builder.setCancelable(true);
                    this.detailDialog = builder.create();
                    // The state is checked again just before show, so a dialog is not shown on a
                    // finishing activity or a hidden fragment.
                    if (this.context != null && !((Activity)this.context).isFinishing()) {
                        if (!this.isHidden() && !this.isRemoving()) {
                            this.detailDialog.show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the dialog from service.unSubscrPopup and sets its title only when non-empty.
     * Confirming hands parentService to confirmUnsubscribe, and a showing dialog is dismissed
     * first so only one is open.
     */
    public final void showUnsubscribeDialog(SubscrService service, SubscrService parentService, View longClickedView) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!this.isHidden() && !this.isRemoving()) {
                if (this.unsubscribeDialog != null && this.unsubscribeDialog.isShowing()) {
                    this.unsubscribeDialog.dismiss();
                    this.unsubscribeDialog = null;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                if (!TextUtils.isEmpty(service.unSubscrPopup.title)) {
                    builder.setTitle(service.unSubscrPopup.title);
                }

                builder.setMessage(service.unSubscrPopup.body);
                builder.setPositiveButton(R.string.my_services_confirm, (dialog, id) -> this.confirmUnsubscribe(parentService, dialog, id));
                builder.setNegativeButton(R.string.twm_cancel, null);
                builder.setCancelable(true);
                this.unsubscribeDialog = builder.create();
                if (this.context != null && !((Activity)this.context).isFinishing()) {
                    if (!this.isHidden() && !this.isRemoving()) {
                        this.unsubscribeDialog.show();
                    }
                }
            }
        }

    }


    /**
     * For storeServiceId S the URL is wwwBaseUrl + "unsubscr.do?storeServiceId=" + S, with S
     * encoded by Uri.Builder, and it goes through handleUrl for the redirect token. A null parent
     * does nothing.
     */
    public final void confirmUnsubscribe(SubscrService parentService, DialogInterface dialog, int id) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!this.isHidden() && !this.isRemoving()) {
                if (parentService != null) {
                    String url = Uri.parse(CoreConstant.wwwBaseUrl + "unsubscr.do").buildUpon().appendQueryParameter("storeServiceId", parentService.storeServiceId).build().toString();
                    this.handleUrl(url);
                }
            }
        }

    }

    /**
     * The tag must be the URL string, as bindInfoIcon sets it; an empty tag does nothing in
     * handleUrl.
     */
    public final void onTagUrlClick(View view) {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            this.handleUrl((String)view.getTag());
        }

    }

    /**
     * The URL comes from the application instance and is opened through handleUrl only when
     * non-empty.
     */
    public final void onBlackCardClick(View view) {
        if (TwmApplication.getInstance() != null && !TextUtils.isEmpty(TwmApplication.getInstance().getBlackCardUrl())) {
            this.handleUrl(TwmApplication.getInstance().getBlackCardUrl());
        }
    }

    /**
     * contractInfo marks links as [link]text[/link]; the n-th marked segment gets the n-th entry
     * of contractInfoLinks as its href, or an empty href when the list is shorter. An empty
     * contractInfo hides the text and its spacer.
     */
    public final void bindDescription(View layout, SubscrService service) {
        if (TextUtils.isEmpty(service.contractInfo)) {
            this.serviceItemBinding.tempSpace4.setVisibility(View.GONE);
            this.serviceItemBinding.descTv.setVisibility(View.GONE);
        } else {
            if (service.contractInfoLinks.size() > 0) {
                int begin = 0;
                ArrayList links = new ArrayList();

                // Split the description into segments, each ending with [/link]; trailing text joins the last one
                String s;
                // For "A[link]x[/link]B" the first pass takes "A[link]x[/link]" up to index 15,
                // begin moves to 15, the next search finds no [/link], and "B" is added to the
                // last segment, giving the single segment "A[link]x[/link]B".
                for(; begin >= 0 && begin < service.contractInfo.length(); begin = service.contractInfo.indexOf("[/link]", begin) + "[/link]".length()) {
                    int end = service.contractInfo.indexOf("[/link]", begin);
                    if (end < 0) {
                        if (links.size() > 0) {
                            s = (String)links.get(links.size() - 1) + service.contractInfo.substring(service.contractInfo.lastIndexOf((String)links.get(links.size() - 1)) + ((String)links.get(links.size() - 1)).length());
                            links.set(links.size() - 1, s);
                        }
                        break;
                    }

                    end += "[/link]".length();
                    s = service.contractInfo.substring(begin, end);
                    links.add(s);
                    if (end >= service.contractInfo.length()) {
                        break;
                    }
                }

                s = "";

                // Each segment becomes HTML by swapping the markers around the link text, so
                // "A[link]x[/link]B" with href U becomes A, a link to U reading x, then B; the
                // segments are joined in order.
                for(int idx = 0; idx < links.size(); ++idx) {
                    String segment = (String)links.get(idx);
                    String linkText = segment.substring(segment.indexOf("[link]") + "[link]".length(), segment.indexOf("[/link]"));
                    String url = "";
                    if (idx < service.contractInfoLinks.size()) {
                        url = (String)service.contractInfoLinks.get(idx);
                    }

                    s = s
                            + segment.replace("[link]" + linkText, "<a href=\"" + url)
                            .replace("[/link]", "\">" + linkText + "</a>");
                }

                // Html's URLSpans are swapped for TagClickableSpans, so a tap goes through
                // handleUrl and its token step instead of the default link handling. The colour is
                // #C7C7C7 on tablet and #FF6B00 otherwise.
                Spanned sp = Html.fromHtml(s);
                // Start and end of each URL span are read from sp, so each clickable span covers
                // the same characters as its link after sb's spans are cleared.
                URLSpan[] urlSpans = ((Spannable)sp).getSpans(0, sp.length(), URLSpan.class);
                SpannableStringBuilder sb = new SpannableStringBuilder(sp);
                // clearSpans removes every span, including styling from other HTML tags, so only
                // the link spans are put back.
                sb.clearSpans();

                for (URLSpan urlSpan : urlSpans) {
                    Context ctx = this.context;
                    sb.setSpan(new TagClickableSpan(urlSpan.getURL(), true, this.isTablet ? "#C7C7C7" : "#FF6B00", new TagClickableSpanClickListener() {
                        @Override
                        public void onTagClick(String tagUrl) {
                            if (ctx != null && !((Activity)ctx).isFinishing()) {
                                MyServicesFragment.this.handleUrl(tagUrl);
                            }

                        }
                    }), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // LinkMovementMethod is needed for the clickable spans to receive taps; the
                // plain-text branch does not set it.
                this.serviceItemBinding.descTv.setText(sb);
                this.serviceItemBinding.descTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                this.serviceItemBinding.descTv.setText(service.contractInfo);
            }

            this.serviceItemBinding.tempSpace4.setVisibility(View.VISIBLE);
            this.serviceItemBinding.descTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty subscrStatusDesc hides both the status line and its spacer; the detail_tv text is
     * left as it was.
     */
    public final void bindStatus(View layout, SubscrService data) {
        if (TextUtils.isEmpty(data.subscrStatusDesc)) {
            this.serviceItemBinding.tempSpace1.setVisibility(View.GONE);
            this.serviceItemBinding.detailTv.setVisibility(View.GONE);
        } else {
            this.serviceItemBinding.tempSpace1.setVisibility(View.VISIBLE);
            this.serviceItemBinding.detailTv.setText(data.subscrStatusDesc);
            this.serviceItemBinding.detailTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills detail_tv with my_services_period_text from start date, due date and period count,
     * then appends one usage row per CreditUsage to iconLayout. A null creditPeriod hides
     * iconLayout.
     */
    public final void bindCreditPeriod(View layout, SubscrService data) {
        if (data.creditPeriod != null) {
            TextView periodText = (TextView)layout.findViewById(R.id.detail_tv);
            periodText.setText(this.context.getString(R.string.my_services_period_text, data.creditPeriod.startDate, data.creditPeriod.dueDate, data.creditPeriod.periodCount));
            if (data.creditPeriod.creditUsages != null && data.creditPeriod.creditUsages.size() > 0) {
                for(int idx = 0; idx < data.creditPeriod.creditUsages.size(); ++idx) {
                    CreditUsage usage = (CreditUsage)data.creditPeriod.creditUsages.get(idx);
                    CreditUsageItemBinding usageItemBinding = CreditUsageItemBinding.inflate(LayoutInflater.from(this.context));
                    // On tablets the rows form a grouped block: one row gets the single-item
                    // background with no date; two rows get top then bottom; three or more get
                    // top, my_services_color middles and bottom. With 3 rows, idx 0 is top with
                    // date, idx 1 middle with date and idx 2 bottom without. Phones keep the
                    // layout's default.
                    if (this.isTablet) {
                        int rowSize = data.creditPeriod.creditUsages.size();
                        switch(rowSize) {
                            case 1:
                                usageItemBinding.getRoot().setBackground(ContextCompat.getDrawable(this.context, R.drawable.balance_only_one_item_bg));
                                usageItemBinding.dateText.setVisibility(View.GONE);
                                break;
                            case 2:
                                if (idx == 0) {
                                    usageItemBinding.getRoot().setBackground(ContextCompat.getDrawable(this.context, R.drawable.balance_top_item_bg));
                                    usageItemBinding.dateText.setVisibility(View.VISIBLE);
                                } else {
                                    usageItemBinding.getRoot().setBackground(ContextCompat.getDrawable(this.context, R.drawable.balance_bottom_item_bg));
                                    usageItemBinding.dateText.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                if (idx == 0) {
                                    usageItemBinding.getRoot().setBackground(ContextCompat.getDrawable(this.context, R.drawable.balance_top_item_bg));
                                    usageItemBinding.dateText.setVisibility(View.VISIBLE);
                                } else if (idx == data.creditPeriod.creditUsages.size() - 1) {
                                    usageItemBinding.getRoot().setBackground(ContextCompat.getDrawable(this.context, R.drawable.balance_bottom_item_bg));
                                    usageItemBinding.dateText.setVisibility(View.GONE);
                                } else {
                                    usageItemBinding.getRoot().setBackgroundColor(ContextCompat.getColor(this.context, R.color.my_services_color));
                                    usageItemBinding.dateText.setVisibility(View.VISIBLE);
                                }
                        }
                    }

                    // The order id is both the row's amount text and the icon's tag, so a tap on
                    // the icon copies that id to the clipboard.
                    usageItemBinding.amountText.setText(usage.orderId);
                    usageItemBinding.titleText.setText(usage.contentName);
                    usageItemBinding.iconImage.setTag(usage.orderId);
                    usageItemBinding.iconImage.setOnClickListener((v) -> {
                        VodUtility.copyToClipboard((String)v.getTag());
                    });
                    this.serviceItemBinding.iconLayout.addView(usageItemBinding.getRoot());
                }
            }

            this.serviceItemBinding.iconLayout.setVisibility(View.VISIBLE);
        } else {
            this.serviceItemBinding.iconLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts with the pay section shown and the change button hidden, then hides the section again
     * only if neither a description nor a change button was bound.
     */
    public final void bindPayType(View layout, SubscrService data) {
        this.serviceItemBinding.tempSpace3.setVisibility(View.VISIBLE);
        this.serviceItemBinding.chargeViaTvParent.setVisibility(View.VISIBLE);
        this.serviceItemBinding.actionValTv.setVisibility(View.GONE);
        boolean hasDetails = false;
        String title;
        String linkText;
        // Markers in payTypeDesc turn the marked text into a link to payTypeDescByCreditLink, so
        // "Paid by [link]card[/link]" reads "Paid by card" with "card" clickable. The link colour
        // is fixed to #FF6B00 on every device.
        if (!TextUtils.isEmpty(data.payTypeDesc)) {
            title = data.payTypeDesc;
            int begin = title.indexOf("[link]");
            int end = title.indexOf("[/link]");
            if (begin >= 0 && end >= 0) {
                linkText = title.substring(begin + "[link]".length(), end);
                Spanned sp = Html.fromHtml(title
                        .replace("[link]" + linkText, "<a href=\"" + data.payTypeDescByCreditLink)
                        .replace("[/link]", "\">" + linkText + "</a>"));
                URLSpan[] urlSpans = ((Spannable)sp).getSpans(0, sp.length(), URLSpan.class);
                SpannableStringBuilder sb = new SpannableStringBuilder(sp);
                sb.clearSpans();

                for (URLSpan urlSpan : urlSpans) {
                    Context ctx = this.context;
                    sb.setSpan(new TagClickableSpan(urlSpan.getURL(), true, "#FF6B00", new TagClickableSpanClickListener() {
                        @Override
                        public void onTagClick(String tagUrl) {
                            if (ctx != null && !((Activity)ctx).isFinishing()) {
                                MyServicesFragment.this.handleUrl(tagUrl);
                            }

                        }
                    }), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                this.serviceItemBinding.chargeViaTv.setText(sb);
                this.serviceItemBinding.chargeViaTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without markers, pay type "5" appends my_services_text formatted with balance;
                // an unloaded balance is passed as the empty string.
                if (data.payType.equalsIgnoreCase("5")) {
                    title = title + this.context.getString(R.string.my_services_text, this.balance);
                }

                this.serviceItemBinding.chargeViaTv.setText(title);
            }

            this.serviceItemBinding.chargeViaTv.setVisibility(View.VISIBLE);
            hasDetails = true;
        }

        // The button appears when changePayTypeBtn.isShow is "Y"; its text is replaced only when
        // non-empty, otherwise the layout's text stays. A tap passes this record to
        // openChangePayType.
        if (data.changePayTypeBtn != null && "Y".equalsIgnoreCase(data.changePayTypeBtn.isShow)) {
            if (!TextUtils.isEmpty(data.changePayTypeBtn.text)) {
                this.serviceItemBinding.actionValTv.setText(data.changePayTypeBtn.text);
            }

            this.serviceItemBinding.actionValTv.setVisibility(View.VISIBLE);
            this.serviceItemBinding.actionValTv.setOnClickListener((v) -> {
                this.openChangePayType(data, v);
            });
            hasDetails = true;
        }

        if (!hasDetails) {
            this.serviceItemBinding.tempSpace3.setVisibility(View.GONE);
            this.serviceItemBinding.chargeViaTvParent.setVisibility(View.GONE);
        }

    }

    /**
     * The same bundle is saved with VodUtility.logActivityStart and attached as extras. The service name
     * travels separately in oldBundle.
     */
    public final void openChangePayType(SubscrService service, View view) {
        // Nothing starts when the activity is finishing or the fragment is hidden or removing.
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            if (!this.isHidden() && !this.isRemoving()) {
                Intent intent = new Intent(this.context, PurchaseBillingActivity2.class);
                Bundle bundle = new Bundle();
                // These flags open the billing screen in subscription pay-type change mode for the
                // SVC purchase type, keyed by storeServiceId.
                bundle.putBoolean("isChangePayTypeForSubscrib", true);
                bundle.putString("PurchaseType", "SVC");
                bundle.putBoolean("isSubscribe", true);
                bundle.putString("twmServiceId", service.storeServiceId);
                bundle.putBoolean("isCommon", VodUtility.isCommon(this.context));
                VodUtility.logActivityStart(PurchaseBillingActivity2.class, bundle);
                intent.putExtras(bundle);
                Bundle oldBundle = new Bundle();
                oldBundle.putString("name", service.serviceName);
                intent.putExtra("oldBundle", oldBundle);
                this.context.startActivity(intent);
            }
        }

    }

    /**
     * Picks the remind text under a card: the luxury service id uses remindInfo with the price
     * tap, the value service id uses valueSVCRemind with its URL, and other services show a remind
     * only when showRemindBtn is "1". amountTv starts hidden, so a card with no match shows
     * nothing.
     */
    public final void bindRemind(View layout, SubscrService data) {
        this.serviceItemBinding.amountTv.setVisibility(View.GONE);
        PropertiesData2 pData = TwmApplication.propertiesData;
        if (pData != null) {
            if (data.storeServiceId.equalsIgnoreCase(pData.luxuryServiceId)) {
                if (pData.remindInfo != null && pData.remindInfo.isShow()) {
                    this.serviceItemBinding.amountTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.amountTv.setText(pData.remindInfo.getText());
                    this.serviceItemBinding.amountTv.setOnClickListener(this::onSvcPriceClick);
                }

                // categoryTv is made visible here for member type "1" on the luxury card.
                if (VodUtility.isMemberType("1")) {
                    this.serviceItemBinding.categoryTv.setVisibility(View.VISIBLE);
                }
            } else if (data.storeServiceId.equalsIgnoreCase(pData.valueServiceId)) {
                if (pData.valueSVCRemind != null && pData.valueSVCRemind.isShow()) {
                    this.serviceItemBinding.amountTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.amountTv.setText(pData.valueSVCRemind.getText());
                    this.serviceItemBinding.amountTv.setOnClickListener((v) -> {
                        this.onValueRemindClick(pData, v);
                    });
                }
            } else if ("1".equalsIgnoreCase(data.showRemindBtn)) {
                // Non-empty remindInfo text is preferred; valueSVCRemind is used only when
                // remindInfo has nothing to show.
                if (pData.remindInfo != null && pData.remindInfo.isShow() && !TextUtils.isEmpty(pData.remindInfo.getText())) {
                    this.serviceItemBinding.amountTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.amountTv.setText(pData.remindInfo.getText());
                    this.serviceItemBinding.amountTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.amountTv.setText(pData.remindInfo.getText());
                    this.serviceItemBinding.amountTv.setOnClickListener(this::onRemindPriceClick);
                } else if (pData.valueSVCRemind != null && pData.valueSVCRemind.isShow() && !TextUtils.isEmpty(pData.valueSVCRemind.getText())) {
                    this.serviceItemBinding.amountTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.amountTv.setText(pData.valueSVCRemind.getText());
                    this.serviceItemBinding.amountTv.setOnClickListener((v) -> {
                        this.onValueRemindTap(pData, v);
                    });
                }
            }
        }

    }

    /**
     * Combines the due-date text, a possible tele-charge fetch and the unsubscribe note; the row
     * and its spacer are hidden only when none of the three applies.
     */
    public final void bindOrderSection(View layout, SubscrService data) {
        boolean hasDetails = false;
        if (!TextUtils.isEmpty(data.serviceDueDateDesc)) {
            this.serviceItemBinding.orderCodeTv.setText(data.serviceDueDateDesc);
            hasDetails = true;
        }

        // needTeleServiceInfo "Y" starts a fetch whose handler keeps this record and layout. It
        // counts as a detail before the answer arrives, so the row stays visible while waiting.
        if ("Y".equalsIgnoreCase(data.needTeleServiceInfo)) {
            FindTeleChargeSubscrInfoHandler handler = new FindTeleChargeSubscrInfoHandler(this, data, layout);
            FindTeleChargeSubscrInfoThread thread = new FindTeleChargeSubscrInfoThread(data.storeServiceId, handler);
            thread.start();
            hasDetails = true;
        }

        this.serviceItemBinding.noteTv.setVisibility(View.GONE);
        // The note appears for subscrStatus "2" when unSubscrType is not -1; the record itself is
        // the tag that onServiceTagClick reads.
        if ("2".equalsIgnoreCase(data.subscrStatus) && data.unSubscrType != -1) {
            this.serviceItemBinding.noteTv.setVisibility(View.VISIBLE);
            this.serviceItemBinding.noteTv.setTag(data);
            this.serviceItemBinding.noteTv.setOnClickListener(this::onServiceTagClick);
            hasDetails = true;
        }

        if (!hasDetails) {
            this.serviceItemBinding.tempSpace2.setVisibility(View.GONE);
            this.serviceItemBinding.chargeViaTvstableLinearParent.setVisibility(View.GONE);
            this.serviceItemBinding.noteTv.setVisibility(View.GONE);
        } else {
            this.serviceItemBinding.tempSpace2.setVisibility(View.VISIBLE);
            this.serviceItemBinding.chargeViaTvstableLinearParent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the order text and the unsubscribe note with the popup version. This happens when
     * unSubscrPopup.isShow is "Y" and subscrStatus is "0" or "2". A tap opens the dialog with the
     * parent record.
     */
    public final void bindTeleChargeOrderSection(View view, SubscrService data, SubscrService parentData) {
        if (view != null && data != null) {
            if (this.context != null && !((Activity)this.context).isFinishing()) {
                boolean hasDetails = false;
                if (!TextUtils.isEmpty(data.serviceDueDateDesc)) {
                    this.serviceItemBinding.orderCodeTv.setText(data.serviceDueDateDesc);
                    hasDetails = true;
                }

                // Unlike bindOrderSection, the note text is set to my_services_note_text here and
                // a tap goes to the unsubscribe dialog, not onServiceTagClick.
                this.serviceItemBinding.noteTv.setVisibility(View.GONE);
                if (data.unSubscrPopup != null && !TextUtils.isEmpty(data.unSubscrPopup.isShow) && "Y".equalsIgnoreCase(data.unSubscrPopup.isShow) && ("0".equalsIgnoreCase(data.subscrStatus) || "2".equalsIgnoreCase(data.subscrStatus))) {
                    this.serviceItemBinding.noteTv.setText(R.string.my_services_note_text);
                    this.serviceItemBinding.noteTv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.noteTv.setTag(data);
                    this.serviceItemBinding.noteTv.setOnClickListener((v) -> {
                        this.showUnsubscribeDialog(data, parentData, v);
                    });
                    hasDetails = true;
                }

                // The row is hidden when the fetched record has neither a due date nor a shown
                // popup, even though bindOrderSection kept it visible while waiting.
                if (!hasDetails) {
                    this.serviceItemBinding.tempSpace2.setVisibility(View.GONE);
                    this.serviceItemBinding.chargeViaTvstableLinearParent.setVisibility(View.GONE);
                    this.serviceItemBinding.noteTv.setVisibility(View.GONE);
                } else {
                    this.serviceItemBinding.tempSpace2.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.chargeViaTvstableLinearParent.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * The info icon appears only on the value service card with a non-empty serviceTipLink, which
     * becomes the tag onTagUrlClick opens.
     */
    public final void bindInfoIcon(View view, SubscrService data) {
        this.serviceItemBinding.iconIv.setVisibility(View.GONE);
        PropertiesData2 pData = TwmApplication.propertiesData;
        if (pData != null) {
            if (data.storeServiceId.equalsIgnoreCase(pData.valueServiceId)) {
                if (!TextUtils.isEmpty(data.serviceTipLink)) {
                    this.serviceItemBinding.iconIv.setVisibility(View.VISIBLE);
                    this.serviceItemBinding.iconIv.setTag(data.serviceTipLink);
                    this.serviceItemBinding.iconIv.setOnClickListener(this::onTagUrlClick);
                }
            }
        }

    }

    /**
     * Cancels the running service load before starting a new one, so an older thread can no longer
     * replace serviceList.
     */
    public final void refreshServices() {
        this.cancelServiceRequest();
        this.findServiceInfoThread = new FindServiceInfoThread();
        this.findServiceInfoThread.start();
    }

    /**
     * Same pattern for the balance worker, through cancelBalanceRequest.
     */
    public final void refreshBalance() {
        this.cancelBalanceRequest();
        this.balanceSpListThread = new GetBalanceSPListThread();
        this.balanceSpListThread.start();
    }

    /**
     * Holding the handler's lock pairs with FindServiceInfoThread's synchronized send.
     * removeCallbacksAndMessages with a null token drops every result already queued.
     */
    public final void cancelServiceRequest() {
        synchronized (this.findServiceInfoHandler) {
            if (this.findServiceInfoThread != null) {
                this.findServiceInfoThread.cancelled = true;
            }

            this.findServiceInfoHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * No lock here; setting the flag stops later sends, and clearing the queue removes one already
     * posted.
     */
    public final void cancelBalanceRequest() {
        if (this.balanceSpListThread != null) {
            this.balanceSpListThread.cancelled = true;
        }

        this.balanceSpListHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty balance, never loaded or reset by a failed query, starts the balance query, whose
     * handler then loads properties; otherwise properties load at once. Both paths end in
     * refreshServices.
     */
    public final void refreshAccountData() {
        if (TextUtils.isEmpty(this.balance)) {
            this.refreshBalance();
        } else {
            (new FindMyVideoPropertiesAndDefaultPayTypeModel()).start(this.context, this.findPropertiesHandler);
        }

    }

    /**
     * Starts the load chain when canvas 2 is active and the fragment is neither hidden nor
     * removing.
     */
    @Override
    public void onCanvasShown() {
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden() && !this.isRemoving()) {
            this.refreshAccountData();
        }

    }

    /**
     * Falls back to my_services_text_2 when title is empty; tablets set the page title and refresh
     * the bar, phones write the title bar directly.
     */
    @Override
    public void updateTitle() {
        if (this.context != null) {
            if (TextUtils.isEmpty(this.title)) {
                this.title = this.context.getString(R.string.my_services_text_2);
            }

            if (this.isTablet) {
                this.setTitle(this.title);
                VodUtility.refreshTitleBar(this.context);
            } else {
                VodUtility.setTitleBar(this.context, this.title);
            }
        }

    }

    /**
     * Header text for the empty state: hidden for account type "1", otherwise valueSVCRemind text
     * before remindInfo text, otherwise hidden, the same order onRemindClick follows.
     */
    public void updateRemindView() {
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            String accountType = SubAccountUtility.Companion.getCurrentAccount().getAccountType();
            if ("1".equalsIgnoreCase(accountType)) {
                this.binding.titleText.setVisibility(View.GONE);
            } else if (TwmApplication.propertiesData != null && TwmApplication.propertiesData.valueSVCRemind != null && TwmApplication.propertiesData.valueSVCRemind.isShow()) {
                this.binding.titleText.setVisibility(View.VISIBLE);
                this.binding.titleText.setText(TwmApplication.propertiesData.valueSVCRemind.getText());
            } else if (TwmApplication.propertiesData != null && TwmApplication.propertiesData.remindInfo != null && TwmApplication.propertiesData.remindInfo.isShow()) {
                this.binding.titleText.setVisibility(View.VISIBLE);
                this.binding.titleText.setText(TwmApplication.propertiesData.remindInfo.getText());
            } else {
                this.binding.titleText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Click listeners are set here, after onCreateView has built binding, because
     * setupClickListeners needs the fragment's view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupClickListeners();

        try {
            if (this.getView() != null) {
                // The view is made focusable in touch mode and given focus; any exception is only
                // printed.
                this.getView().setFocusableInTouchMode(true);
                this.getView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tablets add the new binding root as a page under the MemberCenterFragment name and return
     * rootView as the base class holds it. Phones keep the first inflated root in rootView and
     * rebind binding to it, so binding and the returned view describe the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = FragmentMyServicesBinding.inflate(LayoutInflater.from(this.context));
        if (this.isTablet) {
            this.addPage(this.binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            View view = this.binding.getRoot();
            // Only the first root is kept; later calls discard the fresh inflation and reuse the
            // kept one.
            if (this.rootView == null) {
                this.rootView = view;
            }

            // A reused rootView can still be attached to its old container, and adding a view that
            // has a parent throws, so it is detached first.
            ViewGroup viewGroup = (ViewGroup)this.rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.rootView);
            }

            this.binding = FragmentMyServicesBinding.bind(this.rootView);
        }

        return this.rootView;
    }

    /**
     * Dismisses the price alert and both dialogs, then cancels the service and balance workers and
     * clears their handler queues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.priceListAlert != null) {
            this.priceListAlert.dismissAndRelease();
        }

        if (this.detailDialog != null && this.detailDialog.isShowing()) {
            this.detailDialog.dismiss();
            this.detailDialog = null;
        }

        if (this.unsubscribeDialog != null && this.unsubscribeDialog.isShowing()) {
            this.unsubscribeDialog.dismiss();
            this.unsubscribeDialog = null;
        }

        this.cancelServiceRequest();
        this.cancelBalanceRequest();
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
        // Runs only when canvas 2 is active and the fragment is visible and not removing.
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden() && !this.isRemoving()) {
            try {
                // Title comes from the KEY_TITLE argument through parseTitle; missing arguments or
                // a parse error fall back to my_services_text_2, as does an empty result.
                this.title = VodUtility.parseTitle(this.getArguments().getString(VodUtility.KEY_TITLE));
            } catch (Exception e) {
                this.title = this.context.getString(R.string.my_services_text_2);
            }

            if (TextUtils.isEmpty(this.title)) {
                this.title = this.context.getString(R.string.my_services_text_2);
            }

            if (this.isTablet) {
                this.setTitle(this.title);
                VodUtility.refreshTitleBar(this.context);
            } else {
                VodUtility.setTitleBar(this.context, this.title);
            }

            // Starts the load chain on each qualifying resume, then logs the screen view.
            this.refreshAccountData();
            FirebaseManager.logScreenView(this.context.getString(R.string.screen_my_services), "MyServicesFragment");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden()) {
            this.isRemoving();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
