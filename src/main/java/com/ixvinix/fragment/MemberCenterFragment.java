/*
 * Runs the member center screen: it binds the header, subscription summary, menu rows and
 * registration banner, then fills them from background loads each time it resumes or its canvas is
 * shown while the second canvas is active. loadAllData starts a member-info worker thread and a
 * properties model. Only the properties handler starts the subscription-service worker, refreshes
 * the reminder text and requests the registration entry, so those three run after properties have
 * loaded. Workers post results to static handlers that reach the fragment through weak references
 * and drop the message when the activity is gone or finishing. Menu rows close the service popup
 * and open CanvasMgr pages, while terms, privacy and the pay-type link open web pages, first
 * fetching a redirect token when a session and uid are stored.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.ixvinix.alert.PriceListAlert2;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.FindRegisterActivityEntryDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.FindMyVideoPropertiesAndDefaultPayTypeModel;
import com.ixvinix.model.FindRegisterActivityEntryModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.RegisterActivityEntry;
import com.solnonia.VOD_lib.domain.RemindInfoData;
import com.solnonia.VOD_lib.domain.SubscrService;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.domain.ValueSVCRemindData;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.iap_lib.IapMgr;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * 會員中心
 */
public class MemberCenterFragment extends BaseFragment {
    /**
     * Set only by onRemindClick when it starts the pay flow directly; FindServiceInfoHandler calls
     * dismissAndRelease on it whenever a service-list result arrives.
     */
    public PriceListAlert2 priceAlert = null;
    /**
     * Current member-info worker; reloadMemberInfo replaces it and cancelMemberInfoLoad flags it,
     * so a superseded worker stops posting once it sees the flag.
     */
    public FindMemberInfoByUidThread findMemberInfoByUidThread = null;
    /**
     * One handler for the fragment's lifetime, bound to the looper of the thread that builds the
     * fragment; cancelMemberInfoLoad clears its queue to drop results that are already posted.
     */
    public final FindMemberInfoByUidHandler findMemberInfoByUidHandler = new FindMemberInfoByUidHandler(this);

    /**
     * Same replace-and-flag scheme as the member-info worker, used for the subscription service
     * list.
     */
    public FindServiceInfoThread findServiceInfoThread = null;
    /**
     * Receives SubscrServiceList results and redraws the header and subscription rows from them.
     */
    public final FindServiceInfoHandler findServiceInfoHandler = new FindServiceInfoHandler(this);

    /**
     * Passed to each properties load started by loadAllData; its message is what chains the
     * service reload, reminder text and registration entry request.
     */
    public final FindMyVideoPropertiesAndDefaultPayTypeModelHandler findMyVideoPropertiesAndDefaultPayTypeModelHandler = new FindMyVideoPropertiesAndDefaultPayTypeModelHandler(this);

    /**
     * Last member info delivered with the success code; written only by
     * FindMemberInfoByUidHandler.
     */
    public MemberInfo memberInfo;
    /**
     * Last service list delivered with the success code; FindServiceInfoHandler uses entry 0 as
     * the headline service and showServicePopup builds one row per entry.
     */
    public SubscrServiceList serviceList;

    /**
     * Non-null only while a service popup exists; dismissPopup nulls it so the next
     * showServicePopup creates a fresh window.
     */
    public PopupWindow popupWindow;

    /**
     * Created lazily by requestRegisterEntry and reused on later loads; onDestroy stops it.
     */
    public FindRegisterActivityEntryModel find_registration_activity_entry = null;

    /**
     * Empty until onResume or updateTitle fills it; an empty value always falls back to the
     * member-center string resource.
     */
    public String canvas_title = "";

    /**
     * Shows the display name chosen by FindMemberInfoByUidHandler; applyStyle recolours it.
     */
    public TextView memberCenterTitleTextView;
    /**
     * Headline service name, made visible only when entry 0 has a non-empty name.
     */
    public TextView memberCenterNameTextView;
    /**
     * Opens the service popup and also anchors it; shown only when two or more services are
     * loaded.
     */
    public ImageView memberCenterActionImageView;
    /**
     * Holds the not-subscribed message for an empty list and is cleared for any other result.
     */
    public TextView memberCenterSubscrTextView;
    /**
     * Header row with name, icon and action image; hidden when the list is empty or the load
     * fails.
     */
    public LinearLayout memberCenterTopLayout;
    /**
     * Link icon shown only for the configured luxury service with a tip link; its tag carries the
     * URL opened on click.
     */
    public ImageView memberCenterIconImageView;
    /**
     * Reminder or upgrade prompt set by updateRemindText; its visibility decides whether
     * FindServiceInfoHandler may hide the subscription row.
     */
    public TextView memberCenterRemindTextView;
    /**
     * Container for the subscription text and the reminder; hidden only when a non-empty list or a
     * failed load arrives while the reminder is GONE.
     */
    public LinearLayout memberCenterSubscrLayout;

    // 註冊引導入口
    public RelativeLayout relativeLayoutRegister;
    /**
     * Title of the first banner variant, set from the entry title.
     */
    public TextView textRegisterTitle;
    /**
     * Action of the first variant; its tag holds the RegisterActivityEntry read by
     * onRegisterActionClick.
     */
    public TextView textActionRegister;
    /**
     * Title of the second banner variant, set to the same entry title.
     */
    public TextView textRegisterTitle2;
    /**
     * Action of the second variant; its tag holds the entry read by onRegisterEntryClick.
     */
    public TextView textActionRegister2;
    /**
     * First variant, shown when blackCardLimited is anything other than "Y".
     */
    public LinearLayout includeRegisterLayout;
    /**
     * Second variant, shown when blackCardLimited is "Y"; showRegisterEntry keeps exactly one
     * variant visible.
     */
    public LinearLayout includeRegisterLayout2;

