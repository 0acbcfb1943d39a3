package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import com.ixvinix.activity.WelcomePageActivity;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.util.HttpRequestUtility;
import com.solnonia.logservice.LogJobService;
import com.solnonia.tv.domain.LoginData;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        Twm twm = TwmRun.launch();
        List<String> text = TwmRun.runUntilShown(twm, EXPECTED);
        System.out.println("== Visible text ==");
        for (String line : text) {
            System.out.println(line);
        }
        savePng(twm.getWindow().getDecorView(), new File("target/start.png"));

        assertTrue(text.toString(), text.containsAll(EXPECTED));
        // No shown text is a format string left unformatted.
        assertTrue(text.toString(), text.stream().noneMatch(line -> line.matches("(?s).*%(\\d\\$)?[sd].*")));
        List<String> wordless = new ArrayList<>();
        buttonsWithoutWord(twm.getWindow().getDecorView(), wordless);
        assertTrue("buttons with no word: " + wordless, wordless.isEmpty());

        // With the stand-in's member signed in, the start, run again, checks the member's token with
        // the member's session, then asks for a profile (result 3).
        VodUtility.setLoginInfo(twm, "U0001", "SUB0001", "SESSION0001");
        List<String> requests = new CopyOnWriteArrayList<>();
        OkHttpClient client = TwmRun.recordRequests(requests);
        try {
            twm.openWelcomePage();
            Intent started = shadowOf(twm).getNextStartedActivityForResult().intent;
            WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, started).setup().get();
            for (int i = 0; i < 100 && !welcome.isFinishing(); i++) {
                TwmRun.settle();
            }
            assertEquals(3, shadowOf(welcome).getResultCode());
        } finally {
            HttpRequestUtility.client = client;
            SubAccountUtility.setLoginData(new LoginData());
        }
        assertTrue(requests.toString(), requests.stream().anyMatch(url -> url.contains("/CheckUserToken.json?")
                && url.contains("uId=U0001&ssoSession=SESSION0001&")));
    }

    @Test
    public void anArmDeviceThatAlsoListsThePlainArmAbiReachesTheHomeTabs() throws Exception {
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
        List<String> tabs = Arrays.asList("Home", "Movies", "Series");
        List<String> text = TwmRun.runUntilShown(TwmRun.launch(), tabs);
        assertTrue(text.toString(), text.containsAll(tabs));
    }

    @Test
    public void theLogUploadThatTheStartSchedulesFinishesItsRun() throws Exception {
        Twm twm = TwmRun.launch();
        TwmRun.runUntilShown(twm, Arrays.asList("Home"));
        JobInfo job = twm.getApplicationContext().getSystemService(JobScheduler.class).getPendingJob(1001);
        assertEquals(LogJobService.class.getName(), job.getService().getClassName());
        // The scheduler starts the job; the upload runs on its own thread and ends the job there.
        LogJobService service = Robolectric.buildService(LogJobService.class).create().get();
        assertTrue(service.onStartJob(null));
        for (int i = 0; i < 50 && !shadowOf(service).getIsJobFinished(); i++) {
            TwmRun.settle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    /** The shown buttons of the picture that carry no word, or are too narrow to read one. */
    private static void buttonsWithoutWord(View view, List<String> out) {
        if (view.isShown() && view instanceof Button && (((Button) view).getText().length() == 0 || view.getWidth() <= 3)) {
            out.add(view.toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttonsWithoutWord(((ViewGroup) view).getChildAt(i), out);
            }
        }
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
