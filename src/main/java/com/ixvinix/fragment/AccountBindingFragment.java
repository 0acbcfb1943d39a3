/*
 * Shows a member's account bindings and keeps them current. Two background threads query the
 * gateway with the stored uid and token, one for member info and one for the binding status. Each
 * hands a Message to its own Handler: what 5000 carries the result, 5001 means no usable result,
 * and an error text may ride in obj. Each handler holds the fragment weakly and changes views only
 * while the fragment is alive and shown. Starting a check first cancels the previous one, both by
 * flag and by clearing the handler's queue. Links in the texts open through openUrl, which adds a
 * redirect token when the user is signed in.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.TagClickableSpan;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentAccountBindingBinding;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BindingMoMoStatus;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.MomoGroup;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.lang.ref.WeakReference;

public class AccountBindingFragment extends InwardBaseFragment {
    /**
     * Read from getArguments on the first onCreateView only.
     */
    public Bundle arguments;
    /**
     * Points at the views on screen. In the full layout it is re-bound to the cached rootView on
     * each onCreateView.
     */
    public FragmentAccountBindingBinding binding;
    /**
     * Empty until onResume or showNotice fills it; an empty title falls back to the page30 string.
     */
    public String title = "";
    public MemberInfo memberInfo;
    /**
     * Holds the thread in flight, if any. Each start replaces it and each cancel flags it.
     */
    public CheckBindingMoMoStatusThread checkStatusThread = null;
    /**
     * These handlers are built together with the fragment, so they use the Looper of the thread
     * that constructs it. Both threads deliver their results to them.
     */
    public final CheckBindingMoMoStatusHandler checkStatusHandler = new CheckBindingMoMoStatusHandler(this);
    public final FindMemberInfoByUidHandler findMemberHandler = new FindMemberInfoByUidHandler(this);
    public FindMemberInfoByUidThread findMemberThread = null;
    /**
     * Default redeem link, replaced in initBindingViews when the group wording supplies a
     * non-empty one. In the unbound state, textFour links to it.
     */
    public String momoRedeemUrl = "https://vod.example/event/momo_redeem/";

    private void initBindingViews() {
        // Needs the fragment's view; until the view exists, no listener or link is set up.
        if(getView() == null) {
            return ;
        }

        // For this one channel id, linearLayout5 starts hidden.
        if ("41118281".equalsIgnoreCase(VodUtility.getChannelId(this.context))) {
            binding.linearLayout5.setVisibility(View.GONE);
        }

        // Each click handler checks that the host Activity is not finishing before it opens a
        // page. Because context is cast to Activity, it must be one.
        binding.textThree.setOnClickListener((v)-> {
            if (this.context != null && !((Activity)this.context).isFinishing()) {
                this.openUrl(CoreConstant.wwwBaseUrl + "membercenter_profile");
            }
        });

        if (TwmApplication.getGroupWording() != null && !TextUtils.isEmpty(TwmApplication.getGroupWording().getMomoRedeemUrl())) {
            momoRedeemUrl = TwmApplication.getGroupWording().getMomoRedeemUrl();
        }

        // textFour starts with the unbound wording, which differs between the split and full
        // layouts. The status handler replaces it once the binding status arrives.
        String link1 = isSplitLayout ? context.getString(R.string.account_binding_text20) : context.getString(R.string.account_binding_text18);
        setLinkText(binding.textFour, link1, momoRedeemUrl);

        // textFive opens the binding page only when the group wording gives a non-empty url;
        // otherwise the click does nothing.
        binding.textFive.setOnClickListener((v)-> {
            if (this.context != null && !((Activity)this.context).isFinishing() && TwmApplication.getGroupWording() != null && !TextUtils.isEmpty(TwmApplication.getGroupWording().getMomoBindingUrl())) {
                this.openUrl(TwmApplication.getGroupWording().getMomoBindingUrl());
            }
        });

        // Device-binding link for textSix, overridden by the group wording's bindTv url when one
        // is set.
        String momoBoundDeviceUrl = "https://www.vod.example/event/bindTV/";

        if (TwmApplication.getGroupWording() != null && !TextUtils.isEmpty(TwmApplication.getGroupWording().getBindTvUrl())) {
            momoBoundDeviceUrl = TwmApplication.getGroupWording().getBindTvUrl();
        }

        String link2 = context.getString(R.string.momo_bound_device);
        setLinkText(binding.textSix, link2, momoBoundDeviceUrl);
    }

    @Override
    public void refreshData() {
        // Restarts both checks. Each start cancels its earlier thread, so only the latest results
        // reach the views.
        this.startMemberCheck();
        this.startStatusCheck();
    }

    @Override
    public void showNotice() {
        if (this.context == null) {
            return;
        }

        if(TextUtils.isEmpty(title)) {
            this.title = this.context.getString(R.string.page30);
        }

        // The split layout sets the title inside the page and refreshes the bar; the full layout
        // writes it straight into the title bar.
        if(isSplitLayout) {
            this.setTitle(title);
            VodUtility.refreshTitleBar(this.context);
        } else {
            VodUtility.setTitleBar(this.context, this.title);
        }
    }

    // Turns the "[link]...[/link]" part of the text into a clickable link to the given url
    public final void setLinkText(TextView view, String prefix, String url) {
        // prefix must contain "[link]" before "[/link]", or substring throws. Example: prefix "Go
        // [link]here[/link] now" with url U gives linkText "here". The first replace yields Go <a
        // href="U[/link] now, and the second yields Go <a href="U">here</a> now.
        String linkText = prefix.substring(prefix.indexOf("[link]") + "[link]".length(), prefix.indexOf("[/link]"));
        String htmlString = prefix.replace("[link]" + linkText, "<a href=\"" + url).replace("[/link]", "\">" + linkText + "</a>");

        Spannable sp = (Spannable) Html.fromHtml(htmlString);
        URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);

        SpannableStringBuilder style = new SpannableStringBuilder(sp);
        // Every span, including the URLSpan from fromHtml, is removed. This lets a
        // TagClickableSpan that goes through openLinkIfAlive take over from the default link
        // click.
        style.clearSpans();

        for (URLSpan urlSpan : urls) {
            Context context = this.context;
            String color;
            boolean underLineText;

            // The split layout uses keypad_action_text with an underline; the full layout uses
            // wording1_text without one.
            if (isSplitLayout) {
                color = VodUtility.getColorHex(context, R.color.keypad_action_text);
                underLineText = true;
            } else {
                color = VodUtility.getColorHex(context, R.color.wording1_text);
                underLineText = false;
            }

            TagClickableSpan clickableSpan = new TagClickableSpan(urlSpan.getURL(), underLineText, color, (linkUrl)-> this.openLinkIfAlive(context, linkUrl));
            // Offsets taken from sp are valid in style because the builder holds the same text.
            style.setSpan(clickableSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(style);
        // LinkMovementMethod is what lets the spans receive clicks.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Guards link clicks: the context captured when the span was built must still belong to an
     * Activity that is not finishing.
     */
    public final void openLinkIfAlive(Context context, String link) {
        if(context != null && !((Activity)context).isFinishing()) {
            openUrl(link);
        }
    }

    public final void openUrl(String link) {
        // A null or empty link is ignored.
        if(TextUtils.isEmpty(link)) {
            return ;
        }
        // Without a stored token or uid, the link opens as is. Otherwise a redirect token is
        // requested first, and UrlHandler opens the link when the answer arrives.
        if(TextUtils.isEmpty(VodUtility.getToken(this.context)) || TextUtils.isEmpty(VodUtility.getUid(this.context))) {
            launchUrl(null, link);
        } else {
            VodUtility.requestRedirectToken(context, new UrlHandler(this, link));
        }
    }

    /**
     * Receives the redirect-token reply for one link and opens that link. It holds the fragment
     * weakly, so a pending reply does not keep a closed page reachable.
     */
    public static class UrlHandler extends Handler {

        public final WeakReference fragmentRef;

        public final WeakReference urlRef;

        public UrlHandler(AccountBindingFragment fragment, String link) {
            this.fragmentRef = new WeakReference(fragment);
            this.urlRef = new WeakReference(link);
        }

        public void handleMessage(Message msg) {
            if(fragmentRef.get() != null) {
                AccountBindingFragment fragment = (AccountBindingFragment) fragmentRef.get();
                // Opens nothing once the fragment is hidden or removed, or its Activity is
                // finishing.
                if (fragment.context != null && !((Activity) fragment.context).isFinishing() && !fragment.isHidden() && !fragment.isRemoving()) {
                    String redirectToken = null;
                    // Only a 5000 reply carries the token in obj. Any other reply still opens the
                    // link, just without a token.
                    if(msg.what == 5000) {
                        redirectToken = (String) msg.obj;
                    }

                    openUrlWithToken(fragment, redirectToken, (String) urlRef.get());
                    super.handleMessage(msg);
                }
            }
        }
    }

    public final void launchUrl(String redirectToken, String link) {
        try {
            Uri uri = Uri.parse(link);
            // An empty token leaves the link untouched. Otherwise the token is appended: a link L
            // with no query and token T becomes L?redirectToken=T.
            if(!TextUtils.isEmpty(redirectToken)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch ( Exception e) {
            Log.e("AccountBindingFragment", Log.getStackTraceString(e));
        }
    }

    public final void startStatusCheck() {
        // Cancelling first keeps an older, slower request from overwriting the views after a newer
        // one.
        cancelStatusCheck();
        this.checkStatusThread = new CheckBindingMoMoStatusThread();
        this.checkStatusThread.start();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initBindingViews();

        try {
            if (this.getView() != null) {
                this.getView().setFocusableInTouchMode(true);
                this.getView().requestFocus();
            }
        } catch (Exception e) {
            Log.e("AccountBindingFragment", Log.getStackTraceString(e));
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class result is ignored; this method returns rootView as the branch below
        // leaves it.
        super.onCreateView(inflater, container, savedInstanceState);
        if (this.arguments == null) {
            this.arguments = this.getArguments();
        }

        // A fresh binding is inflated on every call. In the full layout, only the first one
        // supplies rootView.
        binding = FragmentAccountBindingBinding.inflate(LayoutInflater.from(this.context));

        if(isSplitLayout) {
            // In the split layout, the new root is handed to addPage under MemberCenterFragment's
            // simple name.
            this.addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            RelativeLayout root = binding.getRoot();
            if (this.rootView == null) {
                this.rootView = root;
            }
            // Re-binding to the cached rootView makes binding point at the views actually
            // returned, not at the newly inflated ones that are discarded.
            binding = FragmentAccountBindingBinding.bind(this.rootView);

            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            // A reused rootView may still sit in its old parent, and it must be detached before it
            // is returned.
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;

    }

    @Override
    public void onDestroy() {
        // Both checks are cancelled so that no late result touches the views of a destroyed
        // fragment.
        super.onDestroy();
        this.cancelMemberCheck();
        this.cancelStatusCheck();
    }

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
        // Runs only when isCanvas2Active is true and this page is visible and not being removed.
        // Each such resume refreshes the title, logs the screen view and queries both checks
        // again.
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden() && !this.isRemoving()) {
            try {
                Bundle arguments = this.getArguments();
                if (null != arguments) {
                    // The title comes from the ARG_TITLE argument. A parse error or an empty
                    // result falls back to the page30 string.
                    this.title = VodUtility.parseTitle(arguments.getString(VodUtility.ARG_TITLE));
                }
            } catch (Exception var2) {
                this.title = this.context.getString(R.string.page30);

            }

            if(TextUtils.isEmpty(title)) {
                this.title = this.context.getString(R.string.page30);
            }

            if(isSplitLayout) {
                this.setTitle(title);
                VodUtility.refreshTitleBar(this.context);
            } else {
                VodUtility.setTitleBar(this.context, this.title);
            }
            FirebaseManager.logScreenView(getString(R.string.analytic_fn_memberAccountFusion), "AccountBindingFragment");
            this.startMemberCheck();
            this.startStatusCheck();
        }
    }

    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active() && !this.isHidden()) {
            this.isRemoving();
        }

    }

    public void onStop() {
        super.onStop();
    }

    public final void startMemberCheck() {
        // Follows the same cancel-then-start rule as startStatusCheck.
        this.cancelMemberCheck();
        this.findMemberThread = new FindMemberInfoByUidThread();
        this.findMemberThread.start();
    }

    /**
     * Setting the flag stops a running thread from posting. removeCallbacksAndMessages(null) drops
     * any runnable or message it has already queued.
     */
    public final void cancelStatusCheck() {
        if (this.checkStatusThread != null) {
            this.checkStatusThread.cancelled = true;
        }
        this.checkStatusHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelMemberCheck() {
        if (this.findMemberThread != null) {
            this.findMemberThread.cancelled = true;
        }
        this.findMemberHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches the binding status on its own thread and delivers it as a Message to
     * checkStatusHandler. cancelled is set from outside by cancelStatusCheck.
     */
    public class CheckBindingMoMoStatusThread extends Thread {
        public boolean cancelled = false;

        public CheckBindingMoMoStatusThread() {
        }

        public void run() {
            Message msg = new Message();
            // Starts as 5001 and becomes 5000 only when the gateway returns a status. An exception
            // leaves 5001 and puts its message text in obj.
            msg.what = 5001;

            try {
                // If already cancelled, a 5001 message is still sent, and the handler changes no
                // views for it.
                if (this.cancelled) {
                    AccountBindingFragment.getCheckStatusHandler(AccountBindingFragment.this).sendMessage(msg);
                    return;
                }

                String uid = VodUtility.getUid(AccountBindingFragment.this.context);
                String token = VodUtility.getToken(AccountBindingFragment.this.context);
                BindingMoMoStatus statusInfo = twmGwDaoImpl.getInstance().getBindingMoMoStatus(uid, token);
                if (statusInfo != null) {
                    msg.what = 5000;
                    msg.obj = statusInfo;
                }
            } catch (Exception e) {
                Log.e("AccountBindingFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            // Cancelled during the request, nothing is posted. The flag is read again on the
            // handler's thread, where cancelStatusCheck runs.
            if (!this.cancelled) {
                Handler handler = AccountBindingFragment.getCheckStatusHandler(AccountBindingFragment.this);
                handler.post(() -> {
                    if (!this.cancelled) {
                        handler.handleMessage(msg);
                    }
                });
            }

        }
    }

    /**
     * Applies a binding-status result to the views on the handler's thread, holding the fragment
     * weakly.
     */
    public static class CheckBindingMoMoStatusHandler extends Handler {
        public final WeakReference fragmentRef;

        public CheckBindingMoMoStatusHandler(AccountBindingFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        /**
         * Only 5000 changes views. "Y" is matched case-sensitively here, unlike BooleanKt.isYes.
         * Bound shows layoutFour and the settings link; unbound shows textThree and the redeem
         * link.
         */
        public void handleMessage(Message msg) {
            if (this.fragmentRef.get() != null) {
                AccountBindingFragment fragment = (AccountBindingFragment)this.fragmentRef.get();
                // Messages that arrive after the page is hidden or removed, or its Activity is
                // finishing, are dropped.
                if (fragment.context != null && !((Activity)fragment.context).isFinishing() && !fragment.isHidden() && !fragment.isRemoving()) {
                    if (msg.what == 5000) {
                        BindingMoMoStatus status = (BindingMoMoStatus)msg.obj;
                        if ("Y".equals(status.bindingMomo)) {
                            AccountBindingFragment.getBinding(fragment).textThree.setVisibility(View.GONE);
                            String link1 = fragment.getString(R.string.account_binding_text19);
                            AccountBindingFragment.applyLinkText(fragment,AccountBindingFragment.getBinding(fragment).textFour, link1, "https://www.vod.example/membercenter_setting");
                            // In the split layout this shows linearLayout5 and textFive, even
                            // where initBindingViews hid linearLayout5 for its channel id.
                            if(fragment.isSplitLayout) {
                                AccountBindingFragment.getBinding(fragment).linearLayout5.setVisibility(View.VISIBLE);
                                AccountBindingFragment.getBinding(fragment).textFive.setVisibility(View.VISIBLE);
                            }
                            AccountBindingFragment.getBinding(fragment).layoutFour.setVisibility(View.VISIBLE);
                            // textTwo names only the first momo group: its nickName, or its
                            // momoUId when the nickname is empty. With no groups, textTwo is
                            // cleared.
                            if (status.momoGroups != null && !status.momoGroups.isEmpty()) {
                                if (!TextUtils.isEmpty(((MomoGroup)status.momoGroups.get(0)).nickName)) {
                                    AccountBindingFragment.getBinding(fragment).textTwo.setText(((MomoGroup)status.momoGroups.get(0)).nickName);
                                } else {
                                    AccountBindingFragment.getBinding(fragment).textTwo.setText(((MomoGroup)status.momoGroups.get(0)).momoUId);
                                }
                            } else {
                                AccountBindingFragment.getBinding(fragment).textTwo.setText("");
                            }
                        } else {
                            AccountBindingFragment.getBinding(fragment).textThree.setVisibility(View.VISIBLE);
                            String link1 = fragment.isSplitLayout ? fragment.getString(R.string.account_binding_text20) : fragment.getString(R.string.account_binding_text18);
                            AccountBindingFragment.applyLinkText(fragment,AccountBindingFragment.getBinding(fragment).textFour, link1, AccountBindingFragment.getMomoRedeemUrl(fragment));
                            AccountBindingFragment.getBinding(fragment).layoutFour.setVisibility(View.GONE);
                        }
                    }
                    super.handleMessage(msg);
                }
            }

        }
    }

    /**
     * Applies a member-info result to the views, storing it in memberInfo first.
     */
    public static class FindMemberInfoByUidHandler extends Handler {
        public final WeakReference fragmentRef;

        public FindMemberInfoByUidHandler(AccountBindingFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        /**
         * On 5000, getBindingKbro() == 1 shows layoutTwo with the account id and hides textSix.
         * Any other result shows textSix and hides layoutTwo.
         */
        public void handleMessage(Message msg) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                AccountBindingFragment fragment = (AccountBindingFragment)this.fragmentRef.get();
                if (fragment.context != null && !((Activity)fragment.context).isFinishing() && !fragment.isHidden() && !fragment.isRemoving()) {
                    if (msg.what == 5000) {
                        AccountBindingFragment.setMemberInfo(fragment, (MemberInfo)msg.obj);
                        if (1 == AccountBindingFragment.getMemberInfo(fragment).getBindingKbro()) {
                            AccountBindingFragment.getBinding(fragment).textSix.setVisibility(View.GONE);
                            AccountBindingFragment.getBinding(fragment).layoutTwo.setVisibility(View.VISIBLE);
                            AccountBindingFragment.getBinding(fragment).textOne.setText(AccountBindingFragment.getMemberInfo(fragment).getKbroAccountId());
                        } else {
                            AccountBindingFragment.getBinding(fragment).textSix.setVisibility(View.VISIBLE);
                            AccountBindingFragment.getBinding(fragment).layoutTwo.setVisibility(View.GONE);
                        }
                    } else {
                        // A 5001 message is treated as not bound. When it carries an exception
                        // text, that text is shown in a long Snackbar over rootView.
                        AccountBindingFragment.getBinding(fragment).textSix.setVisibility(View.VISIBLE);
                        AccountBindingFragment.getBinding(fragment).layoutTwo.setVisibility(View.GONE);
                        if (msg.obj != null && msg.obj instanceof String) {
                            Snackbar.make(fragment.rootView, (String)msg.obj, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    super.handleMessage(msg);
                }
            }

        }
    }

    /**
     * Fetches member info with the stored uid and token on its own thread. Its result codes follow
     * the same 5000/5001 rule as the status thread.
     */
    public class FindMemberInfoByUidThread extends Thread {
        public boolean cancelled = false;

        public FindMemberInfoByUidThread() {
        }

        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // If cancelled before the request, the message goes through postIfCurrent, which
                // drops it because the flag is already set.
                if (this.cancelled) {
                    this.postIfCurrent(msg);
                    return;
                }

                String uid = VodUtility.getUid(AccountBindingFragment.this.context);
                String token = VodUtility.getToken(AccountBindingFragment.this.context);
                MemberInfo memberInfo = twmGwDaoImpl.getInstance().findMemberInfoByUid(uid, token, "Y");
                if (memberInfo != null) {
                    msg.what = 5000;
                    msg.obj = memberInfo;
                }
            } catch (Exception e) {
                Log.e("AccountBindingFragment", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }

            if (!this.cancelled) {
                this.postIfCurrent(msg);
            }

        }

        // The cancelled flag is read again on the handler's thread, where cancelMemberCheck runs.
        private void postIfCurrent(Message msg) {
            Handler handler = AccountBindingFragment.getFindMemberHandler(AccountBindingFragment.this);
            handler.post(() -> {
                if (!this.cancelled) {
                    handler.handleMessage(msg);
                }
            });
        }
    }

    /**
     * These static accessors let the static handler classes and the inner threads reach the
     * fragment's fields through a fragment reference.
     */
    public static FragmentAccountBindingBinding getBinding(AccountBindingFragment fragment) {
        return fragment.binding;
    }

    public static CheckBindingMoMoStatusHandler getCheckStatusHandler(AccountBindingFragment fragment) {
        return fragment.checkStatusHandler;
    }

    public static FindMemberInfoByUidHandler getFindMemberHandler(AccountBindingFragment fragment) {
        return fragment.findMemberHandler;
    }

    public static MemberInfo getMemberInfo(AccountBindingFragment fragment) {
        return fragment.memberInfo;
    }

    public static String getMomoRedeemUrl(AccountBindingFragment fragment) {
        return fragment.momoRedeemUrl;
    }

    public static void setMemberInfo(AccountBindingFragment fragment, MemberInfo info) {
        fragment.memberInfo = info;
    }

    public static void applyLinkText(AccountBindingFragment fragment, TextView view, String prefix, String url) {
        fragment.setLinkText(view, prefix, url);
    }

    public static void openUrlWithToken(AccountBindingFragment fragment, String redirectToken, String url) {
        fragment.launchUrl(redirectToken, url);
    }

}