    /**
     * 初始化元件
     */
    private void bindViews() {
        // Runs from onActivityCreated; without a root view every lookup below would fail, so
        // binding is skipped entirely.
        if(this.getView() == null) return;

        memberCenterTitleTextView = this.getView().findViewById(R.id.memberCenterTitleTextView);
        memberCenterTopLayout = this.getView().findViewById(R.id.memberCenterTopLayout);
        // Name, icon and action views are looked up inside the top layout rather than the whole
        // view.
        memberCenterNameTextView = memberCenterTopLayout.findViewById(R.id.memberCenterNameTextView);
        memberCenterIconImageView = memberCenterTopLayout.findViewById(R.id.memberCenterIconImageView);
        memberCenterActionImageView = memberCenterTopLayout.findViewById(R.id.memberCenterActionImageView);
        // Each row gets a click lambda pointing to a handler method here; most of them check the
        // lifecycle state and close the popup before acting.
        memberCenterActionImageView.setOnClickListener(v -> onMoreClick(v));

        memberCenterSubscrLayout = this.getView().findViewById(R.id.memberCenterSubscrLayout);
        memberCenterSubscrTextView = memberCenterSubscrLayout.findViewById(R.id.memberCenterSubscrTextView);
        memberCenterRemindTextView = memberCenterSubscrLayout.findViewById(R.id.memberCenterRemindTextView);
        memberCenterRemindTextView.setOnClickListener(v -> onRemindClick(v));

        LinearLayout memberCenterSettingsLayout = this.getView().findViewById(R.id.memberCenterSettingsLayout);
        memberCenterSettingsLayout.setOnClickListener(v -> onSettingsClick(v));

        LinearLayout memberCenterListLayout = this.getView().findViewById(R.id.memberCenterListLayout);
        ImageView memberCenterListImageView = this.getView().findViewById(R.id.memberCenterListImageView);
        LinearLayout memberCenterListLayoutTop = memberCenterListLayout;

        // The purchase-history row and its image appear only when feature "1" or "3" is present;
        // otherwise both are GONE and the row gets no listener.
        if(VodUtility.hasFeature("1") || VodUtility.hasFeature("3")){
            memberCenterListLayoutTop.setOnClickListener(v -> onDetailsClick(v));
            memberCenterListLayoutTop.setVisibility(View.VISIBLE);
            memberCenterListImageView.setVisibility(View.VISIBLE);
        }else{
            memberCenterListLayoutTop.setVisibility(View.GONE);
            memberCenterListImageView.setVisibility(View.GONE);
        }

        LinearLayout memberCenterOthersLayout = this.getView().findViewById(R.id.memberCenterOthersLayout);
        memberCenterOthersLayout.setOnClickListener(v -> onAccountClick(v));

        LinearLayout memberCenterUpgradeLayout = this.getView().findViewById(R.id.memberCenterUpgradeLayout);
        memberCenterUpgradeLayout.setOnClickListener(v -> onUpgradeClick(v));

        LinearLayout memberCenterWalletLayout = this.getView().findViewById(R.id.memberCenterWalletLayout);
        memberCenterWalletLayout.setOnClickListener(v -> onRechargeClick(v));

        LinearLayout memberCenterHistoryLayout = this.getView().findViewById(R.id.memberCenterHistoryLayout);
        memberCenterHistoryLayout.setOnClickListener(v -> onHistoryClick(v));

        LinearLayout memberCenterPlanLayout = this.getView().findViewById(R.id.memberCenterPlanLayout);
        memberCenterPlanLayout.setOnClickListener(v -> onPlanClick(v));

        LinearLayout memberCenterCouponLayout = this.getView().findViewById(R.id.memberCenterCouponLayout);
        memberCenterCouponLayout.setOnClickListener(v -> onCouponClick(v));

        LinearLayout memberCenterTermsLayout = this.getView().findViewById(R.id.memberCenterTermsLayout);
        memberCenterTermsLayout.setOnClickListener(v -> onTermsClick(v));

        LinearLayout memberCenterPrivacyLayout = this.getView().findViewById(R.id.memberCenterPrivacyLayout);
        memberCenterPrivacyLayout.setOnClickListener(v -> onPrivacyClick(v));

        // 依方案類型決定是否顯示變更方案項目
        String type = IapMgr.getInstance().getDefaultPayType();

        // The plan row is hidden only when the default pay type is "20" or empty and the user is
        // already subscribed; type "20" while unsubscribed shows it, and any other type shows it
        // regardless of subscription.
        if("20".equalsIgnoreCase(type) || TextUtils.isEmpty(type)){
            if(IapMgr.getInstance().isSubscribed()){
                memberCenterPlanLayout.setVisibility(View.GONE);
            }
            else{
                memberCenterPlanLayout.setVisibility(View.VISIBLE);
            }
        }
        else{
            memberCenterPlanLayout.setVisibility(View.VISIBLE);
        }

        // 註冊引導
        relativeLayoutRegister = this.getView().findViewById(R.id.relativeLayoutRegister);
        // The banner holds two included variants; showRegisterEntry picks which one is visible.
        includeRegisterLayout = relativeLayoutRegister.findViewById(R.id.includeRegisterLayout);
        textRegisterTitle = includeRegisterLayout.findViewById(R.id.textRegisterTitle);
        textActionRegister = includeRegisterLayout.findViewById(R.id.textActionRegister);
        // In the first variant the action and dismiss image go to onRegisterActionClick and
        // onRegisterDismissClick.
        textActionRegister.setOnClickListener(v -> onRegisterActionClick(v));
        ImageView imageRegisterDismiss = includeRegisterLayout.findViewById(R.id.imageRegisterDismiss);
        imageRegisterDismiss.setOnClickListener(v -> onRegisterDismissClick(v));
        // 註冊引導2
        includeRegisterLayout2 = relativeLayoutRegister.findViewById(R.id.includeRegisterLayout2);
        textRegisterTitle2 = includeRegisterLayout2.findViewById(R.id.textRegisterTitle2);
        textActionRegister2 = includeRegisterLayout2.findViewById(R.id.textActionRegister2);
        // The second variant uses its own pair, onRegisterEntryClick and onRegisterCloseClick,
        // which do the same work for its views.
        textActionRegister2.setOnClickListener(v -> onRegisterEntryClick(v));
        ImageView imageRegisterDismiss2 = includeRegisterLayout2.findViewById(R.id.imageRegisterDismiss2);
        imageRegisterDismiss2.setOnClickListener(v -> onRegisterCloseClick(v));
    }

