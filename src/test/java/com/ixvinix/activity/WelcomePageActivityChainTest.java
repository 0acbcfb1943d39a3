/*
 * Checks the branches of WelcomePageActivity's start chain that stop it, without running the chain
 * itself. The activity is only created, and each test then calls one step's handler directly with
 * a Message built by answer(), whose what code and payload copy what the worker thread would post.
 * Each payload comes from the domain class's own parser. The checks read the visible text of the
 * latest dialog through a recursive view walk, the result code and finishing state from the
 * Robolectric shadow, and dialog buttons are clicked with the main looper idled afterwards.
 */
package com.ixvinix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.service.parser.SystemParser;
import com.solnonia.csg_lib.domain.CheckTwIpData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start chain's branches that stop it: each step's handler gets the answer that its worker
 * thread posts for that backend reply (parsed by the domain class's own parser), and the test
 * checks the dialog, the result code that Twm reads for request 1001, and finishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class)
public class WelcomePageActivityChainTest {

    private ActivityController<WelcomePageActivity> controller;
    private WelcomePageActivity activity;

    @Before
    public void openAsTwmDoes() {
        // Twm.openWelcomePage: isFromFcm in the extras, started for request 1001. Only created, so
        // that the chain's own first steps don't race the answer handed in below.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFcm", false);
        Intent intent = new Intent(TwmApplication.getInstance(), WelcomePageActivity.class).putExtras(bundle);
        controller = Robolectric.buildActivity(WelcomePageActivity.class, intent).create();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroys the activity created for this test so it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void aBlacklistedDeviceGetsTheServersMessageAndTheChainStops() throws Exception {
        CheckTwIpData data = new CheckTwIpData();
        // parseJson fills the fields from a reply with inBlackList set to Y, and the message the
        // dialog shows is set on the object afterwards.
        data.parseJson(new JSONObject("{\"isTWIP\":\"Y\",\"inBlackList\":\"Y\",\"devModelId\":\"DM0001\",\"deviceName\":\"Handset\"}"));
        data.setResultMessage("This device may not use the service.");

        // Runs the handler on the test thread, as the main looper would when the worker's message
        // arrives.
        activity.checkTwipHandler.handleMessage(answer(5000, data));

        assertTrue(dialogText().contains("This device may not use the service."));
        // The chain stops here: twipChecked stays false and no dmsId is written to preferences.
        assertFalse(activity.twipChecked);
        assertEquals("", VodUtility.getPrefString(activity, "dmsId"));
        // Unlike the other branches, this dialog does not finish the activity on its own.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aForcedUpdateShowsTheReleaseAndLaterEndsTheApp() {
        DeviceAppDetail detail = SystemParser.parseDeviceAppDetail("<response><status><code>0</code><message></message></status><data>"
                + "<version>99.0.0</version><force2Update>Y</force2Update><byPass>N</byPass>"
                + "<releaseTitle>Version 99</releaseTitle><releaseNote>Please update.</releaseNote></data></response>");
        // The handler gets the same parsed detail both through this setter and as the message
        // object.
        WelcomePageActivity.setDeviceAppDetail(activity, detail);

        activity.byPassUpdateHandler.handleMessage(answer(5000, detail));

        List<String> text = dialogText();
        assertTrue(text.toString(), text.contains("Version 99") && text.contains("Please update."));
        // The result code is already set while the dialog is showing, before any button is tapped.
        assertEquals(2, shadowOf(activity).getResultCode());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted to the main looper, so finishing is checked only after
        // the dialog's handler has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGroupWordingNoticeIsShownStoredAndOkEndsTheApp() throws Exception {
        GroupWording wording = GroupWording.fromJson(new JSONObject("{\"groupId\":\"AndroidConfigs\",\"wordingList\":{\"wording\":["
                + "{\"wordingId\":\"noticeTitle\",\"wording\":\"Maintenance\"},"
                + "{\"wordingId\":\"noticeContent\",\"wording\":\"Back at six.\"}]}}"));

        activity.groupWordingHandler.handleMessage(answer(5000, wording));

        List<String> text = dialogText();
        assertTrue(text.toString(), text.contains("Maintenance") && text.contains("Back at six."));
        // The wording is stored in the application even though the chain stops, and
        // groupWordingLoaded stays false.
        assertEquals(wording, TwmApplication.getGroupWording());
        assertFalse(activity.groupWordingLoaded);
        assertEquals(2, shadowOf(activity).getResultCode());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTokenErrorAsksToSignInAgainAndEndsWithResult4() {
        // CheckUserTokenThread posts 901906 for the gateway's codes 901, 802, 524 and 906.
        activity.userTokenHandler.handleMessage(answer(901906, null));

        // This branch shows a platform AlertDialog, read through ShadowAlertDialog rather than
        // cast to the appcompat class the other tests use.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.welcome_page_message_2), shadowOf(dialog).getMessage().toString());
        // The activity keeps running until the user taps OK, and result 4 is set only by that tap.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a bare Message with no target; that is enough because handleMessage is called
     * directly and the message is never sent.
     */
    private static Message answer(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    /**
     * Returns an empty list when there is no dialog or the latest one is no longer showing, so a
     * dismissed dialog's text never counts.
     */
    private static List<String> dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown also requires every ancestor to be visible, so labels inside hidden parts of the
        // dialog are left out.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
