package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ixvinix.activity.LivePlayBackActivity2;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.fragment.PlayRecordPageFragment;
import com.ixvinix.fragment.SettingPageFragment2;
import com.ixvinix.fragment.ToViewPageFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

import java.util.Arrays;
import java.util.List;

/**
 * The action router on the home screen: each prefix that the side menu or a deep link passes
 * reaches its page, the top of Canvas2's page stack, or the activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class ActionRouterTest {

    @Test
    public void eachPrefixReachesItsPage() throws Exception {
        Twm twm = TwmRun.launch();
        List<String> home = Arrays.asList("Home", "Movies", "Series");
        assertTrue(TwmRun.runUntilShown(twm, home).containsAll(home));
        // The member pages ask for a signed-in account.
        VodUtility.setLoginInfo(twm, "0912345678", "", "sso");
        VodUtility.setLoggedIn(twm, true);

        Object[][] sideMenu = {
                {"WaitList:main", ToViewPageFragment.class},    // a list page
                {"vr:main", PlayRecordPageFragment.class},      // a member page
                {"setup:main", SettingPageFragment2.class},     // the settings page
        };
        for (Object[] pair : sideMenu) {
            VodUtility.openAction(twm, (String) pair[0]);
            TwmRun.settle();
            Fragment top = CanvasMgr.getInstance().getCanvas2Fragment();
            assertEquals((String) pair[0], pair[1], top == null ? null : top.getClass());
            assertTrue((String) pair[0], top.isAdded());
        }

        while (shadowOf(twm).getNextStartedActivity() != null) {
            // only what the deep link below starts counts
        }
        assertTrue(VodUtility.openDeepLink(twm, "lp:main"));
        TwmRun.settle();
        Intent started = shadowOf(twm).getNextStartedActivity();
        assertNotNull("lp:main", started);
        assertEquals(LivePlayBackActivity2.class.getName(), started.getComponent().getClassName());
    }
}