    /**
     * 顯示訂閱服務列表
     */
    private void onMoreClick(View v){
        // A tap is ignored once the fragment is leaving or hidden, or its activity is missing or
        // finishing, since the popup needs a live window.
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        // showServicePopup returns at once when no services are loaded.
        this.showServicePopup();
    }

    /**
     * 申辦服務或續訂
     */
    private void onRemindClick(View v){
        // Unlike the other rows there is no lifecycle check here; after closing the popup it picks
        // one action by priority.
        this.dismissPopup();

        ValueSVCRemindData valueSVCRemindData = TwmApplication.propertiesData.valueSVCRemind;

        // First priority: a shown value-service reminder opens its URL through openAction; with an
        // empty URL the tap does nothing.
        if (valueSVCRemindData != null && valueSVCRemindData.isShow()) {
            if(!TextUtils.isEmpty(TwmApplication.propertiesData.valueSVCRemind.getUrl())) {
                VodUtility.openAction(context, TwmApplication.propertiesData.valueSVCRemind.getUrl());
            }
        }
        else{
            // When the value-service reminder is absent or hidden, remind info is tried next, and
            // failing that the default pay type's URL opens in an external browser, with a
            // redirect token when a login is stored.
            RemindInfoData remindInfoData = TwmApplication.propertiesData.remindInfo;

            if (remindInfoData != null && remindInfoData.isShow()) {
                // Pay type "2" starts the price list's pay flow at once, using rootView as its
                // parent; the alert is kept in priceAlert so the next service-list result releases
                // it.
                if("2".equalsIgnoreCase(IapMgr.getInstance().resolvePayType())){
                    // 直接執行付費流程
                    priceAlert = new PriceListAlert2(context, rootView, null, "SVC", null, null);
                    priceAlert.startPayFlow(null, null, null, "");
                }
                else {
                    // Other pay types show the properties alert; its callback reloads properties
                    // through the host activity's handler.
                    VodUtility.showPropertiesAlert(context, () -> onRegisterEntryClickDialogHelper());
                }
            }
            else if(TwmApplication.getDefaultPayType() != null && !TextUtils.isEmpty(TwmApplication.getDefaultPayType().getUrl())){
                // 以外部瀏覽器開啟網址
                openBrowserUrl(TwmApplication.getDefaultPayType().getUrl());
            }
        }
    }

    /**
     * 進入設定
     */
    private void onSettingsClick(View v){
        // Same guard as the other menu rows: a leaving or hidden fragment, or a missing or
        // finishing activity, ends the tap.
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        // Each row closes the service popup before navigating so it is not left over the next
        // page.
        this.dismissPopup();

        // Each row hands null to CanvasMgr; the page opened depends only on which CanvasMgr method
        // is called.
        CanvasMgr.getInstance().openShopPage(null);
    }

