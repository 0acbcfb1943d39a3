package com.ixvinix.myVideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ixvinix.activity.LivePlayBackActivity2;
import com.ixvinix.application.HostTwmApplication;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, as the host runs it: the launcher from the manifest, with the Application it names,
 * against the backend stand-in (-Dbackend.stub). Each activity the launcher starts for a result is
 * run to its end and its result handed back, as the system would. The README's start command runs
 * this test: it prints the visible text of the screen reached and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwmStartTest {

    /** The stand-in's top menus as tabs, and the home tab's first video panel with an item. */
    private static final List<String> EXPECTED = Arrays.asList("Home", "Movies", "Series", "New this week", "Harbour Lights");

    @Test
    public void launcherReachesTheHomeTabsWithTheStandInsMenus() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvinix.myVideo", Twm.class.getName());
        ActivityController<Twm> controller = Robolectric.buildActivity(Twm.class, launch).setup();
        Twm twm = controller.get();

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
            if (text.containsAll(EXPECTED)) {
                break;
            }
        }
        System.out.println("== Visible text ==");
        for (String line : text) {
            System.out.println(line);
        }
        savePng(twm.getWindow().getDecorView(), new File("target/start.png"));

        assertTrue(text.toString(), text.containsAll(EXPECTED));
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
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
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

    private static void savePng(View view, File file) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
