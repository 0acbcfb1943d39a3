/*
 * Coordinates two page layers inside one activity: canvas1, built over the tab strip and the main
 * fragment container, shows menu pages, while canvas2, built over the whole layout, shows pages in
 * front of it and takes precedence whenever its container is visible. One shared instance holds
 * the activity, both layers, a mode flag and a pending bundle; init must run before the page
 * methods, and release drops everything. The open...Page methods check that the activity is alive,
 * the network and sometimes the login, then pause canvas1 and pass the bundle to one canvas2 page.
 * The route and home methods go the other way, hiding canvas2 and switching canvas1's menu. Back
 * handling picks between the cast play page, canvas2 and an exit prompt.
 */
package com.ixvinix.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.control.Canvas1Control;
import com.ixvinix.control.Canvas2Control;
import com.ixvinix.custom.PagerSlidingTabStrip;
import com.ixvinix.fragment.BaseFragment;
import com.ixvinix.hashtag.presentation.fragment.HashTagFragment;
import com.ixvinix.myVideo.R;
import com.ixvinix.purchase.history.presentation.fragment.PurchaseHistoryFragment;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxMenu;

import java.util.List;

public class CanvasMgr {
    /**
     * Shared instance, created lazily by getInstance and set back to null by release, so it does
     * not live for the whole process.
     */
    public static CanvasMgr Instance;

    /**
     * Activity given to init. Every guard casts it to Activity, so a non-Activity context makes
     * those calls throw ClassCastException; null means init has not run or release has, and the
     * guarded methods then do nothing at all.
     */
    public Context context = null;

    /**
     * Arguments for the next page opened outside the canvases (the sub-account activity). Set by
     * SettingPageFragment2, read by VodUtility.openSubAccountPage.
     */
    public Bundle pendingBundle = null;

    /**
     * Set together with context in init and cleared together in release, so a non-null context
     * implies both canvases exist; methods without a context check (onResumeCanvas,
     * isCanvas1Active, isCanvas2Active, getCanvas1Fragment) need init to have run.
     */
    public Canvas1Control canvas1 = null;
    public Canvas2Control canvas2 = null;

    /**
     * Copied from init and also handed to Canvas2Control. Only openTagPage and
     * openPurchaseHistoryPage read it here: when true they open their page as a standalone
     * fragment on the current fragment's activity instead of going through canvas2.
     */
    public boolean fragmentMode = false;

    /**
     * Creates the instance on first call; a fresh instance, such as the one built right after
     * release, has null context and canvases until init runs on it.
     */
    public static CanvasMgr getInstance() {
        if (Instance == null) {
            Instance = new CanvasMgr();
        }
        return Instance;
    }