    /**
     * 進入清單
     */
    private void onDetailsClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        // Reachable only when this row was made visible and wired, which needs feature "1" or "3"
        // at bind time.
        CanvasMgr.getInstance().openPurchaseHistoryPage(null);
    }

    /**
     * 進入帳號
     */
    private void onAccountClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        CanvasMgr.getInstance().openCategoryPage(null);
    }

    /**
     * 進入升級
     */
    public final void onUpgradeClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        CanvasMgr.getInstance().openHelpPage(null);
    }

    /**
     * 進入錢包
     */
    public final void onRechargeClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        CanvasMgr.getInstance().openNewsPage(null);
    }

    /**
     * 觀看紀錄
     */
    public final void onHistoryClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        CanvasMgr.getInstance().openBannerPage(null);
    }

    /**
     * 切換方案
     */
    public final void onPlanClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        // The row itself is visible according to the pay-type and subscription rule in bindViews.
        CanvasMgr.getInstance().openPlayerPage(null);
    }

    public final void onPopupItemClick(View v){
        // A tap on the popup's back image only closes the popup; the service rows themselves get
        // no listener.
        this.dismissPopup();
    }

    /**
     * 優惠券
     */
    public final void onCouponClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        CanvasMgr.getInstance().openListPage(null);
    }

    public final void showServicePopup(){
        // The method returns before inflating anything when the list, its services or the service
        // count is missing or empty.
        if(serviceList == null || serviceList.services == null || serviceList.services.isEmpty()) return;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.member_center_popup, null, false);
        // Measuring up front gives the content view a measured width, which the horizontal offset
        // below needs before the window is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Only phones wire the back image; on tablets it is left without a listener.
        if(!isTablet) {
            ImageView popupBackImageView = view.findViewById(R.id.memberCenterPopupBackImageView);
            popupBackImageView.setOnClickListener(v -> onPopupItemClick(v));
        }

        LinearLayout memberCenterPopupLinearLayout = view.findViewById(R.id.memberCenterPopupLinearLayout);

        // One item per service in list order, each showing serviceName.
        for(int i = 0; i < serviceList.services.size(); i += 1){
            SubscrService subscrService = (SubscrService) serviceList.services.get(i);

            View itemView = layoutInflater.inflate(R.layout.member_center_popup_item, null, false);
            TextView memberCenterPopupItemTextView = itemView.findViewById(R.id.memberCenterPopupItemTextView);
            memberCenterPopupItemTextView.setText(subscrService.serviceName);

            // The spacer under the last item is hidden so the list ends without a trailing gap;
            // with three services only index 2 loses it.
            if(i == serviceList.services.size() - 1){
                itemView.findViewById(R.id.memberCenterPopupItemSpace).setVisibility(View.GONE);
            }

            memberCenterPopupLinearLayout.addView(itemView);
        }

        // A window is built only when popupWindow is null, which is the state dismissPopup leaves
        // behind.
        if(popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }

        popupWindow.setOutsideTouchable(true);
        // Outside-touch dismissal takes effect once a background drawable is set, so an empty
        // BitmapDrawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset is minus the absolute half-difference of anchor and content widths: anchor
        // 40 and content 200 give (40-200)*0.5 = -80, kept as -80; anchor 100 and content 60 give
        // 20, flipped to -20, so the popup never shifts right. The y offset converts 0 dp, which
        // is 0 px.
        popupWindow.showAsDropDown(memberCenterActionImageView, (int)(((double)(memberCenterActionImageView.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth())*0.5) *(0 < ((double)(memberCenterActionImageView.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth())*0.5)?-1:1)), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,Resources.getSystem().getDisplayMetrics()));
    }

    public final void dismissPopup(){
        // 清除舊的
        if (popupWindow != null) {
            // Dismissing and then clearing the field lets showServicePopup, the click handlers and
            // onDestroyView call this at any time, even when no popup exists.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void onTermsClick(View v){
        // This guard also checks getContext because the tab launch and the string lookup below
        // need a context.
        if(isRemoving() || isHidden() || getContext() == null || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();

        // When a redirect token is fetched first, the tab opens from a later handler message, so
        // it can appear after this method returns.
        this.openCustomTabUrl("https://www.vod-portal.example/terms");

        // The screen view is logged at tap time, independent of whether the page actually opens.
        FirebaseManager.logScreenView(context.getString(R.string.canvas_terms), "MemberCenterFragment");

    }

    public final void onPrivacyClick(View v){
        if(isRemoving() || isHidden() || getActivity() == null || getActivity().isFinishing()) return;

        this.dismissPopup();
        // This URL already carries a query string, so a fetched token is appended after its
        // existing parameters.
        this.openCustomTabUrl("https://www.vod-portal.example/privacy-policy?nh=true&notValidateFlag=true");

        // Logged like the terms tap, with the privacy canvas string as the screen name.
        FirebaseManager.logScreenView(context.getString(R.string.canvas_privacy), "MemberCenterFragment");
    }

    /**
     * 以 Custom Tabs 開啟網址，已登入時先取得 redirectToken
     */
    private void openCustomTabUrl(String url){
        // A redirect token is requested only when both session and uid are stored. Otherwise the URL
        // opens as-is.
        if(!TextUtils.isEmpty(VodUtility.getSsoSession(context)) && !TextUtils.isEmpty(VodUtility.getUid(context))) {
            // The handler keeps the URL and launches the tab when the token request answers; a
            // non-success answer still opens the URL, just without a token.
            VodUtility.requestRedirectToken(context, new UrlOfCustomTabsIntentHandler(this, url));
            return;
        }

        // With no stored login the bare URL opens right away.
        launchCustomTab(null, url);
    }

    /**
     * 以外部瀏覽器開啟網址，已登入時先取得 redirectToken
     */
    private void openBrowserUrl(String url){
        // Same login test as openCustomTabUrl; only the launcher differs, an external view intent
        // instead of a custom tab.
        if(!TextUtils.isEmpty(VodUtility.getSsoSession(context)) && !TextUtils.isEmpty(VodUtility.getUid(context))) {
            VodUtility.requestRedirectToken(context, new UrlHandler(this, url));
            return;
        }

        launchBrowser(null, url);
    }

    private void launchCustomTab(String redirectToken, String url){
        // Late token callbacks also pass through here, so the fragment state is checked again
        // before launching.
        if(isRemoving() || isHidden() || getContext() == null || getActivity() == null || getActivity().isFinishing()) return;

        try {
            Uri uri = Uri.parse(url);
            // A non-empty token is added as the redirectToken query parameter; Uri.Builder encodes
            // it and keeps the existing parameters, while a null or empty token leaves the URI
            // unchanged.
            Uri target = !TextUtils.isEmpty(redirectToken) ? uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build() : uri;
            // Launch failures end in the catch and are only logged.
            new CustomTabsIntent.Builder().build().launchUrl(getContext(), target);
        }
        catch (Exception e){
            Timber.d(e);
        }
    }

    private void launchBrowser(String redirectToken, String url){
        // This launcher has no lifecycle check of its own; it starts the intent with the
        // fragment's context.
        try {
            Uri uri = Uri.parse(url);
            Uri target = !TextUtils.isEmpty(redirectToken) ? uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build() : uri;
            // An ACTION_VIEW intent lets the system choose the app that shows the page; an
            // exception when none exists is logged and swallowed.
            Intent intent = new Intent("android.intent.action.VIEW", target);
            context.startActivity(intent);
        }
        catch (Exception e){
            Timber.d(e);
        }
    }

    /**
     * 重新讀取設定資料
     */
    private void onRegisterEntryClickDialogHelper(){
        // Used as the properties alert callback; without a context no load can start.
        if(context == null) return;

        // The context is cast to Twm, so the host activity must be that class; results go to its
        // handler, not to this fragment's.
        new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, new Twm.FindMyVideoPropertiesHandler((Twm) context, false));
    }

    /**
     * onVisible
     */
    @Override
    public void onCanvasShown() {
        // Reloads everything the same way onResume does, but only while the second canvas is
        // active and this fragment is visible.
        if(!CanvasMgr.getInstance().isCanvas2Active()) return;

        if(this.isHidden() || this.isRemoving()) return;

        loadAllData();
    }

    /**
     * onUpdateTitle
     */
    @Override
    public void updateTitle() {
        // Without a context there is no title bar to set.
        if(context == null) return;

        // A title already parsed from the arguments is kept; only an empty one is replaced by the
        // default string.
        if(TextUtils.isEmpty(canvas_title)) {
            canvas_title = context.getString(R.string.canvas_title_member_center);
        }

        VodUtility.setTitleBar(context, canvas_title);
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read once and cached in argumentBundle.
        if(argumentBundle == null) {
            argumentBundle = getArguments();
        }

        // The inflated root is reused across view recreations, so bound views and listeners stay
        // with it.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_fragment, container, false);
        }

        ViewGroup parent = (ViewGroup)rootView.getParent();
        // A view can have only one parent, so a reused root still attached to its previous
        // container is detached first; adding it again otherwise throws IllegalStateException.
        if(parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * onActivityCreated
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding here runs after onCreateView has returned the root, so getView is set and the
        // lookups succeed.
        bindViews();

        try{
            if(getView() != null) {
                // Making the root focusable in touch mode and requesting focus lets it receive key
                // events; any failure is only logged.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        }
        catch(Exception e){
            Timber.d( e);
        }
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();

        if(!CanvasMgr.getInstance().isCanvas2Active()) return;

        if(this.isHidden() || this.isRemoving()) return;
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Outside the second canvas, or while hidden or removing, resume does nothing beyond the
        // super call.
        if(!CanvasMgr.getInstance().isCanvas2Active()) return;

        if(this.isHidden() || this.isRemoving()) return;

        try {
            Bundle arguments = this.getArguments();

            if(arguments != null) {
                // The title comes from the KEY_CANVAS_TITLE argument through parseTitle; a missing
                // key passes null to parseTitle.
                canvas_title = VodUtility.parseTitle(arguments.getString(VodUtility.KEY_CANVAS_TITLE));
            }
        }
        catch (Exception e){
            // Any exception while reading or parsing the argument falls back to the default title.
            canvas_title = context.getString(R.string.canvas_title_member_center);
        }

        // A null or empty parse result also falls back, so this path never sets an empty title.
        if(TextUtils.isEmpty(canvas_title)) {
            canvas_title = context.getString(R.string.canvas_title_member_center);
        }

        VodUtility.setTitleBar(context, canvas_title);

        // The resolved title is also used as the screen name in the analytics log.
        FirebaseManager.logScreenView(canvas_title, "MemberCenterFragment");

        // Every qualifying resume restarts the loads; reloadMemberInfo cancels any member-info
        // worker still running.
        this.loadAllData();
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * onStop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * onDestroyView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The popup is closed together with the view so it does not outlive the window it is
        // anchored to.
        dismissPopup();
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both workers are flagged and their queued results dropped, so no handler touches views
        // after destruction.
        this.cancelMemberInfoLoad();
        this.cancelServiceInfoLoad();

        if(find_registration_activity_entry != null){
            // Stops any registration-entry request still in progress.
            find_registration_activity_entry.stop();
        }
    }

    /**
     * 讀取所有資料
     */
    private void loadAllData(){
        // Member info loads alongside properties; the service list waits until properties arrive.
        this.reloadMemberInfo();

        // A fresh model is used per call; its completion message goes to
        // findMyVideoPropertiesAndDefaultPayTypeModelHandler.
        new FindMyVideoPropertiesAndDefaultPayTypeModel().start(context, findMyVideoPropertiesAndDefaultPayTypeModelHandler);
    }

    private void reloadMemberInfo(){
        // Cancelling first flags the previous worker and clears any result it already queued
        // before a new worker starts.
        this.cancelMemberInfoLoad();

        findMemberInfoByUidThread = new FindMemberInfoByUidThread();
        findMemberInfoByUidThread.start();
    }

    private void cancelMemberInfoLoad(){
        if(findMemberInfoByUidThread != null){
            // The worker reads this flag only before its request and before posting; the request
            // itself is not interrupted.
            findMemberInfoByUidThread.cancelled = true;
        }

        // A null token removes every pending callback and message on this handler.
        findMemberInfoByUidHandler.removeCallbacksAndMessages(null);
    }

    private void reloadServiceInfo(){
        this.cancelServiceInfoLoad();

        // Called only from the properties handler, so service data is fetched after properties
        // have loaded.
        findServiceInfoThread = new FindServiceInfoThread();
        findServiceInfoThread.start();
    }

    private void cancelServiceInfoLoad(){
        if(findServiceInfoThread != null){
            findServiceInfoThread.cancelled = true;
        }

        // Same as the member-info cancel: flag the worker, then clear the handler's queue.
        findServiceInfoHandler.removeCallbacksAndMessages(null);
    }

    public static class FindMyVideoPropertiesAndDefaultPayTypeModelHandler extends Handler{
        /**
         * The fragment is held weakly so a queued message does not keep a destroyed fragment
         * reachable.
         */
        public final WeakReference fragmentRef;

        public FindMyVideoPropertiesAndDefaultPayTypeModelHandler(MemberCenterFragment fragment){
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is ignored.
            if (fragmentRef.get() == null) return;

            MemberCenterFragment fragment = (MemberCenterFragment) fragmentRef.get();

            // The context is cast to Activity to test isFinishing; hidden or removing fragments
            // ignore the result, and the message content is never inspected, so any completion
            // triggers the steps below.
            if(fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

            // The service worker starts first, yet its result is handled only after this method
            // returns, because it posts to a handler on the same looper; updateRemindText has
            // therefore already set the reminder visibility that FindServiceInfoHandler reads.
            fragment.reloadServiceInfo();

            fragment.updateRemindText();

            // The registration entry is requested after every properties load, stopping any
            // earlier request.
            fragment.requestRegisterEntry();

            super.handleMessage(msg);
        }
    }

    public static class FindMemberInfoByUidHandler extends Handler {
        public final WeakReference fragmentRef;

        public FindMemberInfoByUidHandler(MemberCenterFragment fragment){
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;

            MemberCenterFragment fragment = (MemberCenterFragment) fragmentRef.get();

            if(fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving())return;

            // 5000 marks a found MemberInfo; the worker leaves 5001 when the lookup returns null
            // or throws, with the error text in obj.
            if(msg.what == 5000){
                fragment.memberInfo  = (MemberInfo)msg.obj;

                // Display name order is nickname, then the stored user name, then msisdn; an empty
                // nickname with a stored user name shows the user name.
                if(!TextUtils.isEmpty(fragment.memberInfo.getNickname())) {
                    fragment.memberCenterTitleTextView.setText(fragment.memberInfo.getNickname());
                }
                else{
                    String userName = VodUtility.getUserName(fragment.context);

                    if(!TextUtils.isEmpty(userName)){
                        fragment.memberCenterTitleTextView.setText(userName);
                    }
                    else {
                        fragment.memberCenterTitleTextView.setText(fragment.memberInfo.getMsisdn());
                    }
                }
            }
            else{
                // A failed load clears the title instead of keeping a previous name.
                fragment.memberCenterTitleTextView.setText("");
            }

            super.handleMessage(msg);
        }
    }

    public static class FindServiceInfoHandler extends Handler {
        public final WeakReference fragmentRef;

        public FindServiceInfoHandler(MemberCenterFragment fragment){
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;

            MemberCenterFragment fragment = (MemberCenterFragment) fragmentRef.get();

            // Unlike the other handlers, this one does not skip hidden or removing fragments; it
            // needs only a live, non-finishing activity.
            if(fragment.context == null || ((Activity) fragment.context).isFinishing()) return;

            if(fragment.priceAlert != null){
                // Every service result, success or failure, releases a pay-flow alert started from
                // the reminder.
                fragment.priceAlert.dismissAndRelease();
            }

            if(msg.what == 5000){
                fragment.serviceList = (SubscrServiceList)msg.obj;

                // All three header extras start hidden and are shown again below only when their
                // conditions hold, so nothing from a previous list lingers.
                fragment.memberCenterNameTextView.setVisibility(View.GONE);
                fragment.memberCenterIconImageView.setVisibility(View.GONE);
                fragment.memberCenterActionImageView.setVisibility(View.GONE);

                // A null list, null services or an empty list hide the header, and the
                // subscription row shows the not-subscribed string instead.
                if(fragment.serviceList == null || fragment.serviceList.services == null || fragment.serviceList.services.isEmpty()){
                    fragment.memberCenterTopLayout.setVisibility(View.GONE);
                    fragment.memberCenterSubscrLayout.setVisibility(View.VISIBLE);
                    fragment.memberCenterSubscrTextView.setText(R.string.not_subscription);
                }
                else{
                    // Only the first service drives the header; the others appear only in the
                    // popup.
                    SubscrService subscrService = (SubscrService) fragment.serviceList.services.get(0);

                    fragment.memberCenterTopLayout.setVisibility(View.VISIBLE);

                    // An empty name leaves the name view hidden from the reset above.
                    if(!TextUtils.isEmpty(subscrService.serviceName)){
                        fragment.memberCenterNameTextView.setText(subscrService.serviceName);
                        fragment.memberCenterNameTextView.setVisibility(View.VISIBLE);
                    }

                    // The icon link appears only for the service whose id matches the configured
                    // luxuryServiceId and that has a URL. The URL travels in the view tag so the click
                    // listener reads the current value.
                    if(TwmApplication.propertiesData != null && subscrService.storeServiceId.equalsIgnoreCase(TwmApplication.propertiesData.luxuryServiceId) && !TextUtils.isEmpty(subscrService.serviceTipLink)){
                        fragment.memberCenterIconImageView.setVisibility(View.VISIBLE);
                        fragment.memberCenterIconImageView.setTag(subscrService.serviceTipLink);
                        // The listener checks the activity again at click time, since the tap can
                        // come long after this result.
                        fragment.memberCenterIconImageView.setOnClickListener(v -> {
                            if(fragment.context != null && !((Activity) fragment.context).isFinishing()) {
                                fragment.openBrowserUrl((String) v.getTag());
                            }
                        });
                    }

                    // Two or more services show the action image that opens the popup; a single
                    // service leaves it hidden.
                    if(fragment.serviceList.services.size() >= 2){
                        fragment.memberCenterActionImageView.setVisibility(View.VISIBLE);
                    }

                    // Clears any not-subscribed text left by an earlier empty result.
                    fragment.memberCenterSubscrTextView.setText("");

                    // The row stays visible while the reminder is showing; it is hidden only when
                    // the reminder is GONE.
                    if(fragment.memberCenterRemindTextView.getVisibility() == View.GONE) {
                        fragment.memberCenterSubscrLayout.setVisibility(View.GONE);
                    }

                    // 變更標題樣式
                    if(TwmApplication.propertiesData != null &&
                            "Y".equalsIgnoreCase(TwmApplication.propertiesData.luxuryService) &&
                            VodUtility.hasFeature("1")) {
                        // The alternative header style applies only when luxuryService is "Y" and
                        // feature "1" is present.
                        fragment.applyStyle();
                    }
                }
            }
            else{
                // A failed load hides the header and clears the text, and the row follows the same
                // reminder rule.
                fragment.memberCenterTopLayout.setVisibility(View.GONE);
                fragment.memberCenterSubscrTextView.setText("");

                if(fragment.memberCenterRemindTextView.getVisibility() == View.GONE) {
                    fragment.memberCenterSubscrLayout.setVisibility(View.GONE);
                }
            }

            super.handleMessage(msg);
        }
    }

    public static class UrlHandler extends Handler {
        public final WeakReference fragmentRef;
        /**
         * Keeps the URL until the token request answers, when it is handed to launchBrowser.
         */
        public final WeakReference urlRef;

        public UrlHandler(MemberCenterFragment fragment, String url){
            this.fragmentRef = new WeakReference(fragment);
            this.urlRef = new WeakReference(url);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;

            MemberCenterFragment fragment = (MemberCenterFragment) fragmentRef.get();

            if(fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

            // A 5000 answer carries the token string in obj; any other code opens the URL without
            // a token.
            fragment.launchBrowser(msg.what == 5000 ? (String) msg.obj : null, (String) urlRef.get());

            super.handleMessage(msg);
        }
    }

    public static class UrlOfCustomTabsIntentHandler extends Handler {
        public final WeakReference fragmentRef;
        public final WeakReference urlRef;

        public UrlOfCustomTabsIntentHandler(MemberCenterFragment fragment, String url){
            this.fragmentRef = new WeakReference(fragment);
            this.urlRef = new WeakReference(url);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) return;

            MemberCenterFragment fragment = (MemberCenterFragment) fragmentRef.get();

            if(fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) return;

            // Same token rule as UrlHandler, but through launchCustomTab, which checks the
            // fragment again.
            fragment.launchCustomTab(msg.what == 5000 ? (String) msg.obj : null, (String) urlRef.get());

            super.handleMessage(msg);
        }
    }

    /**
     * An inner class, so it can read the fragment's context and post to its handler.
     */
    public class FindServiceInfoThread extends Thread {
        /**
         * Set by cancelServiceInfoLoad and read only before the request and before posting.
         */
        public boolean cancelled = false;

        @Override
        public void run(){
            Message message = new Message();
            // The message defaults to failure; only a non-null list switches it to 5000.
            message.what = 5001;

            try {
                if (cancelled) {
                    return;
                }

                String uid = VodUtility.getUid(context);
                String phone = VodUtility.getSsoSession(context);

                // Runs on the worker thread with the stored uid and session values.
                SubscrServiceList subscrServiceList = twmGwDaoImpl.getInstance().findSubscrServiceList(uid, phone);

                if (subscrServiceList != null) {
                    message.what = 5000;
                    message.obj = subscrServiceList;
                }
            } catch (Exception e) {
                Timber.d( e);
                // On an exception the code stays 5001 and the message text rides in obj; the
                // handler treats this as a failure and does not read it.
                message.obj = e.getMessage();
            }

            // The result is sent only if no cancel arrived while the request was running.
            if (!cancelled) findServiceInfoHandler.sendMessage(message);
        }
    }

    public class FindMemberInfoByUidThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run(){
            Message message = new Message();
            message.what = 5001;

            try {
                // A thread cancelled before it starts posts nothing. A result
                // computed after cancellation is not posted.
                if (cancelled) {
                    return;
                }

                String uid = VodUtility.getUid(context);
                String phone = VodUtility.getSsoSession(context);

                // The same stored uid and session values feed the member lookup.
                MemberInfo memberInfo = twmGwDaoImpl.getInstance().findMemberInfoByUid(uid, phone, "Y");

                if (memberInfo != null) {
                    message.what = 5000;
                    message.obj = memberInfo;
                }
            } catch (Exception e) {
                Timber.d( e);
                message.obj = e.getMessage();
            }

            if (!cancelled) findMemberInfoByUidHandler.sendMessage(message);
        }
    }

    public void updateRemindText(){
        // Changing views needs a live, non-finishing activity.
        if(context == null || ((Activity) context).isFinishing()) return;

        boolean bChangedVisibilty = false;

        // For account type "1" the reminder is hidden and nothing else changes; the subscription
        // row keeps its current visibility.
        if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
            memberCenterRemindTextView.setVisibility(View.GONE);
            return;
        }

        // Priority order is the value-service reminder, then remind info, then the upgrade prompt
        // when feature "2" is present; each of the first two shows both the row and the reminder
        // with the configured text.
        if(TwmApplication.propertiesData != null && TwmApplication.propertiesData.valueSVCRemind != null && TwmApplication.propertiesData.valueSVCRemind.isShow()){
            memberCenterSubscrLayout.setVisibility(View.VISIBLE);
            memberCenterRemindTextView.setVisibility(View.VISIBLE);
            memberCenterRemindTextView.setText(TwmApplication.propertiesData.valueSVCRemind.getText());
            bChangedVisibilty = true;
        }
        else if(TwmApplication.propertiesData != null && TwmApplication.propertiesData.remindInfo != null && TwmApplication.propertiesData.remindInfo.isShow()){
            memberCenterSubscrLayout.setVisibility(View.VISIBLE);
            memberCenterRemindTextView.setVisibility(View.VISIBLE);
            memberCenterRemindTextView.setText(TwmApplication.propertiesData.remindInfo.getText());
            bChangedVisibilty = true;
        } else if (VodUtility.hasFeature("2")) {
            // This branch shows the reminder with the upgrade string and button background but
            // leaves the row's visibility as it is.
            memberCenterRemindTextView.setVisibility(View.VISIBLE);
            memberCenterRemindTextView.setText(context.getString(R.string.canvas_upgrade));
            memberCenterRemindTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.vod_button_selector));
            bChangedVisibilty = true;
        }

        // When no branch matched, the reminder is hidden.
        if(!bChangedVisibilty) {
            memberCenterRemindTextView.setVisibility(View.GONE);
        }
    }

    private void requestRegisterEntry(){
        // The model is created on first use; on later calls the previous request is stopped before
        // the same model restarts.
        if(find_registration_activity_entry == null){
            find_registration_activity_entry = new FindRegisterActivityEntryModel();
        }
        else{
            find_registration_activity_entry.stop();
        }

        find_registration_activity_entry.start(context, new FindRegisterActivityEntryDelegate() {
            @Override
            public void onFindRegisterActivityEntryComplete(RegisterActivityEntry response) {
                // The answer arrives later, so the fragment and activity are checked again before
                // the banner changes.
                if(context == null || ((Activity) context).isFinishing() || isRemoving() || isHidden()) return;

                showRegisterEntry(response);
            }
        });
    }

    public void showRegisterEntry(RegisterActivityEntry response){
        if(context == null || ((Activity) context).isFinishing() || isHidden() || isRemoving()) return;

        // A null response hides the whole banner.
        if(response == null && relativeLayoutRegister != null){
            relativeLayoutRegister.setVisibility(View.GONE);
            return;
        }

        if(relativeLayoutRegister != null) {
            relativeLayoutRegister.setVisibility(View.VISIBLE);
        }

        if(response != null) {
            // Both variants get the title so either one can be shown.
            textRegisterTitle.setText(response.title);
            textRegisterTitle2.setText(response.title);

            // blackCardLimited "Y" selects variant two; the response becomes the tag of the
            // visible action view so its click handler can read the activity id.
            if ("Y".equalsIgnoreCase(response.blackCardLimited)) {
                includeRegisterLayout.setVisibility(View.GONE);
                textActionRegister2.setTag(response);
                includeRegisterLayout2.setVisibility(View.VISIBLE);
            } else {
                includeRegisterLayout.setVisibility(View.VISIBLE);
                textActionRegister.setTag(response);
                includeRegisterLayout2.setVisibility(View.GONE);
            }
        }
    }

    public final void onRegisterDismissClick(View v){
        if(context == null || ((Activity) context).isFinishing() || isRemoving() || isHidden()) return;

        FirebaseManager.logActionEvent("Click", getString(R.string.ga_canvas_register_close), null);
        // Hides the banner until the next showRegisterEntry call shows it again.
        relativeLayoutRegister.setVisibility(View.GONE);
    }

    public final void onRegisterActionClick(View v){
        if(context == null || ((Activity) context).isFinishing() || isRemoving() || isHidden()) return;

        FirebaseManager.logActionEvent("Click", getString(R.string.ga_canvas_register_action), null);

        // With no tag, meaning no entry was shown in this variant, the tap is logged but opens
        // nothing.
        if(v.getTag() != null) {
            String vid = "ra:main";
            RegisterActivityEntry response = (RegisterActivityEntry) v.getTag();

            // The action target is "ra:" plus actyId, so actyId "123" gives "ra:123"; an empty id
            // keeps "ra:main".
            if(!TextUtils.isEmpty(response.actyId)){
                vid = "ra:" + response.actyId;
            }

            VodUtility.openAction(context, vid);
        }
    }

    public final void onRegisterCloseClick(View v){
        if(context == null || ((Activity) context).isFinishing() || isRemoving() || isHidden()) return;

        FirebaseManager.logActionEvent("Click", getString(R.string.ga_canvas_register_close), null);
        // Same effect as onRegisterDismissClick, wired to the second variant's close image.
        relativeLayoutRegister.setVisibility(View.GONE);
    }

    private void onRegisterEntryClick(View v){
        if(context == null || ((Activity) context).isFinishing() || isRemoving() || isHidden()) return;

        FirebaseManager.logActionEvent("Click", getString(R.string.ga_canvas_register_action), null);

        if(v.getTag() != null) {
            String vid = "ra:main";
            RegisterActivityEntry response = (RegisterActivityEntry) v.getTag();

            // Same target rule as onRegisterActionClick: "ra:" plus actyId, or "ra:main" when the
            // id is empty.
            if(!TextUtils.isEmpty(response.actyId)){
                vid = "ra:" + response.actyId;
            }

            VodUtility.openAction(context, vid);
        }
    }

    public final void applyStyle() {
        // The styled views are looked up from the root, so nothing happens without a view.
        if(getView() == null) return;

        LinearLayout includeMemberCenterTop = getView().findViewById(R.id.includeMemberCenterTop);
        TextView memberCenterBadgeTextView = getView().findViewById(R.id.memberCenterBadgeTextView);

        // Tablets and phones get different header backgrounds.
        if(isTablet) {
            includeMemberCenterTop.setBackground(ContextCompat.getDrawable(context, R.drawable.vod_tv_member_center_top_bg));
        }
        else{
            includeMemberCenterTop.setBackground(ContextCompat.getDrawable(context, R.drawable.vod_member_center_top_bg));
        }

        // Badge
        memberCenterBadgeTextView.setVisibility(View.VISIBLE);

        // Title and service name get darker text colours to match the styled header.
        memberCenterTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.vod_color_393939));
        memberCenterNameTextView.setTextColor(ContextCompat.getColor(context, R.color.vod_color_333333));
    }
}
