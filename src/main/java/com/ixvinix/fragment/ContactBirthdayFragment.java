/*
 * Lets the user pick a birthday, confirm it and send it to a member-info update, and turns marked
 * text in the title into a clickable link. A date is chosen in a DatePickerDialog, which writes it
 * as yyyy-MM-dd into dateText. Submit shows a confirm dialog, and OK starts an
 * UpdateContactInfoThread that reformats, encrypts and sends the date, then posts the result to
 * UpdateContactInfoHandler. That handler either navigates back or shows a Snackbar. Starting an
 * update first cancels the previous one, and updateHandler serves as the shared lock so a
 * cancelled thread never delivers a result.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.custom.TagClickableSpan;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentContactBirthdayBinding;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContactBirthdayFragment extends InwardBaseFragment {
    /**
     * Reassigned on every onCreateView call; in the non-member-center path it is rebound to the
     * retained rootView so its views match the root that is returned.
     */
    public FragmentContactBirthdayBinding binding;
    public AlertDialog confirmDialog;

    /**
     * Holds the fragment only weakly, and is also the monitor that the thread and
     * cancelPendingUpdate synchronize on.
     */
    public final UpdateContactInfoHandler updateHandler = new UpdateContactInfoHandler(this);
    /**
     * Only the most recent update thread is tracked; startContactUpdate replaces it after
     * cancelling the old one.
     */
    public UpdateContactInfoThread updateThread = null;

    public DatePickerDialog datePickerDialog;
    /**
     * Title text, filled from the arguments in onResume, with the contact_info string as fallback.
     */
    public String contactInfo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A fresh binding is inflated on every call, even if it is later discarded for the
        // retained rootView below.
        binding = FragmentContactBirthdayBinding.inflate(LayoutInflater.from(context));

        if (inMemberCenter) {
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            // On the first creation the new layout becomes rootView; on later creations the old
            // root is kept and rebound, so a date already entered stays in dateText.
            if (rootView == null) {
                rootView = binding.getRoot();
            } else {
                binding = FragmentContactBirthdayBinding.bind(rootView);
            }
            // A view can have only one parent, so the retained root is detached from its old
            // container before it is returned to be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Run here rather than in onCreateView because setupViews returns early while getView() is
        // still null.
        setupViews();

        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true); // make layout focusable
                getView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No title, logging or picker work when canvas 2 is inactive or the fragment is hidden or
        // being removed.
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving()) {
            return;
        }

        try {
            // Any failure, such as null arguments, falls back to the default contact_info string.
            contactInfo = VodUtility.parseTitle(getArguments().getString(VodUtility.KEY_TITLE));
        } catch (Exception e) {
            contactInfo = context.getString(R.string.contact_info);
        }

        if (TextUtils.isEmpty(contactInfo)) {
            contactInfo = context.getString(R.string.contact_info);
        }

        if (inMemberCenter) {
            setTitle(contactInfo);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, contactInfo);
        }

        FirebaseManager.logScreenView(context.getString(R.string.ga_screen_contact), "ContactBirthdayFragment");

        // The date picker opens on each qualifying resume; showDatePicker itself skips if one is
        // already showing.
        showDatePicker();
    }

    private void setupViews() {
        if (getView() == null) {
            return;
        }
        String fullText = getString(R.string.contact_birthday_msg);
        // The link defaults to the base web URL and is replaced by the group wording's contact URL
        // only when that URL is non-empty.
        String link = CoreConstant.wwwBaseUrl;
        if (TwmApplication.getGroupWording() != null && !TextUtils.isEmpty(TwmApplication.getGroupWording().getContactUrl())) {
            link = TwmApplication.getGroupWording().getContactUrl();
        }

        setLinkText(binding.titleText, fullText, link);

        binding.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDatePickerClick(view);
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick(view);
            }
        });
        // In member-center mode submit stays unclickable until onDateSet enables it and swaps its
        // background.
        if (inMemberCenter) {
            binding.submitButton.setClickable(false);
        }
    }

    // Turns the [link]...[/link] markup into a clickable span pointing at linkUrl
    private void setLinkText(TextView tvLink, String fullText, String linkUrl) {
        // Example: "Call [link]us[/link] now" gives indexOf("[link]")+6 = 11 and
        // indexOf("[/link]") = 13, so linkText is "us" and html becomes "Call <a
        // href=\"URL\">us</a> now". Both markers must be present in order, or substring throws.
        String linkText = fullText.substring(fullText.indexOf("[link]") + 6, fullText.indexOf("[/link]"));
        String html = fullText.replace("[link]" + linkText, "<a href=\"" + linkUrl).replace("[/link]", "\">" + linkText + "</a>");

        Spannable sp = (Spannable) Html.fromHtml(html);
        // The URLSpans and their ranges are read from sp before clearSpans strips every span from
        // the copy, so each link is re-added at the same range as a TagClickableSpan.
        URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(sp);
        style.clearSpans();


        // Member-center mode uses a translucent white, underlined link; otherwise the link is
        // orange and not underlined.
        String linkColor = inMemberCenter ? "#DEFFFFFF" : "#FF6B00";
        boolean underline = inMemberCenter;
        // The context is captured when the views are set up; the click callback rechecks that its
        // activity is not finishing before opening anything.
        Context linkContext = context;
        for (URLSpan url : urls) {
            style.setSpan(new TagClickableSpan(url.getURL(), underline, linkColor,
                            link -> openLinkIfAlive(linkContext, link)),
                    sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvLink.setText(style);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLinkIfAlive(Context mContext, String url) {
        // The context is assumed to be an Activity; a finishing activity ignores the click.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        checkAndOpenUrl(url);
    }

    /**
     * Static entry point that lets UrlHandler reach the private startViewIntent.
     */
    public static void openRedirect(ContactBirthdayFragment fragment, String redirectToken, String url) {
        fragment.startViewIntent(redirectToken, url);
    }

    private void onDatePickerClick(View v) {
        showDatePicker();
    }

    private void onSubmitClick(View view) {
        if (context != null && !((Activity) context).isFinishing() && !isRemoving() && !isHidden()) {
            // The text shown in dateText is passed on; if no date was picked it is empty and
            // showConfirmDialog returns without a dialog.
            String birth = binding.dateText.getText().toString();
            showConfirmDialog(birth);
        }
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving()) {
            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Same title update as onResume, but it keeps the current contactInfo instead of reparsing the
     * arguments.
     */
    @Override
    public void refreshContactInfo() {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(contactInfo)) {
            contactInfo = context.getString(R.string.contact_info);
        }

        if (inMemberCenter) {
            setTitle(contactInfo);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, contactInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dialogs are dismissed in both onDestroyView and onDestroy; the isShowing checks make the
        // second pass do nothing once they are already closed.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Receives the update thread's result; the weak reference lets the fragment be collected while
     * a message is still pending.
     */
    public static class UpdateContactInfoHandler extends Handler {
        public final WeakReference fragmentRef;

        public UpdateContactInfoHandler(ContactBirthdayFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            ContactBirthdayFragment fragment = (ContactBirthdayFragment) fragmentRef.get();
            // Results are dropped once the activity is finishing or the fragment is hidden or
            // being removed.
            if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            // 5000 is set only when updateMemberInfo returned a non-null status, and then the
            // screen navigates back; for any other code only a String obj (an exception message)
            // is shown.
            if (msg.what == 5000) {
                CanvasMgr.getInstance().handleBack();
            } else {
                if (msg.obj != null && (msg.obj instanceof String)) {
                    try {
                        Snackbar.make(fragment.getView(), (String) msg.obj, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Non-static so it can read the fragment's context and updateHandler.
     */
    public class UpdateContactInfoThread extends Thread {
        public boolean cancelled = false;
        public final String birthday;

        public UpdateContactInfoThread(String birthday) {
            this.birthday = birthday;
        }

        @Override
        public void run() {
            Message backMsg = new Message();
            backMsg.what = 5001;
            try {
                // When cancelled before any work, a 5001 message with no text is sent at once, so
                // the handler shows nothing.
                if (cancelled) {
                    ContactBirthdayFragment.getUpdateHandler(ContactBirthdayFragment.this).sendMessage(backMsg);
                    return;
                }

                String loginId = VodUtility.getUid(context);
                String subsId = VodUtility.getToken(context);

                // Example: "1990-03-07" parses and reformats to "19900307", which is encrypted
                // before being sent; an unparsable or empty string throws and its message becomes
                // the Snackbar text.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(birthday);
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");
                String formattedDate = targetFormat.format(date);

                returnStatus returnStatus = twmGwDaoImpl.getInstance().updateMemberInfo(loginId, subsId, "", "", AESUtil.encryptDefault(formattedDate), "Y");
                // A null status leaves what at 5001 with obj null, which the handler ignores.
                if (returnStatus != null) {
                    backMsg.what = 5000;
                    backMsg.obj = returnStatus;
                }

            } catch (Exception e) {
                e.printStackTrace();
                backMsg.obj = e.getMessage();
            }

            // Shares the lock with cancelPendingUpdate: a cancel that comes first stops the send,
            // and a send that comes first is purged by removeCallbacksAndMessages.
            synchronized (updateHandler) {
                if (!cancelled) {
                    ContactBirthdayFragment.getUpdateHandler(ContactBirthdayFragment.this).sendMessage(backMsg);
                }
            }
        }
    }

    public final void onConfirmClick(final String birth, DialogInterface dialog, int which) {
        startContactUpdate(birth);
    }

    /**
     * DatePicker months are zero-based, as are Calendar's, so (1990, 2, 7) formats as
     * "1990-03-07".
     */
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String result = sdf.format(calendar.getTime());

        binding.dateText.setText(result);

        if (inMemberCenter) {
            binding.submitButton.setClickable(true);
            binding.submitButton.setBackgroundResource(R.drawable.rounded_button);
        }
    }

    public final void showConfirmDialog(final String birth) {
        // Nothing is shown without a view or a date, or while a confirm dialog is already open.
        if (getView() == null || TextUtils.isEmpty(birth) || TextUtils.isEmpty(birth)) {
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        // The dialog is built on every call but shown only while the activity and fragment are
        // active.
        String message = getString(R.string.contact_birthday_confirm, birth);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_data_confirm_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> onConfirmClick(birth, dialog, which));
        builder.setNegativeButton(R.string.button_cancel, null);

        confirmDialog = builder.create();

        if (context != null && !((Activity) context).isFinishing() && !isHidden() && !isRemoving()) {
            confirmDialog.show();
        }
    }

    public final void showDatePicker() {
        if (getView() == null || (datePickerDialog != null && datePickerDialog.isShowing())) {
            return;
        }

        // The picker starts at today unless dateText already holds a date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String birth = binding.dateText.getText().toString();
        if (!TextUtils.isEmpty(birth)) {
            // Example: "1990-03-07" yields year 1990, month 2 (zero-based) and day 7; text with
            // fewer than three dash-separated parts aborts without a dialog.
            String[] strings = birth.split("-");
            if (strings == null || strings.length == 0 || strings.length < 3) {
                return;
            }
            year = Integer.valueOf(strings[0]);
            month = Integer.valueOf(strings[1]) - 1;
            day = Integer.valueOf(strings[2]);
        }

        datePickerDialog = new DatePickerDialog(context, (view, year1, month1, day1) ->
                onDateSet(view, year1, month1, day1), year, month, day);

        if (context != null && !((Activity) context).isFinishing() && !isHidden() && !isRemoving()) {
            datePickerDialog.show();
        }
    }

    /**
     * Receives the redirect-token reply for one URL and then opens that URL.
     */
    public static class UrlHandler extends Handler {
        public final WeakReference fragmentRef;
        public final WeakReference urlRef;

        public UrlHandler(ContactBirthdayFragment fragment, String url) {
            fragmentRef = new WeakReference(fragment);
            urlRef = new WeakReference(url);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            ContactBirthdayFragment fragment = (ContactBirthdayFragment) fragmentRef.get();
            if (fragment.context == null || ((Activity) fragment.context).isFinishing() || fragment.isHidden() || fragment.isRemoving()) {
                return;
            }

            // A token is used only for code 5000; any other reply opens the URL with no token.
            String redirectToken = msg.what == 5000 ? (String) msg.obj : null;
            ContactBirthdayFragment.openRedirect(fragment, redirectToken, (String) urlRef.get());

            super.handleMessage(msg);
        }
    }

    private void checkAndOpenUrl(String url) {
        // Clicks with an empty URL are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Without a user id the URL opens at once; otherwise a redirect token is requested first
        // and the URL opens later from UrlHandler.
        if (TextUtils.isEmpty(VodUtility.getUid(context)) || TextUtils.isEmpty(VodUtility.getUid(context))) {
            startViewIntent(null, url);
        } else {
            VodUtility.requestRedirectToken(context, new ContactBirthdayFragment.UrlHandler(this, url));
        }
    }

    private void startViewIntent(String redirectToken, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(redirectToken)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken", redirectToken).build();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (Exception e) {
            // Failures, such as no app able to handle the intent, are only printed.
            e.printStackTrace();
        }
    }

    public final void startContactUpdate(String birth) {
        // Cancels any running update first, so only the newest thread can deliver a result.
        cancelPendingUpdate();

        updateThread = new UpdateContactInfoThread(birth);
        updateThread.start();
    }

    public final void cancelPendingUpdate() {
        synchronized (updateHandler) {
            if (updateThread != null) {
                updateThread.cancelled = true;
            }
            // Passing null removes every queued message and callback for this handler, including
            // results that were already sent.
            updateHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static accessor the update thread uses to reach the shared handler.
     */
    public static UpdateContactInfoHandler getUpdateHandler(ContactBirthdayFragment fragment) {
        return fragment.updateHandler;
    }
}
