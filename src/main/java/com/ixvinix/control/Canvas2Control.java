/*
 * Runs a stack of full-screen pages (fragments) inside a canvas container in the activity's root
 * layout. Each show method creates a page and passes it to pushFragment, which adds it on top,
 * hides the previous page, records it on the back stack under its tag and makes the canvas
 * visible. handleBack lets certain pages consume the press, pops one entry when at least two
 * exist, recovers the new top page by the entry name and notifies it; otherwise it closes the
 * canvas through setCanvasVisible(false), which empties the stack. currentFragment caches the
 * visible page and must stay in step with the back stack, because push, back and restart all read
 * it. In wide layout, on API 31 and above, views behind the canvas are blurred on each push, and
 * the blur is cleared when the canvas closes.
 */
package com.ixvinix.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvinix.fragment.AccountBindingFragment;
import com.ixvinix.fragment.BaseFragment;
import com.ixvinix.fragment.ChangePwdFragment;
import com.ixvinix.fragment.CollationMetaPageFragment;
import com.ixvinix.fragment.ContactBirthdayFragment;
import com.ixvinix.fragment.ContactEmailFragment;
import com.ixvinix.fragment.ContactPhoneFragment;
import com.ixvinix.fragment.DeleteAccountFragment;
import com.ixvinix.fragment.ExChangeRedeemPageFragment;
import com.ixvinix.fragment.FavoritePageFragment;
import com.ixvinix.fragment.FilterPageFragment;
import com.ixvinix.fragment.FreeListPageFragment;
import com.ixvinix.fragment.HashtagPageFragment;
import com.ixvinix.fragment.LimitPreferDetailedFragment;
import com.ixvinix.fragment.LimitPreferExplainFragment;
import com.ixvinix.fragment.MailBoxMetaFragment;
import com.ixvinix.fragment.MailBoxPageFragment;
import com.ixvinix.fragment.MemberCenterFragment;
import com.ixvinix.fragment.MetaPageFragment;
import com.ixvinix.fragment.MonthListPageFragment;
import com.ixvinix.fragment.MyServicesFragment;
import com.ixvinix.fragment.MyVideoBalanceFragment;
import com.ixvinix.fragment.OpinionPageFragment;
import com.ixvinix.fragment.PaySettingFragment;
import com.ixvinix.fragment.PlayRecordPageFragment;
import com.ixvinix.fragment.PromotionAreaFragment;
import com.ixvinix.fragment.PromotionMetaPageFragment;
import com.ixvinix.fragment.PurchaseRecordFragment;
import com.ixvinix.fragment.RankListPageFragment;
import com.ixvinix.fragment.RankMenuFragment;
import com.ixvinix.fragment.RebateRecordFragment;
import com.ixvinix.fragment.RegisterActivityFragment;
import com.ixvinix.fragment.RentListPageFragment2;
import com.ixvinix.fragment.SMPMaybeYouLoveFragment;
import com.ixvinix.fragment.SearchFragment2;
import com.ixvinix.fragment.SearchNextPageFragment;
import com.ixvinix.fragment.ServiceAnnMetaFragment;
import com.ixvinix.fragment.ServiceAnnPageFragment;
import com.ixvinix.fragment.SettingPageFragment2;
import com.ixvinix.fragment.SigninPageFragment;
import com.ixvinix.fragment.SubAccountLock;
import com.ixvinix.fragment.ToViewPageFragment;
import com.ixvinix.fragment.UxRedirectFragment;
import com.ixvinix.manager.PlayProgressBarInfoMgr;
import com.ixvinix.membercenter.personSetting.presentation.fragment.ChangeEmailFragment;
import com.ixvinix.membercenter.personSetting.presentation.fragment.PersonSettingFragment;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.myVideo.WebViewTransfer;
import com.ixvinix.ranklist.presentation.fragment.RankListFragment;
import com.ixvinix.search.presentation.fragment.SearchFragment;

public class Canvas2Control {

    /**
     * Must be a FragmentActivity for the constructor's cast, and setCanvasVisible(false) casts it
     * to Twm, so the same object has to be both.
     */
    public final Context context;
    public final FragmentManager fragmentManager;
    /**
     * Top page as last set by pushFragment or handleBack; null before the first push, after the
     * canvas closes, and briefly during restartCurrentFragment.
     */
    public Fragment currentFragment = null;

