package com.ixvinix.myVideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.ixvinix.activity.LivePlayBackActivity2;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.util.HttpRequestUtility;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start as the host runs it, shared by the tests that begin on the home screen. */
final class TwmRun {

    private TwmRun() {
    }

    /** Starts the launcher activity that the manifest names. */
    static Twm launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvinix.myVideo", Twm.class.getName());
        return Robolectric.buildActivity(Twm.class, launch).setup().get();
    }

    /** Starts the launcher, waits for the home tabs and signs the stand-in's member in. */
    static Twm signedInHome() throws Exception {
        Twm twm = launch();
        List<String> tabs = Arrays.asList("Home", "Movies", "Series");
        assertTrue(runUntilShown(twm, tabs).containsAll(tabs));
        VodUtility.setLoginInfo(twm, "0912345678", "", "sso");
        VodUtility.setLoggedIn(twm, true);
        return twm;
    }

    /**
     * Runs each activity the launcher starts for a result to its end, until the screen shows
     * all of the expected text or a minute passes. Returns the visible text.
     */
    static List<String> runUntilShown(Twm twm, List<String> expected) throws Exception {
        List<String> text = new ArrayList<>();
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            settle();
            ShadowActivity.IntentForResult next = shadowOf(twm).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                runForResult(twm, next);
                continue;
            }
            text = visibleText(twm.getWindow().getDecorView());
            if (text.containsAll(expected)) {
                break;
            }
        }
        return text;
    }

    /** Runs a started activity until it finishes, then hands its result to the one that asked. */
    private static void runForResult(Activity caller, ShadowActivity.IntentForResult started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
        long end = System.currentTimeMillis() + 30_000;
        while (!child.isFinishing() && System.currentTimeMillis() < end) {
            settle();
            // The live splash's open-door page waits for the user: go on to the app, as a user would.
            View goOn = child.findViewById(R.id.button_left);
            if (child instanceof LivePlayBackActivity2 && goOn != null && goOn.isShown()) {
                goOn.performClick();
            }
            ShadowActivity.IntentForResult grandChild = shadowOf(child).getNextStartedActivityForResult();
            if (grandChild != null) {
                runForResult(child, grandChild);
            }
        }
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Lets the app's worker threads answer and the main looper run what they post. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** Adds the URL of each request that the app sends from now on; returns the client to put back. */
    static OkHttpClient recordRequests(List<String> requests) {
        OkHttpClient client = HttpRequestUtility.client;
        HttpRequestUtility.client = client.newBuilder().addInterceptor(chain -> {
            requests.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build();
        return client;
    }

    private static List<String> visibleText(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(visibleText(group.getChildAt(i)));
            }
        }
        return out;
    }
}
