package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.fragment.FilterPageFragment;
import com.ixvinix.fragment.FreeListPageFragment;
import com.ixvinix.fragment.RankListPageFragment;
import com.ixvinix.fragment.RankMenuFragment;
import com.ixvinix.fragment.RentListPageFragment2;
import com.ixvinix.fragment.SearchNextPageFragment;
import com.ixvinix.fragment.SettingPageFragment2;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The browsing jobs from the home screen, each entered as the program enters it and checked
 * against what the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class BrowseJobsTest {

    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            TwmRun.settle();
        }
    }

    /** Lets the page's requests answer, then returns the text that the page shows. */
    private static List<String> shown(Fragment page) throws Exception {
        idle();
        List<String> out = new ArrayList<>();
        texts(page.getView(), out);
        return out;
    }

    private static Fragment top(Class<?> expected) {
        Fragment top = CanvasMgr.getInstance().getCanvas2Fragment();
        assertEquals(expected, top == null ? null : top.getClass());
        return top;
    }

    private static void texts(View view, List<String> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchListsTheKeywordResults() throws Exception {
        TwmRun.signedInHome();
        // A purchase record's title opens the search for that title.
        VodUtility.openVideo("Ocean");
        List<String> text = shown(top(SearchNextPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Ocean Deep", "Ocean Crossing")));
        assertFalse(text.toString(), text.contains("Harbour Lights"));
        VodUtility.openVideo("zebra");
        Fragment none = top(SearchNextPageFragment.class);
        text = shown(none);
        assertFalse(text.toString(), text.contains("Ocean Deep"));
        assertTrue(none.requireView().findViewById(R.id.SearchEmptyView).isShown());
    }

    @Test
    public void rankPagesShowTheirRows() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "bb:main");                  // the deep link /rank
        List<String> menu = shown(top(RankMenuFragment.class));
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("Top movies", "Harbour Lights")));
        // The deep link /mainGroup/Group/7 gives this action.
        VodUtility.openAction(twm, "rl:Group|7");
        List<String> text = shown(top(RankListPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Top movies", "Harbour Lights", "Top series")));
        VodUtility.openAction(twm, "rl:Group|8");
        text = shown(top(RankListPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Staff favourites", "Desert Road", "Far away")));
        assertFalse(text.toString(), text.contains("Top movies"));
    }

    @Test
    public void panelTitleOpensTheFreeChoiceList() throws Exception {
        TwmRun.signedInHome();
        View home = CanvasMgr.getInstance().getCanvas1Fragment().getView();
        withText(home, "New this week").performClick();
        List<String> text = shown(top(FreeListPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Harbour Lights", "The Quiet Valley", "Northern Road")));
        // The user scrolls the home screen down to the next panel and taps its title.
        ListView panels = home.findViewById(R.id.list_view);
        panels.setSelection(panels.getCount() - 1);
        idle();
        withText(home, "Popular series").performClick();
        text = shown(top(FreeListPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Mountain Echo", "Pilot Episode")));
        assertFalse(text.toString(), text.contains("Harbour Lights"));
    }

    @Test
    public void searchButtonOpensTheCategoryFilter() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "mc:1");                     // the Movies tab, main category 1
        idle();
        CanvasMgr.getInstance().getCanvas1Fragment().getView().findViewById(R.id.search_btn).performClick();
        List<String> text = shown(top(FilterPageFragment.class));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("All regions", "Desert Road")));
        text = filtered("Local", "2025");
        assertTrue(text.toString(), text.contains("The Quiet Valley") && !text.contains("Desert Road"));
        text = filtered("Overseas", "2024");
        assertTrue(text.toString(), text.contains("Northern Road") && !text.contains("The Quiet Valley"));
    }

    /** Chooses a region and a year on the filter page and returns the titles listed. */
    private static List<String> filtered(String region, String year) throws Exception {
        Fragment page = top(FilterPageFragment.class);
        withText(page.getView(), region).performClick();
        withText(page.getView(), year).performClick();
        idle();
        List<String> titles = new ArrayList<>();
        texts(page.getView().findViewById(R.id.filter_page_recycler_view), titles);
        return titles;
    }

    @Test
    public void rentListShowsTheRentals() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "myrent");
        List<String> text = shown(top(RentListPageFragment2.class));
        assertTrue(text.toString(), text.contains("Night Train"));
        // The device goes offline: the rentals stored on the first visit are listed.
        String stub = System.getProperty("backend.stub");
        System.setProperty("backend.stub", "http://127.0.0.1:1");
        try {
            VodUtility.openAction(twm, "myrent");
            text = shown(top(RentListPageFragment2.class));
            assertTrue(text.toString(), text.contains("Night Train"));
        } finally {
            System.setProperty("backend.stub", stub);
        }
    }

    @Test
    public void rentalDownloadAsksForItsDashSource() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "myrent");
        // Night Train lists its dash source before a plain one: its row's download asks for the dash one.
        Fragment page = top(RentListPageFragment2.class);
        assertTrue(shown(page).contains("Night Train"));
        // The row itself, around the label's box (which opens the detail page), starts the download.
        View row = (View) withText(page.getView(), "Download").getParent().getParent();
        row.performClick();
        idle();
        // Not on Wi-Fi or charging, so the app asks first.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Once the dash source's request has answered, the download starts and, as the user
        // confirmed a download off Wi-Fi, the settings page opens.
        TwmRun.runUntilShown(twm, Collections.singletonList(twm.getString(R.string.setting_page_first_setting)));
        top(SettingPageFragment2.class);
    }
}