    /**
     * Shape shared by the open...Page methods: a null context or finishing activity makes the call
     * a silent no-op, and with no network the error dialog is shown and nothing else happens.
     * Network only, no login check; the bundle goes to canvas2's showFreeListPage.
     */
    public void openChannelPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            // Pausing canvas1 comes after every check, so a rejected request leaves the current
            // canvas1 page running; canvas2 then shows its page in front.
            canvas1.pauseFragment();
            canvas2.showFreeListPage(bundle);
        }
    }

    /**
     * Network only, no login check; the bundle goes to canvas2's showLimitPreferExplain.
     */
    public void openProgramPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showLimitPreferExplain(bundle);
        }
    }

    /**
     * Network only, no login check; the bundle goes to canvas2's showFilterPage.
     */
    public void openSearchPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showFilterPage(bundle);
        }
    }

    /**
     * Network only. canvas1 is paused before the mode branch, so it is paused in both modes.
     */
    public void openTagPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            // In fragment mode canvas2 is bypassed: HashTagFragment opens on the activity of
            // getCurrentFragment, which is canvas2's fragment when its container is visible and
            // canvas1's otherwise, with tag_name and tag_list read from the bundle and an empty
            // last argument.
            if (fragmentMode) {
                HashTagFragment.show(getCurrentFragment().requireActivity(),
                        bundle.getString("tag_name"), bundle.getStringArrayList("tag_list"), "");
            } else {
                canvas2.showHashtagPage(bundle);
            }
        }
    }

    /**
     * Needs network and login. Example: online but logged out, the first check passes, the login
     * dialog appears, and canvas1 is never paused. The bundle goes to canvas2's showChangeEmail.
     */
    public void openHistoryPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showChangeEmail(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showMailBoxMeta.
     */
    public void openSeriesPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMailBoxMeta(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showContactBirthday.
     */
    public void openCommentPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showContactBirthday(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showRegisterActivity.
     */
    public void openOfferPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRegisterActivity(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showMailBoxPage.
     */
    public void openRecordPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMailBoxPage(bundle);
        }
    }

    /**
     * Network only, no login check; the bundle goes to canvas2's showFavoritePage.
     */
    public void openFavoritePage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showFavoritePage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showPlayRecordPage.
     */
    public void openBannerPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showPlayRecordPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showLimitPreferDetailed.
     */
    public void openRankPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showLimitPreferDetailed(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showRankMenu.
     */
    public void openEventPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRankMenu(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showRankListPage, a different canvas2 method from
     * the showRankList used by openWatchPage.
     */
    public void openTopicPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRankListPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showRankList.
     */
    public void openWatchPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRankList(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showPromotionArea.
     */
    public void openRecommendPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showPromotionArea(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showServiceAnnMeta.
     */
    public void openGamePage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showServiceAnnMeta(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showContactEmail.
     */
    public void openCardPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showContactEmail(bundle);
        }
    }

    /**
     * Network only; canvas2's showToViewPage is also the target of openVipPage, with the same
     * checks.
     */
    public void openDownloadPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showToViewPage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showDeleteAccount.
     */
    public void openVideoPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showDeleteAccount(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showExchangeRedeem.
     */
    public void openListPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showExchangeRedeem(bundle);
        }
    }

    /**
     * Same checks and same canvas2 target as openDownloadPage, so the two differ only in name.
     */
    public void openVipPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showToViewPage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showSearch.
     */
    public void openCheckoutPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showSearch(bundle);
        }
    }

    /**
     * Needs network and login, yet shows the same canvas2 page as openOfflinePage and
     * openLocalPage, which check neither.
     */
    public void openCouponPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRentListPage2(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showMonthListPage.
     */
    public void openAccountPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMonthListPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showMetaPage.
     */
    public void openOrderPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMetaPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showServiceAnnPage.
     */
    public void openReportPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showServiceAnnPage(bundle);
        }
    }

    /**
     * Needs network and login; same canvas2 target, showOpinionPage, and same checks as
     * openFeedbackPage.
     */
    public void openMemberPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showOpinionPage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showChangePwd.
     */
    public void openAccountInfoPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showChangePwd(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showCollationMetaPage.
     */
    public void openAgreementPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showCollationMetaPage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showRebateRecord.
     */
    public void openMemberCardPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showRebateRecord(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showContactPhone.
     */
    public void openContactPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showContactPhone(bundle);
        }
    }

    /**
     * Network only, no login check; the bundle goes to canvas2's showSigninPage.
     */
    public void openNoticePage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showSigninPage(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showPersonSetting.
     */
    public void openCategoryPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showPersonSetting(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showPaySetting.
     */
    public void openPlayerPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showPaySetting(bundle);
        }
    }

    /**
     * Needs network and login; canvas1 is paused before the mode branch, so both modes pause it.
     */
    public void openPurchaseHistoryPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            // In fragment mode the bundle is not used: PurchaseHistoryFragment opens as a dialog
            // on the activity of the front fragment, with an empty string argument, and canvas2 is
            // left alone.
            if (fragmentMode) {
                PurchaseHistoryFragment.showDialog(getCurrentFragment().requireActivity(), "");
            } else {
                canvas2.showPurchaseRecord(bundle);
            }
        }
    }


    /**
     * Needs network and login; the bundle goes to canvas2's showMyServices.
     */
    public void openHelpPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMyServices(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showMyVideoBalance.
     */
    public void openNewsPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMyVideoBalance(bundle);
        }
    }

    /**
     * Needs network and login; the bundle goes to canvas2's showMemberCenter.
     */
    public void openSettingsPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMemberCenter(bundle);
        }
    }

    /**
     * No network or login check, so it still opens offline; only a live activity is required.
     */
    public void openShopPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            canvas1.pauseFragment();
            canvas2.showSettingPage2(bundle);
        }
    }

    /**
     * Needs network and login, so a logged-out caller gets the login dialog and canvas2's
     * showAccountBinding is not reached.
     */
    public void openLoginPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showAccountBinding(bundle);
        }
    }

    /**
     * Needs network and login; identical in effect to openMemberPage.
     */
    public void openFeedbackPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showOpinionPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showPromotionMetaPage.
     */
    public void openInfoPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showPromotionMetaPage(bundle);
        }
    }

    /**
     * Network only; the bundle goes to canvas2's showMaybeYouLove.
     */
    public void openDetailPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showMaybeYouLove(bundle);
        }
    }

    /**
     * No network or login check; openLocalPage does exactly the same, and openCouponPage reaches
     * the same canvas2 page with both checks.
     */
    public void openOfflinePage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            canvas1.pauseFragment();
            canvas2.showRentListPage2(bundle);
        }
    }

    /**
     * No network or login check; same steps as openOfflinePage.
     */
    public void openLocalPage(Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            canvas1.pauseFragment();
            canvas2.showRentListPage2(bundle);
        }
    }

    /**
     * Generic form of the open...Page methods: the caller supplies the fragment and its tag for
     * canvas2 to show, behind both the network and login checks.
     */
    public void openPageWithFragment(Bundle bundle, Fragment fragment, String tag) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            if (!VodUtility.isLoggedIn(context)) {
                VodAlert.getInstance().showLoginDialog(context, false);
                return;
            }

            canvas1.pauseFragment();
            canvas2.showFragment(bundle, fragment, tag);
        }
    }

    /**
     * Reverse of the open...Page methods: canvas2 is hidden first so that canvas1's first menu
     * page is the one in front. Needs network, no login.
     */
    public void showCanvas1Home() {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas2.setCanvasVisible(false);
            canvas1.showFirstMenu();
        }
    }

    /**
     * Hides canvas2, then asks canvas1 for the menu whose key matches route; when showMenuByKey
     * returns false for a route it doesn't accept, canvas1 falls back to its first menu, so the
     * call never leaves the screen on the hidden canvas2.
     */
    public void openRoute(String route, Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas2.setCanvasVisible(false);

            if (!canvas1.showMenuByKey(route, bundle)) {
                canvas1.showFirstMenu();
            }
        }
    }

    /**
     * Same as openRoute, except the route is matched by menu name through showMenuByName, with the
     * same first-menu fallback.
     */
    public void openNamedRoute(String route, Bundle bundle) {

        if (context != null && !((Activity) context).isFinishing()) {
            if (!VodUtility.isNetworkAvailable(context)) {
                VodAlert.getInstance().showNetworkErrorDialog(context, false);
                return;
            }

            canvas2.setCanvasVisible(false);

            if (!canvas1.showMenuByName(route, bundle)) {
                canvas1.showFirstMenu();
            }
        }
    }

    /**
     * Null before init or after release; otherwise whatever menu canvas1 reports as current.
     */
    public UxMenu getUxMenu() {
        if (canvas1 != null) {
            return canvas1.getCurrentMenu();
        }
        return null;
    }

    /**
     * Must run before the page methods. The two views are looked up inside the given layout, so
     * that layout must contain R.id.tabs and R.id.main_fragment_container; canvas2 receives the
     * whole layout and the mode flag.
     */
    public void init(Context context, RelativeLayout layout, boolean fragmentMode) {

        this.context = context;
        this.fragmentMode = fragmentMode;

        PagerSlidingTabStrip tabStrip = layout.findViewById(R.id.tabs);
        FragmentContainerView container = layout.findViewById(R.id.main_fragment_container);
        canvas1 = new Canvas1Control(this.context, tabStrip, container);

        canvas2 = new Canvas2Control(this.context, layout, fragmentMode);
    }

    /**
     * Restarts canvas2's current fragment; skipped when the activity is gone or canvas2 has not
     * been built.
     */
    public void onResumeCanvas2() {
        if (context != null && !((Activity) context).isFinishing()) {
            if (canvas2 != null) {
                canvas2.restartCurrentFragment();
            }
        }
    }

    /**
     * Resumes only the layer in front. Requires init, since canvas2 is read without a null check.
     */
    public void onResumeCanvas() {
        if (canvas2.isContainerVisible()) {
            // canvas2's fragment is told it is visible only if it exists, is attached, not hidden,
            // not being removed, and is a BaseFragment; any other case does nothing, and canvas1
            // is not resumed instead.
            if (canvas2.getCurrentFragment() != null && !canvas2.getCurrentFragment().isDetached()
                    && !canvas2.getCurrentFragment().isHidden() && !canvas2.getCurrentFragment().isRemoving()) {
                if (canvas2.getCurrentFragment() instanceof BaseFragment) {
                    ((BaseFragment) canvas2.getCurrentFragment()).onPageVisible();
                }
            }
        } else {
            canvas1.resumeFragment();
        }
    }

    /**
     * True only when canvas2's container is hidden and the cast play page is not showing;
     * isCanvas2Active differs only in wanting the container visible, so while the play page shows
     * both return false.
     */
    public boolean isCanvas1Active() {
        return !canvas2.isContainerVisible() && !CastMediaPlayerManager.getInstance().isPlayPageShowing();
    }

    public boolean isCanvas2Active() {
        return canvas2.isContainerVisible() && !CastMediaPlayerManager.getInstance().isPlayPageShowing();
    }

    /**
     * Requires init; canvas1 is read without a null check, unlike getCanvas2Fragment.
     */
    public Fragment getCanvas1Fragment() {
        return canvas1.findCurrentFragment();
    }

    public Fragment getCanvas2Fragment() {
        if (canvas2 == null)
            return null;
        return canvas2.getCurrentFragment();
    }

    /**
     * Front layer first: canvas2's fragment whenever its container is visible, even if that
     * fragment is null, without falling back to canvas1; otherwise canvas1's fragment, and null
     * before init.
     */
    public Fragment getCurrentFragment() {
        if (canvas2 != null && canvas2.isContainerVisible()) {
            return canvas2.getCurrentFragment();
        }

        if (canvas1 != null) {
            return canvas1.findCurrentFragment();
        }

        return null;
    }

    /**
     * Returns to canvas1's root: hides canvas2, resumes canvas1's fragment, then clears canvas1's
     * stack. Unlike showCanvas1Home there is no network check.
     */
    public void resetCanvases() {
        if (context != null && !((Activity) context).isFinishing()) {
            canvas2.setCanvasVisible(false);
            canvas1.resumeFragment();
            canvas1.clearStack();
        }
    }

    /**
     * The bundle stays until replaced or until release; getPendingBundle reads it without clearing
     * it, so a second read returns the same bundle.
     */
    public void setPendingBundle(Bundle bundle) {
        pendingBundle = bundle;
    }

    public Bundle getPendingBundle() {
        return pendingBundle;
    }

    /**
     * The cast play page is the player the canvases cover. Closing it leaves the persistent bar,
     * so the cast session keeps going; reloading shows the page again with the receiver's volume.
     */
    public boolean isPlayerShowing() {
        return CastMediaPlayerManager.getInstance().isPlayPageShowing();
    }

    public void closePlayer() {
        // Same call handleBack makes when back is pressed on the cast play page.
        CastMediaPlayerManager.getInstance().showPersistentBar();
    }

    public void reloadPlayer() {
        CastMediaPlayerManager.getInstance().showPlayPage();
    }

    /**
     * Called when the activity finishes: drops the activity, both canvases and the shared
     * instance, so the next getInstance starts empty until init runs again.
     */
    public void release() {
        context = null;
        canvas1 = null;
        canvas2 = null;
        pendingBundle = null;
        // Clearing Instance makes the next getInstance build a new object; anyone still holding
        // the old reference sees null context and canvases, so its guarded methods turn into
        // no-ops.
        Instance = null;
    }

    /**
     * Null-safe; unlike showCanvas1Home it neither shows canvas1's first menu nor resumes canvas1.
     */
    public void hideCanvas2() {
        if (canvas2 != null) {
            canvas2.setCanvasVisible(false);
        }
    }

    /**
     * Acts only when canvas1 is in front, per isCanvas1Active; while canvas2 or the cast play page
     * is up nothing happens.
     */
    public void refreshCanvas1() {
        if (!isCanvas1Active())
            return;

        canvas1.pauseFragment();
    }

    /**
     * Clears canvas1's stack only when canvas1 is in front, the same gate as refreshCanvas1.
     */
    public void clearCanvas1Stack() {
        if (!isCanvas1Active())
            return;

        canvas1.clearStack();
    }

    /**
     * Passes the raw list to canvas1 unchanged; a no-op before init or after release.
     */
    public void setCanvas1Items(List menus) {
        if (canvas1 != null) {
            canvas1.setMenus(menus);
        }
    }

    /**
     * Decides what one back press does, in priority order: exit prompt flags, then the cast play
     * page, then canvas2, then the exit prompt. consumeBack runs the same branches and also
     * returns a result.
     */
    public void handleBack() {

        if (context == null)
            return;

        // Either flag short-circuits everything below: the exit confirmation shows even if the
        // cast play page or canvas2 is up.
        if (VodUtility.promptOnBack || VodUtility.forcePromptOnBack) {
            VodAlert.getInstance().showExitConfirmDialog(context);
            return;
        }

        // All three cast conditions must hold; the play page is collapsed to the persistent bar,
        // and the layer that becomes visible is refreshed: canvas1 is resumed and its stack
        // cleared, or canvas2's BaseFragment is told it is visible.
        if (CastConnectionManager.getInstance().isConnected()
                && CastMediaPlayerManager.getInstance().isActive() && CastMediaPlayerManager.getInstance().isPlayPageShowing()) {
            CastMediaPlayerManager.getInstance().showPersistentBar();
            if (!canvas2.isContainerVisible()) {
                canvas1.resumeFragment();
                canvas1.clearStack();
            } else {
                if (canvas2.getCurrentFragment() != null && canvas2.getCurrentFragment() instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) canvas2.getCurrentFragment();
                    baseFragment.onPageVisible();
                }
            }
        } else {
            // Set on every non-cast back press before branching, whether or not the exit prompt
            // follows.
            VodUtility.lastAction = 1;
            if (!canvas2.isContainerVisible()) {

                VodAlert.getInstance().showExitConfirmDialog(context);
            } else {
                // isCanvas1Active is checked after canvas2 handles back, so canvas1 is resumed and
                // its stack cleared only when that back press hid canvas2's container.
                canvas2.handleBack();
                if (isCanvas1Active()) {
                    canvas1.resumeFragment();
                    canvas1.clearStack();
                }
            }
        }
    }

    /**
     * Runs the same steps as handleBack, but reports whether the press was handled: false only
     * when context is null, true on every other path, including when the exit prompt is shown.
     */
    public boolean consumeBack() {
        if (context == null)
            return false;

        if (VodUtility.promptOnBack || VodUtility.forcePromptOnBack) {
            VodAlert.getInstance().showExitConfirmDialog(context);
            return true;
        }

        if (CastConnectionManager.getInstance().isConnected()
                && CastMediaPlayerManager.getInstance().isActive() && CastMediaPlayerManager.getInstance().isPlayPageShowing()) {
            CastMediaPlayerManager.getInstance().showPersistentBar();
            if (!canvas2.isContainerVisible()) {
                canvas1.resumeFragment();
                canvas1.clearStack();
            } else {
                if (canvas2.getCurrentFragment() != null && canvas2.getCurrentFragment() instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) canvas2.getCurrentFragment();
                    baseFragment.onPageVisible();
                }
            }
        } else {
            VodUtility.lastAction = 1;
            if (!canvas2.isContainerVisible()) {

                VodAlert.getInstance().showExitConfirmDialog(context);
            } else {
                canvas2.handleBack();
                if (isCanvas1Active()) {
                    canvas1.resumeFragment();
                    canvas1.clearStack();
                }
            }
        }
        return true;
    }
}
