/*
 * Runs the member features end to end against the backend the tests are wired to, from feedback
 * and the member centre through rebates, password, birthday, profiles, sign-in, registration, a
 * payment return link and the in-app web page. Most tests start from home, which launches the app,
 * waits for the home tabs and may store a signed-in member; they then drive screens through
 * CanvasMgr or clicks and read what is on screen with text. Activities started for a result are
 * built by hand from the recorded intent, and their results are handed back with receiveResult.
 * Profile switches are kept statically, so the tests that switch reset the login data at their
 * end.
 */
package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.material.textfield.TextInputLayout;

import com.ixvinix.activity.LinePayActivity;
import com.ixvinix.activity.LoginPageActivity;
import com.ixvinix.activity.SubAccountActivity;
import com.ixvinix.adapter.AdapterForRebateRecord;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.foundation.ui.UiState;
import com.ixvinix.fragment.ChangePwdCodeFragment;
import com.ixvinix.fragment.MemberCenterFragment;
import com.ixvinix.fragment.MetaPageFragment;
import com.ixvinix.fragment.OpinionPageFragment;
import com.ixvinix.fragment.RebateRecordFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.membercenter.personSetting.data.FindContactInfoRepositoryImpl;
import com.ixvinix.membercenter.personSetting.data.FindMemberInfoByUidRepositoryImpl;
import com.ixvinix.membercenter.personSetting.presentation.fragment.PersonSettingFragment;
import com.ixvinix.membercenter.personSetting.presentation.viewmodel.PersonSettingViewModel;
import com.ixvinix.register.presentation.activity.RegisterActivity;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.RebateRecord;
import com.solnonia.VOD_lib.domain.RebateRecordList;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.util.HttpRequestUtility;
import com.solnonia.tv.domain.LoginData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * The member jobs from the home screen, as the side menu, the member centre and the sign-in
 * prompt open them, showing what the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class MemberJobsTest {

    /**
     * The tab titles that mark the home screen as loaded; home waits until all three are shown.
     */
    private static final List<String> HOME = Arrays.asList("Home", "Movies", "Series");

    /**
     * With signedIn it stores the member number with session sso and sets the logged-in flag; the
     * birthday test later expects exactly these values in its request URL.
     */
    private static Twm home(boolean signedIn) throws Exception {
        Twm twm = TwmRun.launch();
        assertTrue(TwmRun.runUntilShown(twm, HOME).containsAll(HOME));
        if (signedIn) {
            VodUtility.setLoginInfo(twm, "0912345678", "", "sso");
            VodUtility.setLoggedIn(twm, true);
        }
        // Empties the queue of activities started during launch, so later reads of started
        // activities see only what the test itself starts.
        while (shadowOf(twm).getNextStartedActivity() != null) {
            // only what the job starts counts
        }
        return twm;
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            TwmRun.settle();
        }
    }

    /**
     * Collects the non-empty text of every shown TextView, parent before children, depth first; a
     * hidden group is never entered, so text under a gone or collapsed view is never reported.
     */
    private static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Pops the next activity started for a result, asserts its class, builds that activity from
     * the same intent through setup, which creates, starts and resumes it, and settles ten rounds
     * so the caller gets a live page to drive.
     */
    private static <T extends Activity> T startedFor(Activity caller, Class<T> type) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        settle(10);
        return activity;
    }

    @Test
    public void feedbackSentIsListedInTheRecords() throws Exception {
        Twm twm = home(true);
        // The action string leads to the opinion page, as the next assertion checks.
        VodUtility.openAction(twm, "sv:");
        settle(10);
        assertEquals(OpinionPageFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        twm.findViewById(R.id.qa_layout).performClick();
        settle(20);
        List<String> shown = text(twm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Playback", "Picture freezes")));
        // nanoTime makes the message unique, so it can only match the one this run sends even when
        // earlier records exist.
        String mine = "BARS one: no sound on Night Train after " + System.nanoTime() + " minutes & more";
        ((EditText) twm.findViewById(R.id.messageEditText)).setText(mine);
        twm.findViewById(R.id.submitButton).performClick();
        settle(20);
        // Confirms the send prompt before switching to the records list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        twm.findViewById(R.id.record_layout).performClick();
        settle(20);
        ExpandableListView records = twm.findViewById(R.id.feedBackExpandableList);
        int last = records.getExpandableListAdapter().getGroupCount() - 1;   // the newest message
        // Only an expanded group's children are laid out, and setSelectedGroup scrolls to it, so
        // text can then find the message.
        records.expandGroup(last);
        records.setSelectedGroup(last);
        settle(5);
        assertTrue(text(records).toString(), text(records).contains(mine));
    }

    @Test
    public void memberCentreShowsTheMemberAndTheSubscription() throws Exception {
        Twm twm = home(true);
        CanvasMgr.getInstance().openSettingsPage(null);   // the drawer's home row
        settle(20);
        assertEquals(MemberCenterFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        List<String> shown = text(twm.getWindow().getDecorView());
        // The profile name and the plan name must both be on screen at once.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Main viewer", "Monthly all-you-can-watch")));
    }

    @Test
    public void personalSettingsOpenFromTheMemberCentre() throws Exception {
        Twm twm = home(true);
        CanvasMgr.getInstance().openSettingsPage(null);
        settle(10);
        // The others row of the member centre leads to personal settings.
        twm.findViewById(R.id.memberCenterOthersLayout).performClick();
        settle(20);
        assertEquals(PersonSettingFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        assertTrue(text(twm.getWindow().getDecorView()).contains("Main viewer"));
    }

    @Test
    public void failedDeletionOfTheVideoEmailIsReported() throws Exception {
        home(true);
        // The third dependency is a lambda whose returned object throws as soon as it is invoked,
        // so fetchDelMyVideoEM meets an unreachable-network failure.
        PersonSettingViewModel model = new PersonSettingViewModel(new FindMemberInfoByUidRepositoryImpl(),
                new FindContactInfoRepositoryImpl(), (uId, ssoSession) -> (collector, done) -> {
                    throw new IllegalStateException("Network is unreachable");
                }, "0912345678", "sso");
        model.fetchDelMyVideoEM();
        settle(5);
        // The failure must surface as an Error in the contact info state.
        assertTrue(model.getContactInfoState().getValue() instanceof UiState.Error);
    }

    @Test
    public void rebateRowReboundToAnotherRecordShowsOnlyThatRecord() throws Exception {
        Twm twm = home(true);
        VodUtility.saveSession(twm, "SSO0123456789abcdef");   // a link's key takes the session's first 16 characters
        CanvasMgr.getInstance().openMemberCardPage(null);
        settle(20);
        RebateRecordFragment page = (RebateRecordFragment) CanvasMgr.getInstance().getCanvas2Fragment();
        assertTrue(text(page.getView()).contains("NT$20 from renting Harbour Lights."));   // the stand-in's record is listed
        RebateRecordList list = new RebateRecordList();
        list.rebateRecords = new ArrayList<RebateRecord>();
        // A content with a line break makes a type 4 record without a link, a single line a type 1
        // record with one: positions 0 and 1 are type 4 rows of three and two lines, position 2 a
        // plain type 1 row.
        for (String content : new String[] {"NT$20 earned\nSee %REPLACE_TEXT%\nThanks", "NT$50 used\nSee %REPLACE_TEXT%", "NT$10 earned"}) {
            RebateRecord record = new RebateRecord();
            record.type = content.contains("\n") ? "4" : "1";
            record.title = "Rebate";
            record.content = content;
            record.linkUrlDesc = content.contains("\n") ? "" : "Use it";
            record.linkUrl = content.contains("\n") ? "" : "https://www.example.com/rebate";
            list.rebateRecords.add(record);
        }
        page.showRebateRecords(list);
        // One holder of view type 2 is created and bound to each position in turn, as a recycled
        // row would be.
        AdapterForRebateRecord.VodViewHolder row = page.rebateAdapter.onCreateViewHolder((ViewGroup) page.getView(), 2);
        page.rebateAdapter.onBindViewHolder(row, 0);
        page.rebateAdapter.onBindViewHolder(row, 1);   // the row that the list recycles for the next record
        // 2 matches the second record's two lines rather than the five lines of both records, so
        // binding replaces the earlier children.
        assertEquals(2, row.getContentContainer().getChildCount());
        page.rebateAdapter.onBindViewHolder(row, 2);
        // The plain record adds no children, and its content and action must be visible again
        // after the multi-line bindings.
        assertEquals(0, row.getContentContainer().getChildCount());
        assertEquals(View.VISIBLE, row.getContentView().getVisibility());
        assertEquals(View.VISIBLE, row.getActionLayout().getVisibility());
    }

    @Test
    public void rebateRowReboundToAPlainRecordOfTheFourthTypeDropsTheLastAction() throws Exception {
        VodUtility.saveSession(home(true), "SSO0123456789abcdef");   // as above, for the stand-in's records
        CanvasMgr.getInstance().openMemberCardPage(null);
        settle(20);
        RebateRecordFragment page = (RebateRecordFragment) CanvasMgr.getInstance().getCanvas2Fragment();
        RebateRecordList list = new RebateRecordList();
        list.rebateRecords = new ArrayList<RebateRecord>();
        for (String type : new String[] {"1", "4"}) {
            RebateRecord record = new RebateRecord();
            record.type = type;
            record.title = "Rebate";
            record.content = "NT$10 earned";   // no link in the text
            // Only the type 1 record carries an action label and URL; the type 4 one has neither.
            record.linkUrlDesc = "1".equals(type) ? "Use it" : "";
            record.linkUrl = "1".equals(type) ? "https://www.example.com/rebate" : "";
            list.rebateRecords.add(record);
        }
        page.showRebateRecords(list);
        AdapterForRebateRecord.VodViewHolder row = page.rebateAdapter.onCreateViewHolder((ViewGroup) page.getView(), 2);
        page.rebateAdapter.onBindViewHolder(row, 0);
        page.rebateAdapter.onBindViewHolder(row, 1);   // the row that the list recycles for the next record
        // Bound over the type 1 row, the plain type 4 record must hide the action area rather than
        // keep the earlier one.
        assertEquals(View.GONE, row.getActionLayout().getVisibility());
    }

    @Test
    public void rebateRowReboundFromALinkToAPlainRecordDropsTheLink() throws Exception {
        Twm twm = home(true);
        VodUtility.saveSession(twm, "SSO0123456789abcdef");
        CanvasMgr.getInstance().openMemberCardPage(null);
        settle(20);
        RebateRecordFragment page = (RebateRecordFragment) CanvasMgr.getInstance().getCanvas2Fragment();
        RebateRecordList list = new RebateRecordList();
        list.rebateRecords = new ArrayList<RebateRecord>();
        for (String type : new String[] {"4", "1"}) {
            RebateRecord record = new RebateRecord();
            record.type = type;
            record.title = "Rebate";
            // The linked record wraps the placeholder in the app's link string, and its URL is
            // sealed under the nonce followed by the session's first 16 characters:
            // SSO0123456789abcdef gives SSO0123456789abc.
            record.content = "4".equals(type) ? "Code " + twm.getString(R.string.xml_show_link_placeholder, "%REPLACE_TEXT%") : "NT$10 earned";
            record.linkUrl = "4".equals(type)   // the backend seals a link with the page's nonce and the session
                    ? AESUtil.encryptAesGcm("REBATE10", page.getNonce() + "SSO0123456789abc", "4f8dc6c623b5a6b9", "UTF-8") : "";
            list.rebateRecords.add(record);
        }
        page.showRebateRecords(list);
        AdapterForRebateRecord.VodViewHolder row = page.rebateAdapter.onCreateViewHolder((ViewGroup) page.getView(), 2);
        page.rebateAdapter.onBindViewHolder(row, 0);
        // The sealed link makes the content tappable.
        assertTrue(row.getContentView().hasOnClickListeners());
        page.rebateAdapter.onBindViewHolder(row, 1);   // the row that the list recycles for the next record
        assertEquals("NT$10 earned", row.getContentView().getText().toString());
        // The plain record bound over it must bring its own text and no click listener.
        assertFalse(row.getContentView().hasOnClickListeners());
    }

    @Test
    public void passwordChangesAfterTheTextedCode() throws Exception {
        Twm twm = home(true);
        VodUtility.setTwmLogin(twm, true);   // signed in by number and password, as the login page marks it
        CanvasMgr.getInstance().openSettingsPage(null);
        settle(10);
        twm.findViewById(R.id.memberCenterOthersLayout).performClick();
        settle(20);
        page().findViewById(R.id.first_row).performClick();   // change password
        settle(10);
        page().findViewById(R.id.third_text).performClick();   // get the code
        settle(20);
        ((EditText) page().findViewById(R.id.otp_input)).setText("1234");
        page().findViewById(R.id.fifth_text).performClick();
        settle(20);
        assertEquals(ChangePwdCodeFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        ((EditText) page().findViewById(R.id.input_three)).setText("abcd1234");   // the old password
        ((EditText) page().findViewById(R.id.input_one)).setText("efgh5678");
        ((EditText) page().findViewById(R.id.input_two)).setText("efgh5679");   // a repeat that differs is not sent
        // Kept before the first submit, so assertSame can prove that no new dialog opened for the
        // mismatched repeat; the hint line shown instead marks the mismatch.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        page().findViewById(R.id.text_six).performClick();
        settle(20);
        assertEquals(View.VISIBLE, page().findViewById(R.id.change_pwd_code_text_four).getVisibility());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) page().findViewById(R.id.input_two)).setText("efgh5678");
        page().findViewById(R.id.text_six).performClick();
        settle(20);
        // Only ChangePassword's success answer brings this message.
        assertEquals("Your password has been changed. Please log in again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void birthdayUpdateSendsTheMembersSession() throws Exception {
        home(true);
        // A copy-on-write list, since requests may be added from a network thread while the test
        // reads them.
        List<String> requests = new CopyOnWriteArrayList<>();
        // recordRequests hands back the client that was in place, which the finally block restores
        // so later tests stop recording.
        OkHttpClient client = TwmRun.recordRequests(requests);
        try {
            CanvasMgr.getInstance().openCommentPage(null);   // the personal settings' birthday row
            settle(10);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();   // the page opens it
            // DatePicker months are zero based, so this month argument is one less than the
            // calendar month.
            picker.updateDate(1990, 4, 20);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(1);
            page().findViewById(R.id.contact_birthday_submit_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(10);
        } finally {
            HttpRequestUtility.client = client;
        }
        // The URL must carry the uId and ssoSession that home(true) stored; the trailing & makes
        // the session match exactly sso, not a longer value.
        assertTrue(requests.toString(), requests.stream().anyMatch(url -> url.contains("/UpdateMemberInfo.json?")
                && url.contains("uId=0912345678&ssoSession=sso&")));
    }

    /**
     * Read again on each call because the canvas fragment changes from step to step.
     */
    private static View page() {
        return CanvasMgr.getInstance().getCanvas2Fragment().getView();
    }

    @Test
    public void subAccountsListTheProfiles() throws Exception {
        Twm twm = home(true);
        // Each pair is the profile name to tap and the uid the switch must store.
        for (String[] profile : new String[][] {{"Kids", "U0003"}, {"Main viewer", "U0001"}}) {
            // As the drawer's manage entry starts it on a phone.
            Intent intent = new Intent(twm, SubAccountActivity.class);
            intent.putExtra(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListAction());
            twm.startActivityForResult(intent, 1007);
            SubAccountActivity page = startedFor(twm, SubAccountActivity.class);
            List<String> shown = text(page.getWindow().getDecorView());
            // Another test may have renamed the second profile in the stand-in: the first and third stay.
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Main viewer", "Kids")));
            // Tapping a profile switches to it.
            tap(page.getWindow().getDecorView(), profile[0]);
            settle(10);
            assertEquals(301, shadowOf(page).getResultCode());
            assertEquals(profile[1], VodUtility.getUid(twm));
        }
        SubAccountUtility.setLoginData(new LoginData());   // the switch is kept statically: the next test starts without it
    }

    @Test
    public void loginSignsInThroughTheBackendAndOffersTheProfiles() throws Exception {
        Twm twm = home(false);
        // startLogin opens the login page for a result, which startedFor then builds.
        twm.startLogin();
        settle(5);
        LoginPageActivity login = startedFor(twm, LoginPageActivity.class);
        ((EditText) login.findViewById(R.id.mobileInput)).setText("0912345678");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("abcd1234");
        login.findViewById(R.id.btn_login).performClick();
        // Settles up to 30 rounds, stopping early once the login page finishes.
        for (int i = 0; i < 30 && !login.isFinishing(); i++) {
            TwmRun.settle();
        }
        assertTrue(login.isFinishing());
        assertEquals(5, shadowOf(login).getResultCode());   // signed in: choose a profile
        assertTrue(VodUtility.isLoggedIn(twm));
        assertEquals("SUB0001", VodUtility.getUid(twm));   // the profile the account answered
    }

    @Test
    public void profilesChosenAfterSignInNameTheDrawerAndTheMainOneBringsBackTheTabs() throws Exception {
        Twm twm = home(false);
        twm.startLogin();
        settle(5);
        // Kept so the login page's result can be handed back for the same request.
        ShadowActivity.IntentForResult loginStarted = shadowOf(twm).getNextStartedActivityForResult();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, loginStarted.intent).setup().get();
        settle(10);
        ((EditText) login.findViewById(R.id.mobileInput)).setText("0955123987");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("abcd1234");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 30 && !login.isFinishing(); i++) {
            TwmRun.settle();
        }
        // Feeding the result back is what makes the main activity start the profile chooser read
        // next.
        shadowOf(twm).receiveResult(loginStarted.intent, shadowOf(login).getResultCode(), null);
        // The profile chooser that the sign-in opens: the kids profile is chosen there.
        ShadowActivity.IntentForResult chooserStarted = shadowOf(twm).getNextStartedActivityForResult();
        SubAccountActivity chooser = Robolectric.buildActivity(SubAccountActivity.class, chooserStarted.intent).setup().get();
        settle(10);
        tap(chooser.getWindow().getDecorView(), "Kids");
        settle(10);
        shadowOf(twm).receiveResult(chooserStarted.intent, shadowOf(chooser).getResultCode(), null);
        // Waits for the tabs again after the kids profile switch; the returned text is not checked
        // here.
        TwmRun.runUntilShown(twm, HOME);
        twm.setDrawerOpen(true);
        settle(10);
        assertEquals("Kids", ((TextView) twm.findViewById(R.id.textview_status_sub_account)).getText().toString());
        // Then the main profile, from the drawer's profile list.
        tap(twm.findViewById(R.id.activitymain_lv_sidemenu_menu), "Main viewer");
        assertTrue(TwmRun.runUntilShown(twm, HOME).containsAll(HOME));   // the main profile's tabs again
        twm.setDrawerOpen(true);
        settle(10);
        assertEquals("Main viewer", ((TextView) twm.findViewById(R.id.textview_status_sub_account)).getText().toString());
        SubAccountUtility.setLoginData(new LoginData());
    }

    /** Taps the row that shows the text, as a user would. */
    private static void tap(View page, String shown) {
        // findViewsWithText matches, case-insensitively, any view whose text contains the string,
        // and the first found is used; its ancestors are climbed until one has a click listener,
        // so a label inside a row clicks the row.
        ArrayList<View> rows = new ArrayList<>();
        page.findViewsWithText(rows, shown, View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void registrationOpensFromTheLoginPage() throws Exception {
        Twm twm = home(false);
        twm.startLogin();
        settle(5);
        LoginPageActivity login = startedFor(twm, LoginPageActivity.class);
        login.findViewById(R.id.btn_signup).performClick();
        // The sign-up button starts registration without a result, so the plain queue is read.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        settle(5);
        assertTrue(register.findViewById(R.id.submit_button).isShown());
        // An account that is neither a mobile number nor an email address.
        ((EditText) register.findViewById(R.id.name_input)).setText("abc");
        ((EditText) register.findViewById(R.id.register_password_input)).setText("Abcd1234");
        ((EditText) register.findViewById(R.id.email_input)).setText("Abcd1234");
        ((CompoundButton) register.findViewById(R.id.agree_check_box)).setChecked(true);
        settle(2);
        register.findViewById(R.id.submit_button).performClick();
        settle(5);
        // Only the account field is marked as an error while the password keeps the normal stroke,
        // so the rejection comes from the account check alone.
        assertEquals(register.getColor(R.color.input_error),
                ((TextInputLayout) register.findViewById(R.id.name_layout)).getBoxStrokeColor());
        assertEquals(register.getColor(R.color.input_normal),
                ((TextInputLayout) register.findViewById(R.id.register_password_layout)).getBoxStrokeColor());
    }

    @Test
    public void linePaySuccessOpensThePaidVideo() throws Exception {
        Twm twm = home(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myvideo://linepay?uId=0912345678&purchaseType=DTR"
                + "&ContentId=V1001&SeriesType=0&actionType=0&seqId=SEQ0001&transactionId=TX-BARS-2024001"));
        // The payment page is built from the link, then the main activity is resumed by hand and
        // thirty rounds let it open the paid video's page.
        Robolectric.buildActivity(LinePayActivity.class, link).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(twm);
        settle(30);
        assertEquals(MetaPageFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        assertTrue(text(twm.getWindow().getDecorView()).contains("Harbour Lights"));
    }

    @Test
    public void webPageStaysOpenWhenALinkCannotBeRead() throws Exception {
        Twm twm = home(true);
        twm.openWebView(CoreConstant.wwwBaseUrl + "info/faq");   // as the pages' help links open it
        settle(5);
        // getWebViewTransfer holds both the web view and the dialog that shows it.
        WebView page = twm.getWebViewTransfer().webView;
        // a tapped app link whose extra has no value, which the intent parser cannot read
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "intent://faq#Intent;S.title;end"));
        // The URL is reported as handled, and the dialog with the page must still be open.
        assertTrue(twm.getWebViewTransfer().webDialog.isShowing());
    }
}