    // 用來標記「本次回上一頁」需要跳過 onResume() 的旗標
    public boolean skipNextResume = false;

    /**
     * Null when the root layout has no canvas_container; the visibility and back methods then
     * return without doing anything.
     */
    public LinearLayout container;
    /**
     * These three views are looked up only when useWideLayout is true and the container exists;
     * otherwise they stay null.
     */
    public RelativeLayout overlayLayout = null;
    public ImageView backgroundImage = null;  // 背景圖
    public FragmentContainerView fragmentContainer = null;
    /**
     * Chooses wide-layout behaviour: blur on push and clear on close, and SearchFragment instead
     * of SearchNextPageFragment in showSearch.
     */
    public final boolean useWideLayout;

    public Canvas2Control(Context context, RelativeLayout rootLayout, boolean useWideLayout) {
        this.context = context;
        // Throws ClassCastException if the context is not a FragmentActivity.
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        this.container = rootLayout.findViewById(R.id.canvas_container);
        this.useWideLayout = useWideLayout;

        if (container != null) {
            // Registering any listener makes the container clickable, so taps on empty canvas
            // areas are consumed here.
            container.setOnClickListener(v -> {
            }); //  防止點擊事件穿透
            if (useWideLayout) {
                overlayLayout = rootLayout.findViewById(R.id.blur_overlay);
                backgroundImage = rootLayout.findViewById(R.id.blur_background);
                fragmentContainer = rootLayout.findViewById(R.id.fragment_layout);
                // RenderEffect exists only from API 31, so a transparent container lets the
                // blurred views show through; older devices get a solid dim colour instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    container.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_2_0_bg_dim));
                }
            }
        }
    }

    /**
     * Each show method builds a new instance, so calling one twice stacks two pages that share the
     * same tag.
     */
    public void showMailBoxPage(Bundle bundle) {
        pushFragment(new MailBoxPageFragment(), bundle, MailBoxPageFragment.class.getSimpleName());

    }

    public void showMaybeYouLove(Bundle bundle) {
        pushFragment(new SMPMaybeYouLoveFragment(), bundle, SMPMaybeYouLoveFragment.class.getSimpleName());
    }

    public void showMemberCenter(Bundle bundle) {
        pushFragment(new MemberCenterFragment(), bundle, MemberCenterFragment.class.getSimpleName());
    }

    public void showMetaPage(Bundle bundle) {
        pushFragment(new MetaPageFragment(), bundle, MetaPageFragment.class.getSimpleName());
    }

    public void showMonthListPage(Bundle bundle) {
        pushFragment(new MonthListPageFragment(), bundle, MonthListPageFragment.class.getSimpleName());
    }

    public void showMyServices(Bundle bundle) {
        pushFragment(new MyServicesFragment(), bundle, MyServicesFragment.class.getSimpleName());
    }

    public void showMyVideoBalance(Bundle bundle) {
        pushFragment(new MyVideoBalanceFragment(), bundle, MyVideoBalanceFragment.class.getSimpleName());
    }

    public void showOpinionPage(Bundle bundle) {
        pushFragment(new OpinionPageFragment(), bundle, OpinionPageFragment.class.getSimpleName());
    }

    public void showPaySetting(Bundle bundle) {
        pushFragment(new PaySettingFragment(), bundle, PaySettingFragment.class.getSimpleName());
    }

    public void showPersonSetting(Bundle bundle) {
        pushFragment(new PersonSettingFragment(), bundle, PersonSettingFragment.class.getSimpleName());
    }

    public void showPlayRecordPage(Bundle bundle) {
        pushFragment(new PlayRecordPageFragment(), bundle, PlayRecordPageFragment.class.getSimpleName());
    }

    public void showPromotionArea(Bundle bundle) {
        pushFragment(new PromotionAreaFragment(), bundle, PromotionAreaFragment.class.getSimpleName());
    }

    public void showPromotionMetaPage(Bundle bundle) {
        pushFragment(new PromotionMetaPageFragment(), bundle, PromotionMetaPageFragment.class.getSimpleName());
    }

    public void showPurchaseRecord(Bundle bundle) {
        pushFragment(new PurchaseRecordFragment(), bundle, PurchaseRecordFragment.class.getSimpleName());
    }

    public void showRankList(Bundle bundle) {
        pushFragment(new RankListFragment(), bundle, RankListFragment.class.getSimpleName());
    }

    public void showRankListPage(Bundle bundle) {
        pushFragment(new RankListPageFragment(), bundle, RankListPageFragment.class.getSimpleName());
    }

    public void showRankMenu(Bundle bundle) {
        pushFragment(new RankMenuFragment(), bundle, RankMenuFragment.class.getSimpleName());
    }

    public void showRebateRecord(Bundle bundle) {
        pushFragment(new RebateRecordFragment(), bundle, RebateRecordFragment.class.getSimpleName());
    }

    /**
     * Pushes the same page class as showExchangeRedeem further down.
     */
    public void showExchangeRedeemPage(Bundle bundle) {
        pushFragment(new ExChangeRedeemPageFragment(), bundle, ExChangeRedeemPageFragment.class.getSimpleName());
    }

    public void showRegisterActivity(Bundle bundle) {
        pushFragment(new RegisterActivityFragment(), bundle, RegisterActivityFragment.class.getSimpleName());
    }

    public void showRentListPage2(Bundle bundle) {
        pushFragment(new RentListPageFragment2(), bundle, RentListPageFragment2.class.getSimpleName());
    }

    public void showSigninPage(Bundle bundle) {
        pushFragment(new SigninPageFragment(), bundle, SigninPageFragment.class.getSimpleName());
    }

    /**
     * The only show method whose page class depends on the layout mode.
     */
    public void showSearch(Bundle bundle) {
        if (useWideLayout)
            pushFragment(new SearchFragment(), bundle, SearchFragment.class.getSimpleName());
        else
            pushFragment(new SearchNextPageFragment(), bundle, SearchNextPageFragment.class.getSimpleName());
    }

    public void showSearch2(Bundle bundle) {
        pushFragment(new SearchFragment2(), bundle, SearchFragment2.class.getSimpleName());
    }

    public void showServiceAnnMeta(Bundle bundle) {
        pushFragment(new ServiceAnnMetaFragment(), bundle, ServiceAnnMetaFragment.class.getSimpleName());
    }

    public void showServiceAnnPage(Bundle bundle) {
        pushFragment(new ServiceAnnPageFragment(), bundle, ServiceAnnPageFragment.class.getSimpleName());
    }

    public void showSettingPage2(Bundle bundle) {
        pushFragment(new SettingPageFragment2(), bundle, SettingPageFragment2.class.getSimpleName());
    }

    /**
     * May return null whenever currentFragment is null, as described on the field.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void showSubAccountLock(Bundle bundle) {
        pushFragment(new SubAccountLock(), bundle, SubAccountLock.class.getSimpleName());
    }

    /**
     * False also when the container is missing; handleBack relies on this to ignore presses while
     * the canvas is closed.
     */
    public boolean isContainerVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void showToViewPage(Bundle bundle) {
        pushFragment(new ToViewPageFragment(), bundle, ToViewPageFragment.class.getSimpleName());
    }


    /**
     * Handles one back press: page-level handling first, then a one-level pop, or closing the
     * canvas when only the bottom page is left.
     */
    public void handleBack() {
        if (!isContainerVisible()) return;

        //  頁面自行攔截返回鍵時優先處理
        if (currentFragment instanceof OpinionPageFragment) {
            // At most one page check applies per press; when a page consumes the press, the stack
            // and currentFragment are left unchanged.
            OpinionPageFragment opinion = (OpinionPageFragment) currentFragment;
            if (opinion.isOtpWebViewVisible()) {
                opinion.hideOtpWebView();
                return;
            }
        } else if (currentFragment instanceof PlayRecordPageFragment) {
            if (((PlayRecordPageFragment) currentFragment).isInSelectionMode()) {
                ((PlayRecordPageFragment) currentFragment).performBackAction();
                return;
            }

        } else if (currentFragment instanceof MetaPageFragment) {
            // handleBackPressed returns true when the meta page consumed the press itself.
            if (((MetaPageFragment) currentFragment).handleBackPressed()) {
                return;
            }

        }
        //  直接信任 BackStack 的數量
        int backStackCount = (fragmentManager != null) ? fragmentManager.getBackStackEntryCount() : 0;

        // The bottom entry is the canvas's first page, so popping it would leave an empty canvas;
        // for example, with two entries the press returns to the first page, and with one entry
        // the canvas closes.
        if (backStackCount >= 2) {
            try {
                //  使用 Immediate 同步彈出上一層
                fragmentManager.popBackStackImmediate();
                fragmentManager.beginTransaction().commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure currentFragment still points at the page that was meant to be popped.
                return; // 發生例外時直接結束，不繼續執行後續狀態更新
            }

            // ----------------叫出上一頁----------------

            // 取得目前回復上一頁後的棧頂索引
            int currentIndex = fragmentManager.getBackStackEntryCount() - 1;
            // Back-stack entry names are the tags pushFragment gave to addToBackStack, equal to
            // the fragment tags, so the following lookup finds the top page; the cast that follows
            // requires every page on the canvas to extend BaseFragment.
            if (currentIndex < 0) currentIndex = 0;

            // 快照中的 Tag
            String tagTryShow = fragmentManager.getBackStackEntryAt(currentIndex).getName();

            // 找回棧頂的 Fragment
            currentFragment = fragmentManager.findFragmentByTag(tagTryShow);
            ((BaseFragment) currentFragment).onReturnFromBackStack();
            ((BaseFragment) currentFragment).refreshOnReturn();

            // 回到以下頁面時，需手動呼叫 onStart() 與 onResume()（除非旗標要求跳過）
            if (  (currentFragment instanceof FavoritePageFragment)
                    || (currentFragment instanceof ToViewPageFragment)
                    || (currentFragment instanceof PlayRecordPageFragment)
                    || (currentFragment instanceof RentListPageFragment2)
                    || (currentFragment instanceof MetaPageFragment)
                    || (currentFragment instanceof CollationMetaPageFragment)
            ) {
                // The pop only shows the hidden page again, and hide/show do not move a fragment
                // through onStart or onResume, so these pages get the calls directly to refresh;
                // skipNextResume lets a caller suppress this once.
                if (!skipNextResume){
                    currentFragment.onStart();
                    currentFragment.onResume();
                }
                // The flag is cleared only when one of the listed pages is reached, so a flag set
                // before returning to any other page stays set for a later press.
                skipNextResume = false; // 重置旗標
                return;
            }


        } else {
            // BackStack 少於兩筆時，隱藏整個 Canvas
            setCanvasVisible(false);
        }
    }

    public void showUxRedirect(Bundle bundle) {
        pushFragment(new UxRedirectFragment(), bundle, UxRedirectFragment.class.getSimpleName());
    }

    /**
     * 清除模糊 (Clear Blur)
     * 僅移除 RenderEffect，保留 View 在佈局中
     */
    public final synchronized void clearBlurEffects() {
        // Below API 31 no RenderEffect was set, so there is nothing to clear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (fragmentContainer != null) fragmentContainer.setRenderEffect(null);
            if (overlayLayout != null) overlayLayout.setRenderEffect(null);
            if (backgroundImage != null) backgroundImage.setRenderEffect(null);
        }
    }

    /**
     * 重新啟動當前畫面，並清除堆疊歷史 (Reset Stack and Restart)
     * <p>
     * 以 Reflection 建立同類別的全新實體，沿用原本的 arguments，
     * 清空整個 backStack 後重新 push。
     */
    public synchronized void restartCurrentFragment() {
        // Rebuilds the current page as a fresh instance with its old arguments, after dropping the
        // whole history.
        if (fragmentManager == null) return;

        try {
            // ---------------- 取得當前目標 Fragment (優先使用 Field 快取) ----------------
            Fragment fragmentToRestart = currentFragment; // 直接使用 Control 內部緩存
            // Falls back to the top back-stack entry, located by name in the same way as in
            // handleBack.
            if (fragmentToRestart == null) {  // 若是空的，嘗試用 backstack 尋找
                int count = fragmentManager.getBackStackEntryCount();
                int lastIndex = count - 1;
                if (lastIndex >= 0) {
                    String tag = fragmentManager.getBackStackEntryAt(lastIndex).getName();
                    fragmentToRestart = fragmentManager.findFragmentByTag(tag);
                }
            }
            if (fragmentToRestart == null) return;

            // ---------------- 取得目標 Class、Bundle、要即將 push 的 newTag ----------------
            Class<?> fragmentClass = fragmentToRestart.getClass();
            // The old instance's Bundle is handed to the new instance through pushFragment.
            Bundle args = fragmentToRestart.getArguments(); // 保留並使用原本的 args
            // The new tag is always the simple class name, so a page first pushed through
            // showFragment with a custom tag comes back under its class name.
            String newTag = fragmentClass.getSimpleName();


            // ---------------- 清空整個 backStack --------------------------------------
            while (fragmentManager.getBackStackEntryCount() > 0) {
                // Each immediate pop runs synchronously, so the count drops on every pass and the
                // loop ends at zero.
                fragmentManager.popBackStackImmediate();
            }
            // -----------------重置 Control 狀態----------------------------------
            // 清除快取，避免 pushFragment 去 hide 已移除的 Fragment
            this.currentFragment = null;

            Fragment newFragment;
            // 使用 Java Reflection，透過同一個 Class，產生全新實體
            newFragment = (Fragment) fragmentClass.getDeclaredConstructor().newInstance();

            // 呼叫 pushFragment 進行正常導頁(push)與 Canvas 顯示
            pushFragment(newFragment, args, newTag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 協助產生背景模糊畫面
     * 邏輯：單純使用 RenderEffect 做 Graphic Blur，不移除 View
     */
    public final synchronized void applyBlurEffects() {
        // Blur radius of 45 pixels on both axes; CLAMP extends edge pixels so the blur does not
        // fade at the borders. The three views are set only in wide layout, which is the only case
        // pushFragment calls this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // ---------------- 純 Graphics 模糊 ----------------
            fragmentContainer.setRenderEffect(RenderEffect.createBlurEffect(45f, 45f, Shader.TileMode.CLAMP));
            overlayLayout.setRenderEffect(RenderEffect.createBlurEffect(45f, 45f, Shader.TileMode.CLAMP));
            // 背景圖也要同步加模糊
            backgroundImage.setRenderEffect(RenderEffect.createBlurEffect(45f, 45f, Shader.TileMode.CLAMP));

        }
    }

    /**
     * Showing only changes visibility; hiding tears everything down in order: blur, web view, back
     * stack, activity callback, visibility, then progress listeners.
     */
    public void setCanvasVisible(boolean visible) {
        if (container == null) return;

        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            // ---------------- 清除平板版背景模糊 ----------------
            if (useWideLayout) clearBlurEffects();

            // ---------------- reset webview----------------
            if (context != null) {
                // Requires the context to be a Twm.
                WebViewTransfer webViewTransfer = ((Twm) context).getWebViewTransfer();
                if (webViewTransfer != null && webViewTransfer.getUrlType() == 2)
                    webViewTransfer.reload();
            }


            // ---------------- 清除歷史紀錄 ----------------

            if (fragmentManager != null) {
                try {
                    int count = fragmentManager.getBackStackEntryCount();
                    for (int i = 0; i < count; i++) {
                        // 從第一筆依序彈出
                        int backStackId = fragmentManager.getBackStackEntryAt(i).getId();
                        fragmentManager.popBackStackImmediate(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // An inclusive pop with a null name removes every entry still on the stack.
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when popping throws, so the next push never tries to hide a page
                    // that has been removed.
                    currentFragment = null;
                }
            }

            // The activity is told about the dismissal before the container is hidden.
            if (context != null)
                ((Twm) context).onDismiss();
            container.setVisibility(View.GONE);
            // Clears the shared progress-bar listeners once the canvas is closed.
            PlayProgressBarInfoMgr.INSTANCE.clearListeners();
        }
    }

    public void showAccountBinding(Bundle bundle) {
        pushFragment(new AccountBindingFragment(), bundle, AccountBindingFragment.class.getSimpleName());
    }

    public void showChangePwd(Bundle bundle) {
        pushFragment(new ChangePwdFragment(), bundle, ChangePwdFragment.class.getSimpleName());
    }

    public void showCollationMetaPage(Bundle bundle) {
        pushFragment(new CollationMetaPageFragment(), bundle, CollationMetaPageFragment.class.getSimpleName());
    }

    public void showContactBirthday(Bundle bundle) {
        pushFragment(new ContactBirthdayFragment(), bundle, ContactBirthdayFragment.class.getSimpleName());
    }

    public void showContactEmail(Bundle bundle) {
        pushFragment(new ContactEmailFragment(), bundle, ContactEmailFragment.class.getSimpleName());
    }

    public void showChangeEmail(Bundle bundle) {
        pushFragment(new ChangeEmailFragment(), bundle, ChangeEmailFragment.class.getSimpleName());
    }

    /**
     * Lets callers choose both the page instance and its tag; an empty tag makes pushFragment
     * ignore the call.
     */
    public void showFragment(Bundle bundle, Fragment fragment, String tag) {
        pushFragment(fragment, bundle, tag);
    }

    public void showContactPhone(Bundle bundle) {
        pushFragment(new ContactPhoneFragment(), bundle, ContactPhoneFragment.class.getSimpleName());
    }

    public void showDeleteAccount(Bundle bundle) {
        pushFragment(new DeleteAccountFragment(), bundle, DeleteAccountFragment.class.getSimpleName());
    }

    public void showExchangeRedeem(Bundle bundle) {
        pushFragment(new ExChangeRedeemPageFragment(), bundle, ExChangeRedeemPageFragment.class.getSimpleName());
    }

    public void showFavoritePage(Bundle bundle) {
        pushFragment(new FavoritePageFragment(), bundle, FavoritePageFragment.class.getSimpleName());
    }

    public void showFilterPage(Bundle bundle) {
        pushFragment(new FilterPageFragment(), bundle, FilterPageFragment.class.getSimpleName());
    }

    //###### util ######
    public final void pushFragment(Fragment fragment, Bundle bundle, String tag) {
        // A null fragment or an empty tag is ignored without any effect; a null bundle keeps
        // whatever arguments the fragment already has.
        if (fragment == null || TextUtils.isEmpty(tag)) return;
        if (bundle != null) fragment.setArguments(bundle);

        try {
            // 隱藏前先讓目前的頁面收尾
            if (currentFragment != null) {
                // A hidden fragment stays resumed, so the meta page is told it is hidden and its
                // delayed autoplay and models are stopped by hand before being covered.
                if (currentFragment instanceof MetaPageFragment) {
                    ((MetaPageFragment) currentFragment).onHide();
                    if (currentFragment instanceof MetaPageFragment) {
                        ((MetaPageFragment) currentFragment).stopDelayAutoPlay();
                        ((MetaPageFragment) currentFragment).pauseModels();
                    }
                }
                // The collation page refreshes its price panel before it is covered.
                if (currentFragment instanceof CollationMetaPageFragment)
                    ((CollationMetaPageFragment) currentFragment).refreshPricePanel();
            }

            // Adding, hiding, showing and recording go into one transaction, so a back-stack pop
            // reverses all of them together.
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Pages are stacked in the canvas container; earlier pages stay added but hidden until
            // they are popped.
            ft.add(R.id.canvas_container, fragment, tag);//add new fragment

            // Hiding the previous page here means popping this entry shows it again without
            // recreating it.
            if (currentFragment != null) ft.hide(currentFragment); //hide current fragment

            // The blur is set on the views directly rather than through the transaction, so pops
            // do not undo it; only closing the canvas clears it.
            if (useWideLayout)
                applyBlurEffects();

            ft.show(fragment);
            // The entry name equals the tag, which handleBack and restartCurrentFragment use to
            // find the page through findFragmentByTag.
            ft.addToBackStack(tag); //put new frame into backstack list

            // commit() runs later and throws IllegalStateException once the activity's state has
            // been saved; that exception is caught above, leaving currentFragment and visibility
            // unchanged.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // refresh current fragment to be the newly added frame
        currentFragment = fragment; //update current fragment
        // The first push opens the canvas; later pushes leave it visible.
        setCanvasVisible(true);
    }


    /**
     * Like the earlier show methods, the methods from here to the end push a fresh page tagged
     * with its simple class name.
     */
    public void showFreeListPage(Bundle bundle) {
        pushFragment(new FreeListPageFragment(), bundle, FreeListPageFragment.class.getSimpleName());
    }

    public void showHashtagPage(Bundle bundle) {
        pushFragment(new HashtagPageFragment(), bundle, HashtagPageFragment.class.getSimpleName());
    }

    public void showLimitPreferDetailed(Bundle bundle) {
        pushFragment(new LimitPreferDetailedFragment(), bundle, LimitPreferDetailedFragment.class.getSimpleName());
    }

    public void showLimitPreferExplain(Bundle bundle) {
        pushFragment(new LimitPreferExplainFragment(), bundle, LimitPreferExplainFragment.class.getSimpleName());
    }

    public void showMailBoxMeta(Bundle bundle) {
        pushFragment(new MailBoxMetaFragment(), bundle, MailBoxMetaFragment.class.getSimpleName());
    }
}
