/*
 * Each test drives a shop job from a signed-in home screen through VodUtility actions, then checks
 * what the screen shows or which activity it starts. signedInHome empties the queue of activities
 * that launch started, so runStarted sees only the job's own when it pops the next started intent,
 * checks its class and builds that activity. settle gives worker threads and the main looper time
 * after each step, and text gathers the shown text that the assertions search. Each purchase test
 * ends with the checkout still open and its result code left at RESULT_CANCELED.
 */
package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.activity.PurchaseBillingActivity2;
import com.ixvinix.activity.PurchaseSelectionActivity;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.utility.VodUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop jobs from the home screen, signed in: redeeming a code, a sign-up campaign, choosing a
 * plan and the web checkout. The stand-in refuses voucher codes and no purchase gets paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class ShopJobsTest {

    private static Twm signedInHome() throws Exception {
        Twm twm = TwmRun.signedInHome();
        // Each getNextStartedActivity call removes one queued intent, so the empty loop runs until
        // the queue is empty and returns null.
        while (shadowOf(twm).getNextStartedActivity() != null) {
            // only what the job starts counts
        }
        return twm;
    }

    private static void settle() throws Exception {
        // Each TwmRun.settle idles the main looper five times with a 40 ms sleep after each, so 15
        // rounds give worker threads about 15 × 5 × 40 = 3000 ms.
        for (int i = 0; i < 15; i++) {
            TwmRun.settle();
        }
    }

    /** Runs the activity the caller started last, and lets it load. */
    private static Activity runStarted(Activity caller, Class<? extends Activity> type) throws Exception {
        // If the caller started nothing, started is null and the next line throws, which fails the
        // test.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // the settle lets its loads answer.
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return activity;
    }

    /**
     * Unlike TwmRun.visibleText, empty TextViews add an empty string; since isShown also checks
     * ancestors, a hidden group adds nothing, and button labels count because Button is a
     * TextView.
     */
    private static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void redeemRefusesTheCode() throws Exception {
        Twm twm = signedInHome();
        // The exchange link /SN-exchange/r/CODE opens the redeem tab with the code.
        VodUtility.openAction(twm, "cu:r|ABC123");
        settle();
        assertTrue(text(twm.getWindow().getDecorView()).contains("ABC123"));
        twm.findViewById(R.id.redeemBtn).performClick();
        settle();
        // The first argument is the whole shown list, so a failure prints what the screen held
        // instead.
        assertTrue(text(twm.getWindow().getDecorView()).toString(),
                text(twm.getWindow().getDecorView()).contains("This product cannot be exchanged: This voucher code is not valid."));
    }

    @Test
    public void signUpCampaignShowsItsEntry() throws Exception {
        Twm twm = signedInHome();
        VodUtility.openAction(twm, "ra:RA01");
        settle();
        List<String> shown = text(twm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Winter sign-up draw", "2026/12/01-2027/01/31", "Sign up")));
        VodUtility.openAction(twm, "ra:RA02");
        settle();
        shown = text(twm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Spring series marathon", "2027/03/01-2027/04/30", "Join")));
        // The second campaign replaces the first on screen rather than being added beside it.
        assertFalse(shown.toString(), shown.contains("Winter sign-up draw"));
    }

    @Test
    public void freeChoicePlanGoesToCheckoutUnpaid() throws Exception {
        Twm twm = signedInHome();
        VodUtility.openVideoPanel("MP2", "Pick 2 for 99", "", "", null);
        settle();
        GridView grid = twm.findViewById(R.id.free_grid_view);
        // getChildCount counts only the cells the grid has laid out, so only the cells on screen
        // get tapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.layout).performClick();
        }
        twm.findViewById(R.id.free_check_img).performClick();
        Activity plan = runStarted(twm, PurchaseSelectionActivity.class);
        assertTrue(text(plan.getWindow().getDecorView()).contains("Pick 2 for 99"));

        plan.findViewById(R.id.purchase_confirm).performClick();
        settle();
        // The order is booked and handed to the web checkout; the plan page has no paid result.
        Intent checkout = shadowOf(plan).getNextStartedActivity();
        assertEquals(PurchaseBillingActivity.class.getName(), checkout.getComponent().getClassName());
        // seqId carries the order number that confirming the plan booked.
        assertEquals("NPF0001", checkout.getStringExtra("seqId"));
        assertFalse(plan.isFinishing());
        // A result code that setResult never changed stays RESULT_CANCELED, so this shows the plan
        // page reported no payment.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plan).getResultCode());
    }

    @Test
    public void storeServiceOpensTheWebCheckoutUnpaid() throws Exception {
        Twm twm = signedInHome();
        VodUtility.openStoreService("S01", "Monthly plan", "StoreService", null);
        Activity billing = runStarted(twm, PurchaseBillingActivity2.class);
        assertTrue(text(billing.getWindow().getDecorView()).contains("Monthly plan"));
        WebView page = billing.findViewById(R.id.webview_iab);
        String url = shadowOf(page).getLastLoadedUrl();
        // The uid is the number that TwmRun.signedInHome passed to setLoginInfo, so the checkout
        // URL is built from the signed-in member.
        assertTrue(url, url.contains("confirm_m.jsp") && url.contains("uid=0912345678"));
        assertFalse(billing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
    }

    @Test
    public void webCheckoutLoadsAfterTheUserLeftItBriefly() throws Exception {
        Twm twm = signedInHome();
        VodUtility.openStoreService("S01", "Monthly plan", "StoreService", null);
        Intent started = shadowOf(twm).getNextStartedActivity();
        // Left (a call, the screen off) before the account check answers, then back.
        ActivityController<PurchaseBillingActivity2> billing =
                Robolectric.buildActivity(PurchaseBillingActivity2.class, started).create().start().resume().pause();
        // The settle runs while the activity is paused, so the account check answers before the
        // activity is resumed.
        settle();
        billing.resume();
        settle();
        String url = shadowOf((WebView) billing.get().findViewById(R.id.webview_iab)).getLastLoadedUrl();
        // The null check puts the URL in the failure message instead of throwing when nothing was
        // loaded.
        assertTrue(url, url != null && url.contains("confirm_m.jsp"));
    }
}
