package com.ixvinix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

/**
 * Base of the pages that Canvas2Control stacks in canvas 2 (and of their tablet variants).
 *
 * When a page comes back on top of the stack, Canvas2Control calls onReturnFromBackStack() and then
 * refreshOnReturn(); when the canvas itself becomes visible again, CanvasMgr calls onPageVisible(),
 * which does both. The pages override these two steps under their own hook names: the first
 * step (re)loads or prepares the page, the second restores its title and page event. Each hook
 * below is empty here and is called in that order.
 */
public class BaseFragment extends Fragment {
    /** The attached context (the activity), under the names the pages use. */
    public Context context;
    public Context mContext;
    public Context hostContext;
    public Context activityContext;
    public Context appContext;

    /** True on tablet layouts (R.bool.isTablet). */
    public boolean isTablet;
    public boolean tabletMode;
    public boolean isSplitLayout;
    public boolean isInward;
    public boolean inMemberCenter;
    public boolean isPageMode;
    public boolean isMemberCenter;
    public boolean isPopupMode;
    public boolean isPage;

    /** The page's arguments, kept by the pages that read them once. */
    public Bundle argumentBundle;
    public Bundle fragmentArgs;
    public Bundle pageArgs;
    public Bundle arguments;

    /** The inflated page, kept across view recreation by the pages that reuse it. */
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.hostContext = context;
        this.activityContext = context;
        this.appContext = context;
        this.isTablet = context.getResources().getBoolean(R.bool.isTablet);
        this.tabletMode = this.isTablet;
        this.isSplitLayout = this.isTablet;
        this.isInward = this.isTablet;
        this.inMemberCenter = this.isTablet;
        this.isPageMode = this.isTablet;
        this.isMemberCenter = this.isTablet;
        this.isPopupMode = this.isTablet;
        this.isPage = this.isTablet;
        // Kotlin pages read "arguments" as this field, which hides getArguments() from them.
        this.arguments = getArguments();
    }

    public boolean isLoggedIn() {
        return VodUtility.isLoggedIn(context);
    }

    /** Logs the page by name as the screen in view, with the page's class as the screen class. */
    public void markPage(String name) {
        FirebaseManager.logScreenView(name, getClass().getSimpleName());
    }

    /** Logs the page under its title, as markPage does (the older pages' name). */
    public void setPageTitle(String title) {
        markPage(title);
    }

    /** Logs the page under the title it shows, as setPageTitle does. */
    public void updatePageTitle(String title) {
        setPageTitle(title);
    }

    /** The current page of canvas 2 when the canvas is shown again (CanvasMgr). */
    public void onPageVisible() {
        onReturnFromBackStack();
        refreshOnReturn();
    }

    /** Twm hands every activity result to the current page first. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** First step when the page is back on top: (re)load or prepare. */
    public void onReturnFromBackStack() {
        onPageReset();
        onCanvasShown();
        onWaitViewShow();
        onFragmentShown();
        refreshPage();
        onPrepare();
        onLoadComplete();
        onReset();
        onPageStart();
        onPageShown();
        onInitData();
        onRefreshData();
        onEnter();
        onPreload();
        onPageSelected();
        onPageReady();
        refreshData();
        onLazyLoad();
        onFragmentReady();
        onPromptAttached();
        onPrepareView();
        onCleared();
        onPrepareContent();
        onDataLoaded();
        prepareVodData();
        initData();
        refreshContent();
        onLoadData();
        onRecordsCleared();
        onTabUnselected();
        onInward();
        onHide();
        refreshOnVisible();
    }

    /** Second step when the page is back on top: title and page event. */
    public void refreshOnReturn() {
        showTitleToast();
        updateTitle();
        onWaitViewHide();
        ensureTitle();
        refreshPageTitle();
        showToast();
        initPageParam();
        reportPageTitle();
        onPageHidden();
        showTitle();
        onShow();
        onAfterSelect();
        onRetry();
        onRefresh();
        onRelease();
        onReleaseData();
        showNotice();
        onLazyLoadVisible();
        refreshContactInfo();
        showMessage();
        onRefreshContent();
        showTitleAndLoad();
        onDataReady();
        refreshTitle();
        onDisplayTitle();
        refreshPayContent();
        onVisible();
        showStatusMessage();
    }

    public void onPageReset() {
    }

    public void onCanvasShown() {
    }

    public void onWaitViewShow() {
    }

    public void onFragmentShown() {
    }

    public void refreshPage() {
    }

    public void onPrepare() {
    }

    public void onLoadComplete() {
    }

    public void onReset() {
    }

    public void onPageStart() {
    }

    public void onPageShown() {
    }

    public void onInitData() {
    }

    public void onRefreshData() {
    }

    public void onEnter() {
    }

    public void onPreload() {
    }

    public void onPageSelected() {
    }

    public void onPageReady() {
    }

    public void refreshData() {
    }

    public void onLazyLoad() {
    }

    public void onFragmentReady() {
    }

    public void onPromptAttached() {
    }

    public void onPrepareView() {
    }

    public void onCleared() {
    }

    public void onPrepareContent() {
    }

    public void onDataLoaded() {
    }

    public void prepareVodData() {
    }

    public void initData() {
    }

    public void refreshContent() {
    }

    public void onLoadData() {
    }

    public void onRecordsCleared() {
    }

    public void onTabUnselected() {
    }

    public void onInward() {
    }

    public void onHide() {
    }

    public void showTitleToast() {
    }

    public void updateTitle() {
    }

    public void onWaitViewHide() {
    }

    public void ensureTitle() {
    }

    public void refreshPageTitle() {
    }

    public void showToast() {
    }

    public void initPageParam() {
    }

    public void reportPageTitle() {
    }

    public void onPageHidden() {
    }

    public void showTitle() {
    }

    public void onShow() {
    }

    public void onAfterSelect() {
    }

    public void onRetry() {
    }

    public void onRefresh() {
    }

    public void onRelease() {
    }

    public void onReleaseData() {
    }

    public void showNotice() {
    }

    public void onLazyLoadVisible() {
    }

    public void refreshContactInfo() {
    }

    public void showMessage() {
    }

    public void onRefreshContent() {
    }

    public void showTitleAndLoad() {
    }

    public void onDataReady() {
    }

    public void refreshTitle() {
    }

    public void onDisplayTitle() {
    }

    public void refreshPayContent() {
    }

    public void onVisible() {
    }

    public void refreshOnVisible() {
    }

    public void showStatusMessage() {
    }

    /** The older pages' hooks when the page is resumed in view, and when it is hidden. */
    public void onResumeFragment() {
    }

    public void onFragmentHidden() {
    }

    /** The older Kotlin pages' hooks: the screen view logged and their own steps on resume, pause and stop. */
    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
        onResumeHook();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseHook();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopHook();
    }

    public void trackScreen() {
    }

    /** markPage under the older pages' name. */
    public void trackScreen(String screenName) {
        markPage(screenName);
    }

    public void onResumeHook() {
    }

    public void onPauseHook() {
    }

    public void onStopHook() {
    }
}
