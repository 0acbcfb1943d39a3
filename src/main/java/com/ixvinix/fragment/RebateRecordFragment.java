/*
 * Shows a member's rebate screen: a progress bar toward a rebate target with wording, a news or
 * marketing panel, and two paged record lists. When the activity is created, three background
 * threads each call the gateway DAO with the SSO session, the user id and the device type; the two
 * list threads also send a cached random nonce. Each thread hands its result to a matching Handler
 * that holds the fragment weakly and updates views on the handler's thread. For the lists, 5000
 * rebuilds the adapter, 5004 passes a later page to it, and any other code shows a placeholder.
 * Link taps go through openLink, which gets a redirect token when the user is signed in and then
 * opens the URL with ACTION_VIEW; starting a list load cancels that list's previous thread, and
 * onDestroy cancels all three.
 */
package com.ixvinix.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.adapter.AdapterForRebateRecord;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.isb.IndicatorSeekBar;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentRebateRecordBinding;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MarketingInfo;
import com.solnonia.VOD_lib.domain.NewsInfo;
import com.solnonia.VOD_lib.domain.RebateRecord;
import com.solnonia.VOD_lib.domain.RebateRecordList;
import com.solnonia.VOD_lib.domain.UserRebateInfo;
import com.solnonia.VOD_lib.domain.UserRebateInfoAndNews;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RebateRecordFragment extends InwardBaseFragment {

    private static final String TAG = "RebateRecordFragment";
    /**
     * Passed to getDateString to step back one extra day; the rebate-record list calls
     * getDateString(1), while the recent list passes 0.
     */
    private static final int CHECK_RECENT = 1;

    /**
     * Assigned in bindRebateInfo and updated by onProgressAnimated; it stays null until rebate
     * info with a non-null UserRebateInfo arrives, which is why onDestroy checks it before
     * release.
     */
    public IndicatorSeekBar progressBar;

    /**
     * Screen title, filled from the fragment arguments in onResume; both onResume and
     * onDisplayTitle fall back to the member-center string when it is empty.
     */
    public String title = "";

    /**
     * Page number sent for the recent list; it starts at 1 so the first load is reported as 5000,
     * and each onMore adds 10, so the first tap requests page 11.
     */
    public int firstListLimit = 1;

    /**
     * The same paging counter for the rebate-record list, advanced by
     * rebateAdapterListener.onMore.
     */
    public int secondListLimit = 1;

    /**
     * Starts as an empty object so refreshUserRebateInfo has something to read when the info
     * request fails; only a successful 5000 reply replaces it.
     */
    public UserRebateInfoAndNews userRebateInfo = new UserRebateInfoAndNews();

    /**
     * Rebuilt by showRecentRecords on every first-page or failure reply; applyRecentRecords drops
     * later pages while it is null.
     */
    public AdapterForRebateRecord recentAdapter = null;

    public AdapterForRebateRecord rebateAdapter = null;

    /**
     * Kept so cancelUserInfoTask can flag it; each start call overwrites the thread field.
     */
    public FindUserRebateInfoAndNewsThread findUserRebateInfoAndNewsThread = null;
    /**
     * Each handler is built with the no-argument constructor while the fragment is constructed, so
     * it runs on that thread's looper; the threads post to these handlers instead of touching
     * views.
     */
    public final Handler findUserRebateInfoAndNewsHandler = new FindUserRebateInfoAndNewsHandler(this);

    public FindRecentRebateRecordThread findRecentRebateRecordThread = null;
    public final Handler findRecentRebateRecordHandler = new FindRecentRebateRecordHandler(this);

    public FindRebateRecordThread findRebateRecordThread = null;
    public final Handler findRebateRecordHandler = new FindRebateRecordHandler(this);

    public final AdapterForRebateRecord.RebateRecordAdapterListener recentAdapterListener = new AdapterForRebateRecord.RebateRecordAdapterListener() {
        @Override
        public void onMore() {
            // Adds 10 to the page number rather than 1; the reply comes back as 5004 and goes to
            // applyRecentRecords, which hands the records to the adapter's updateData.
            firstListLimit += 10;
            // Reuses the same three-months-back date as the first load, so later pages belong to
            // the same query.
            startRecentRecordTask(getDateString(0), firstListLimit);
        }

        @Override
        public void onRebate(RebateRecord record) {
            // Records of type "3" open the in-app "bs:main" action instead of their link; every
            // other type goes through openLink, which ignores an empty linkUrl.
            if ("3".equalsIgnoreCase(record.type)) {
                VodUtility.openAction(activityContext, "bs:main");
            } else {
                openLink(record.linkUrl);
            }
        }

        @Override
        public void onLink(View view, String text) {
            // Copies the tapped text to the clipboard and confirms it with a long Snackbar that
            // quotes the text.
            ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);

            Snackbar snackbar = Snackbar.make(view, getString(R.string.copy_to_clipboard, text), Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            // Allows the confirmation to wrap to two lines so longer copied text still shows.
            textView.setMaxLines(2);
            snackbar.show();
        }
    };

    /**
     * Mirrors recentAdapterListener for the rebate-record list; only the counter, the date check
     * and the task it restarts differ.
     */
    public final AdapterForRebateRecord.RebateRecordAdapterListener rebateAdapterListener = new AdapterForRebateRecord.RebateRecordAdapterListener() {
        @Override
        public void onMore() {
            secondListLimit += 10;
            startRebateRecordTask(getDateString(1), secondListLimit);
        }

        @Override
        public void onRebate(RebateRecord record) {
            if ("3".equalsIgnoreCase(record.type)) {
                VodUtility.openAction(activityContext, "bs:main");
            } else {
                openLink(record.linkUrl);
            }
        }

        @Override
        public void onLink(View view, String text) {
            ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);

            Snackbar snackbar = Snackbar.make(view, getString(R.string.copy_to_clipboard, text), Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(2);
            snackbar.show();
        }
    };

    // Message codes: 5000 = first page loaded, 5004 = further page loaded, 5001 = error
    public static class FindUserRebateInfoAndNewsHandler extends Handler {
        /**
         * Weak, so a pending message does not keep a destroyed fragment alive; a cleared reference
         * makes handleMessage return without touching views.
         */
        public final WeakReference<RebateRecordFragment> mFragment;

        public FindUserRebateInfoAndNewsHandler(RebateRecordFragment instance) {
            mFragment = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null) {
                return;
            }
            RebateRecordFragment instance = mFragment.get();
            //do not handle error message
            if (msg.what == 5000) {
                instance.userRebateInfo = (UserRebateInfoAndNews) msg.obj;
            }
            // Runs for every message, so after a failure the views are bound from the previous
            // data, or from the initial empty object, rather than left alone.
            instance.refreshUserRebateInfo();
            super.handleMessage(msg);
        }
    }

    public static class FindRecentRebateRecordHandler extends Handler {
        public final WeakReference<RebateRecordFragment> mFragment;

        public FindRecentRebateRecordHandler(RebateRecordFragment instance) {
            mFragment = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null) {
                return;
            }
            RebateRecordFragment instance = mFragment.get();
            // A first page rebuilds the adapter and a later page is passed to the existing one.
            // Any other code rebuilds the list with the placeholder, including a failure on a
            // later page after earlier pages were shown.
            if (msg.what == 5000) {
                instance.showRecentRecords((RebateRecordList) msg.obj);
            } else if (msg.what == 5004) {
                instance.applyRecentRecords((RebateRecordList) msg.obj);
            } else {
                instance.showRecentRecords(null);
            }
            super.handleMessage(msg);
        }
    }

    public static class FindRebateRecordHandler extends Handler {
        public final WeakReference<RebateRecordFragment> mFragment;

        public FindRebateRecordHandler(RebateRecordFragment instance) {
            mFragment = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null) {
                return;
            }
            RebateRecordFragment instance = mFragment.get();
            // The same three-way dispatch as the recent-list handler, applied to the record_list
            // view.
            if (msg.what == 5000) {
                instance.showRebateRecords((RebateRecordList) msg.obj);
            } else if (msg.what == 5004) {
                instance.applyRebateRecords((RebateRecordList) msg.obj);
            } else {
                instance.showRebateRecords(null);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives the redirect-token reply for one link and opens that link, provided the fragment is
     * still usable.
     */
    public static class UrlHandler extends Handler {
        public final WeakReference<String> urlRef;
        public final WeakReference<RebateRecordFragment> fragmentRef;

        public UrlHandler(RebateRecordFragment fragment, String url) {
            super();
            fragmentRef = new WeakReference<>(fragment);
            urlRef = new WeakReference<>(url);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            RebateRecordFragment fragment = fragmentRef.get();
            // Skips opening the link when the activity is finishing or the fragment is hidden or
            // being removed, so a late token reply does not start a viewer from a screen that is
            // going away.
            if (fragment.activityContext == null || ((Activity) fragment.activityContext).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            String url = urlRef.get();
            String token = null;
            // Only a 5000 reply carries a token in msg.obj; any other code still opens the link,
            // just without the redirectToken query parameter.
            if (msg.what == 5000) {
                token = (String) msg.obj;
            }
            fragment.openUriWithToken(token, url);
            super.handleMessage(msg);
        }
    }

    /**
     * Fetches the account's rebate summary together with its news and marketing data off the main
     * thread.
     */
    public class FindUserRebateInfoAndNewsThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            // Starts as the failure code, and only a non-null DAO result switches it to 5000;
            // exceptions and null results both reach the handler as 5001, with msg.obj holding the
            // exception message or null.
            msg.what = 5001;
            try {
                // Returning here sends no message at all, so the views keep their loading state.
                if (activityContext == null)
                    return;
                String token = VodUtility.getSsoSession(activityContext);
                String account = VodUtility.getUid(activityContext);
                // The device type comes from the isTablet boolean resource and is sent as Tablet
                // or Handset.
                String displayType = (activityContext.getResources().getBoolean(R.bool.isTablet)) ? "Tablet"
                        : "Handset";
                twmGwDaoImpl dao = twmGwDaoImpl.getInstance();
                UserRebateInfoAndNews userRebateInfo = dao.getUserRebateInfoAndNews(token, account, displayType);
                if (userRebateInfo != null) {
                    msg.what = 5000;
                    msg.obj = userRebateInfo;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            // A cancelled thread drops its result; cancelUserInfoTask removes messages that were
            // already queued through removeCallbacksAndMessages.
            if (cancelled) {
                return;
            }
            findUserRebateInfoAndNewsHandler.sendMessage(msg);
        }
    }

    /**
     * Loads one page of the recent record list; beginDate and pageNo are fixed at construction, so
     * each new request needs a new thread.
     */
    public class FindRecentRebateRecordThread extends Thread {
        public final String beginDate;
        public final int pageNo;
        public boolean cancelled = false;

        public FindRecentRebateRecordThread(String firstDate, int count) {
            beginDate = firstDate;
            pageNo = count;
        }

        public void setCancelled(boolean isCancelled) {
            cancelled = isCancelled;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                if (activityContext == null)
                    return;
                String sessionId = VodUtility.getSsoSession(activityContext);
                String account = VodUtility.getUid(activityContext);
                // Uses the fragment-wide cached nonce, the same value given to the adapters built
                // in showRecentRecords and showRebateRecords.
                String nonce = getNonce();
                String displayType = (activityContext.getResources().getBoolean(R.bool.isTablet)) ? "Tablet"
                        : "Handset";
                twmGwDaoImpl dao = twmGwDaoImpl.getInstance();
                // Requests pages of 20 records. The date goes in the argument before the empty
                // string, whereas FindRebateRecordThread puts its date in the argument after it.
                RebateRecordList recentRecords = dao.getRebateRecordList(sessionId, account, displayType, nonce, beginDate, "", String.valueOf(pageNo), "20", "Y");
                if (recentRecords != null) {
                    // pageNo 1 reports 5000 so the list is rebuilt; any larger page reports 5004
                    // so the records go to the existing adapter.
                    msg.what = (pageNo == 1) ? 5000 : 5004;
                    msg.obj = recentRecords;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            // The cancel flag is checked twice: here before posting, and again inside the posted
            // runnable on the handler's thread, because cancelRecentRecordTask can run in between.
            if (cancelled) {
                return;
            }
            // The posted runnable calls handleMessage itself, so removeCallbacksAndMessages(null)
            // in the cancel method also discards it if it has not run yet.
            findRecentRebateRecordHandler.post(() -> {
                if (!cancelled) {
                    findRecentRebateRecordHandler.handleMessage(msg);
                }
            });
        }
    }

    /**
     * Same flow as FindRecentRebateRecordThread for the record_list view, with its date placed in
     * the other date argument.
     */
    public class FindRebateRecordThread extends Thread {
        public final String beginDate;
        public final int pageNo;
        public boolean cancelled = false;

        public FindRebateRecordThread(String firstDate, int count) {
            beginDate = firstDate;
            pageNo = count;
        }

        public void setCancelled(boolean isCancelled) {
            cancelled = isCancelled;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                if (activityContext == null)
                    return;
                String sessionId = VodUtility.getSsoSession(activityContext);
                String account = VodUtility.getUid(activityContext);
                String nonce = getNonce();
                String displayType = (activityContext.getResources().getBoolean(R.bool.isTablet)) ? "Tablet"
                        : "Handset";
                twmGwDaoImpl dao = twmGwDaoImpl.getInstance();
                RebateRecordList recentRecords = dao.getRebateRecordList(sessionId, account, displayType, nonce, "", beginDate, String.valueOf(pageNo), "20", "Y");
                if (recentRecords != null) {
                    msg.what = (pageNo == 1) ? 5000 : 5004;
                    msg.obj = recentRecords;
                }
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            if (cancelled) {
                return;
            }
            findRebateRecordHandler.post(() -> {
                if (!cancelled) {
                    findRebateRecordHandler.handleMessage(msg);
                }
            });
        }
    }

    /**
     * Binds the summary, then picks one extra panel by blackCardType: "1" shows news, "3" with
     * marketing data shows the marketing block, and any other value shows neither.
     */
    private void refreshUserRebateInfo() {
        if (getView() == null)
            return;

        if (userRebateInfo == null) {
            return;
        }

        bindRebateInfo(userRebateInfo.userRebateInfo);
        if ("1".equalsIgnoreCase(userRebateInfo.blackCardType)) {
            bindNewsInfo(userRebateInfo.newsList);
        } else if ("3".equalsIgnoreCase(userRebateInfo.blackCardType) && userRebateInfo.marketingInfo != null) {
            bindMarketingInfo(userRebateInfo.marketingInfo);
        }
    }

    /**
     * Opens a link, adding a redirect token when the user has both an account id and an SSO
     * session; otherwise opens it straight away without one.
     */
    private void openLink(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        String account = VodUtility.getUid(activityContext);
        String sessionId = VodUtility.getSsoSession(activityContext);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(sessionId)) {
            openUriWithToken(null, linkUrl);
            return;
        }
        //GetRedirectToken
        VodUtility.requestRedirectToken(activityContext, new UrlHandler(this, linkUrl));
    }

    /**
     * Appends redirectToken as a query parameter only when a token is present; exceptions, such as
     * no activity able to handle the URI, are logged and swallowed so a tap does not crash the
     * screen.
     */
    private void openUriWithToken(String redirectToken, String linkUrl) {
        try {
            Uri uri = Uri.parse(linkUrl);
            if (!TextUtils.isEmpty(redirectToken)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activityContext.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a fresh adapter for the second_list view from a first page or a failure; the
     * first_label tap opens the rebate detail URL.
     */
    public final void showRecentRecords(RebateRecordList recentRecords) {
        if (getView() == null)
            return;

        TextView textDetail = (TextView) getView().findViewById(R.id.first_label);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.second_list);
        textDetail.setOnClickListener(this::onDefaultLinkClick);
        // A null reply, a null list or an empty list is replaced by one placeholder record titled
        // "empty", so the adapter always receives at least one item.
        if (recentRecords == null || recentRecords.rebateRecords == null || recentRecords.rebateRecords.size() == 0) {
            List<RebateRecord> rebateRecordList = new ArrayList<>();
            RebateRecord rebateRecord = new RebateRecord();
            rebateRecord.title = "empty";
            rebateRecordList.add(rebateRecord);
            recentRecords = new RebateRecordList();
            recentRecords.rebateRecords = rebateRecordList;
        }
        AdapterForRebateRecord.Builder builder = new AdapterForRebateRecord.Builder(
                activityContext, getNonce(), recentRecords.rebateRecords, recentAdapterListener);
        recentAdapter = builder.build();
        recyclerView.setAdapter(recentAdapter);
    }

    /**
     * Same as showRecentRecords for the record_list view, without wiring a label click.
     */
    public final void showRebateRecords(RebateRecordList recentRecords) {
        if (getView() == null)
            return;

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.record_list);
        if (recentRecords == null || recentRecords.rebateRecords == null || recentRecords.rebateRecords.size() == 0) {
            List<RebateRecord> rebateRecordList = new ArrayList<>();
            RebateRecord rebateRecord = new RebateRecord();
            rebateRecord.title = "empty";
            rebateRecordList.add(rebateRecord);
            recentRecords = new RebateRecordList();
            recentRecords.rebateRecords = rebateRecordList;
        }
        AdapterForRebateRecord.Builder builder = new AdapterForRebateRecord.Builder(
                activityContext, getNonce(), recentRecords.rebateRecords, rebateAdapterListener);
        rebateAdapter = builder.build();
        recyclerView.setAdapter(rebateAdapter);
    }

    /**
     * Hands a later page to the existing adapter; the page is dropped when the first page has not
     * built the adapter yet or the reply has no record list.
     */
    public final void applyRecentRecords(RebateRecordList recentRecords) {
        if (recentAdapter == null || recentRecords == null || recentRecords.rebateRecords == null) {
            return;
        }
        recentAdapter.updateData(recentRecords.rebateRecords);
    }

    public final void applyRebateRecords(RebateRecordList recentRecords) {
        if (rebateAdapter == null || recentRecords == null || recentRecords.rebateRecords == null) {
            return;
        }
        rebateAdapter.updateData(recentRecords.rebateRecords);
    }

    /**
     * Defaults the title to the member-center string, then sets it on the tablet page or on the
     * phone title bar.
     */
    @Override
    public void onDisplayTitle() {
        if (null == activityContext)
            return;

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.member_center);
        }
        if (isTablet) {
            setTitle(title);
            VodUtility.refreshTitleBar(activityContext);
        } else {
            VodUtility.setTitleBar(activityContext, title);
        }
    }

    /**
     * Fills the summary only when rebateInfo is non-null; otherwise the loading layout stays
     * visible and the info layout stays as it was.
     */
    public final void bindRebateInfo(UserRebateInfo rebateInfo) {
        if (getView() == null || userRebateInfo == null)
            return;

        LinearLayout layoutLoading = (LinearLayout) getView().findViewById(R.id.layout_loading);
        LinearLayout layoutInfo = (LinearLayout) getView().findViewById(R.id.list_footer_layout);
        if (rebateInfo != null) {
            TextView txtThreeSixty = (TextView) getView().findViewById(R.id.bottom_text);
            TextView txtSixThousand = (TextView) getView().findViewById(R.id.notice_text1);
            TextView txtLink = (TextView) getView().findViewById(R.id.notice_text2);

            txtThreeSixty.setText(rebateInfo.wording1);
            txtSixThousand.setText(rebateInfo.wording2);
            // wording3 may hold a [link]text[/link] marker; 6 is the length of "[link]", so the
            // substring yields the text between the markers.
            if (rebateInfo.wording3.contains("[link]")) {
                int beginIndex = rebateInfo.wording3.indexOf("[link]");
                int endIndex = rebateInfo.wording3.indexOf("[/link]");
                if (beginIndex >= 0 && endIndex >= 0) {
                    String linkText = rebateInfo.wording3.substring(beginIndex + 6, endIndex);
                    // For "See [link]Details[/link] now" the replacements give "See <font
                    // color='#ffffff'><a href="">Details</font></a> now", so the bracketed text
                    // shows as the styled anchor text. Newlines become <br /> because HTML ignores
                    // raw line breaks, and taps on the whole view go to onBsMainClick.
                    Spanned htmlWording3 = Html.fromHtml(rebateInfo.wording3
                            .replace("[link]" + linkText, "<font color='#ffffff'><a href=\"")
                            .replace("[/link]", "\">" + linkText + "</font></a>")
                            .replace("\n", "<br />"));
                    txtLink.setText(htmlWording3);
                    txtLink.setOnClickListener(this::onBsMainClick);
                }
            } else {
                txtLink.setText(rebateInfo.wording3);
            }

            layoutLoading.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);

            progressBar = (IndicatorSeekBar) getView().findViewById(R.id.progress_seek_bar);
            progressBar.setVisibility(View.VISIBLE);
            try {
                // The max comes from rebateTarget as a float, while the animator parses the same
                // string as an int. A non-numeric or decimal value throws and lands in the catch,
                // which shows zero progress with the thumb hidden.
                progressBar.setMax(Float.parseFloat(rebateInfo.rebateTarget));

                ValueAnimator animator = ValueAnimator.ofInt(0, Integer.parseInt(rebateInfo.rebateTarget));
                // setIntValues replaces the values given to ofInt, so the animation is driven
                // toward rebateAmount; onProgressAnimated pushes each frame to the bar over 2000
                // ms.
                animator.setIntValues(Integer.parseInt(rebateInfo.rebateAmount));

                // A zero amount hides the thumb, while the animation still runs.
                if (Integer.parseInt(rebateInfo.rebateAmount) == 0) {
                    progressBar.hideThumb(true);
                }

                animator.setDuration(2000);
                animator.addUpdateListener(this::onProgressAnimated);
                animator.start();

            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
                progressBar.setProgress(0);
                progressBar.hideThumb(true);
            }

            TextView txtAccount = (TextView) getView().findViewById(R.id.third_label);
            TextView txtRebatePeriod = (TextView) getView().findViewById(R.id.second_label);
            // Phones use formatted label strings; tablets show a bold label followed by the value
            // through Html.fromHtml.
            if (!isTablet) {
                txtAccount.setText(getString(R.string.rebate_account, rebateInfo.dispOwner));
                txtRebatePeriod.setText(getString(R.string.rebate_period, rebateInfo.rebatePeriod));
            } else {
                txtAccount.setText(Html.fromHtml("<b>" + getString(R.string.rebate_account2) + "</b>" + rebateInfo.dispOwner));
                txtRebatePeriod.setText(Html.fromHtml("<b>" + getString(R.string.rebate_period2) + "</b>" + rebateInfo.rebatePeriod));
            }
        }
    }

    /**
     * Fills the marketing panel. The link row appears only when both its description and its URL
     * are non-empty, and the URL reaches onMarketingTagClick through the view's tag.
     */
    public final void bindMarketingInfo(MarketingInfo marketingInfo) {
        if (getView() == null || marketingInfo == null)
            return;

        LinearLayout layoutMarketing = (LinearLayout) getView().findViewById(R.id.layout_marketing);
        TextView txtNewsTitle = (TextView) getView().findViewById(R.id.txt_news_title);
        TextView txtNewsContent = (TextView) getView().findViewById(R.id.header_text);
        TextView txtNewsLink = (TextView) getView().findViewById(R.id.progress_text);

        String titleString = getString(R.string.rebate_title, marketingInfo.dispOwner, marketingInfo.title);
        txtNewsTitle.setText(titleString);
        txtNewsContent.setText(marketingInfo.content);
        if (!TextUtils.isEmpty(marketingInfo.linkUrlDesc) && !TextUtils.isEmpty(marketingInfo.linkUrl)) {
            txtNewsLink.setText(marketingInfo.linkUrlDesc);
            txtNewsLink.setTag(marketingInfo.linkUrl);
            txtNewsLink.setOnClickListener(this::onMarketingTagClick);
            txtNewsLink.setVisibility(View.VISIBLE);
        } else {
            txtNewsLink.setVisibility(View.GONE);
        }

        layoutMarketing.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the first news item; a null or empty list shows the empty-news text and hides the
     * data block.
     */
    public final void bindNewsInfo(List<NewsInfo> newsInfoList) {
        if (getView() == null)
            return;

        LinearLayout layoutNews = (LinearLayout) getView().findViewById(R.id.list_header_layout);
        TextView txtNewsEmpty = (TextView) getView().findViewById(R.id.summary_text1);
        LinearLayout layoutNewsData = (LinearLayout) getView().findViewById(R.id.layout_news_data);

        if (newsInfoList == null || newsInfoList.size() == 0) {
            txtNewsEmpty.setVisibility(View.VISIBLE);
            layoutNewsData.setVisibility(View.GONE);
            layoutNews.setVisibility(View.VISIBLE);
        } else {
            TextView txtNewsDate = (TextView) getView().findViewById(R.id.summary_text2);
            TextView txtNewsTitle = (TextView) getView().findViewById(R.id.summary_text3);
            TextView txtNewsContent = (TextView) getView().findViewById(R.id.txt_news_content);
            TextView txtNewsLink = (TextView) getView().findViewById(R.id.txt_news_link);

            txtNewsDate.setText(newsInfoList.get(0).onDate);
            txtNewsTitle.setText(newsInfoList.get(0).title);
            txtNewsContent.setText(newsInfoList.get(0).content);

            if (!TextUtils.isEmpty(newsInfoList.get(0).linkUrlDesc) && !TextUtils.isEmpty(newsInfoList.get(0).linkUrl)) {
                txtNewsLink.setText(newsInfoList.get(0).linkUrlDesc);
                txtNewsLink.setTag(newsInfoList.get(0).linkUrl);
                txtNewsLink.setOnClickListener(this::onNewsTagClick);
            } else {
                txtNewsLink.setVisibility(View.GONE);
            }

            txtNewsEmpty.setVisibility(View.GONE);
            layoutNews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the URL that bindNewsInfo stored in the view tag; a missing or empty tag does nothing.
     */
    public final void onNewsTagClick(View view) {
        if (view.getTag() != null) {
            String url = (String) view.getTag();
            if (!TextUtils.isEmpty(url)) {
                openLink(url);
            }
        }
    }

    public final void onMarketingTagClick(View view) {
        if (view.getTag() != null) {
            String url = (String) view.getTag();
            if (!TextUtils.isEmpty(url)) {
                openLink(url);
            }
        }
    }

    /**
     * Opens the app-wide rebate detail URL when the group wording provides one; otherwise the tap
     * does nothing.
     */
    public final void onDefaultLinkClick(View view) {
        if (TwmApplication.getGroupWording() != null &&
                !TextUtils.isEmpty(TwmApplication.getGroupWording().getRebateDetailUrl())) {
            openLink(TwmApplication.getGroupWording().getRebateDetailUrl());
        }
    }

    /**
     * Called on every animation frame; it relies on progressBar having been set in bindRebateInfo
     * before the animator started.
     */
    public final void onProgressAnimated(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();
        progressBar.setProgress(value);
    }

    /**
     * Cancels the running recent-list load first, so a slower reply from an older page request
     * cannot overwrite the newer one.
     */
    public final void startRecentRecordTask(String beginDate, int pageNo) {
        cancelRecentRecordTask();
        findRecentRebateRecordThread = new FindRecentRebateRecordThread(beginDate, pageNo);
        findRecentRebateRecordThread.start();
    }

    public final void startRebateRecordTask(String beginDate, int pageNo) {
        cancelRebateRecordTask();
        findRebateRecordThread = new FindRebateRecordThread(beginDate, pageNo);
        findRebateRecordThread.start();
    }

    /**
     * Unlike the list starters, this does not cancel an earlier info thread before starting a new
     * one.
     */
    public final void startUserInfoTask() {
        findUserRebateInfoAndNewsThread = new FindUserRebateInfoAndNewsThread();
        findUserRebateInfoAndNewsThread.start();
    }

    /**
     * Flags the thread and clears every queued message and posted runnable on the handler,
     * including results that were already posted.
     */
    public final void cancelRebateRecordTask() {
        if (findRebateRecordThread != null) {
            findRebateRecordThread.setCancelled(true);
        }
        findRebateRecordHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelRecentRecordTask() {
        if (findRecentRebateRecordThread != null) {
            findRecentRebateRecordThread.setCancelled(true);
        }
        findRecentRebateRecordHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelUserInfoTask() {
        if (findUserRebateInfoAndNewsThread != null) {
            findUserRebateInfoAndNewsThread.cancelled = true;
        }
        findUserRebateInfoAndNewsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns today's date moved back three months, formatted as yyyyMMdd; a check equal to
     * CHECK_RECENT moves it back one more day. Calendar.add clamps the day, so from the 31st of a
     * month the result falls on the last day of a shorter month.
     */
    public final String getDateString(int check) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        if(check == CHECK_RECENT) {
            calendar.add(Calendar.DATE, -1);
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Empty until the first getNonce call, then fixed for the life of this fragment instance.
     */
    public String nonce = "";

    // Generated once per fragment: the first 16 hex chars of 32 random bytes
    public final synchronized String getNonce() {
        // Synchronized because both record threads may call it at once on first use; without the
        // lock, each could generate and store a different value.
        if (TextUtils.isEmpty(nonce)) {
            byte[] trialByteArray = new byte[16 * 2];
            SecureRandom random = new SecureRandom();
            random.nextBytes(trialByteArray);
            StringBuilder result = new StringBuilder();
            for(byte e : trialByteArray) {
                // %02x on a byte prints its unsigned value, so each byte gives exactly two
                // characters, for example -1 becomes "ff"; 32 bytes give 64 characters, of which
                // only the first 16 are kept.
                result.append(String.format("%02x", e));
            }
            nonce = result.substring(0, 16);
        }

        return nonce;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the three loads in parallel; each thread reads activityContext itself and returns
        // without sending a message if it is null.
        startUserInfoTask();
        startRecentRecordTask(getDateString(0), firstListLimit);
        startRebateRecordTask(getDateString(1), secondListLimit);

        try {
            // Makes the root view focusable in touch mode and gives it focus, so key events are
            // delivered to this screen.
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }

        FirebaseManager.logScreenView(
                getString(R.string.rebate_screen_name),
                "RebateRecordFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated from activityContext with no parent. Tablets hand the root to addPage under the
        // MemberCenterFragment name, while phones keep the first inflated root in rootView and
        // return it on later calls.
        FragmentRebateRecordBinding binding = FragmentRebateRecordBinding.inflate(LayoutInflater.from(activityContext));
        if (isTablet) {
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            if (rootView == null) {
                rootView = binding.getRoot();
            }
            // A reused root may still be attached to its previous container; detaching it avoids
            // the IllegalStateException thrown when a view that already has a parent is added
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three loads so no late reply reaches this fragment, then releases the
        // progress bar if it was ever bound.
        cancelUserInfoTask();
        cancelRecentRecordTask();
        cancelRebateRecordTask();
        if (progressBar != null) {
            progressBar.release();
        }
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

        CanvasMgr mgr = CanvasMgr.getInstance();
        // The title is updated only while CanvasMgr reports isCanvas2Active and the fragment is
        // neither hidden nor being removed.
        if (!mgr.isCanvas2Active())
            return;

        if (isHidden() || isRemoving())
            return;

        try {
            // Any exception while reading or parsing the title argument falls back to the
            // member-center string.
            Bundle bundle = getArguments();
            if (bundle != null) {
                title = VodUtility.parseTitle(bundle.getString(VodUtility.ARG_TITLE));
            }
        } catch (Exception e) {
            title = getString(R.string.member_center);
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.member_center);
        }

        if (isTablet) {
            setTitle(title);
            VodUtility.refreshTitleBar(activityContext);
        } else {
            VodUtility.setTitleBar(activityContext, title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRecordsCleared() {

    }

    public final void onBsMainClick(View view) {
        // Opens the in-app "bs:main" action; bindRebateInfo wires it to the wording3 link view.
        VodUtility.openAction(activityContext, "bs:main");
    }
}
