package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.fragment.CollationMetaPageFragment;
import com.ixvinix.fragment.HashtagPageFragment;
import com.ixvinix.fragment.MetaPageFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The VOD pages from the home screen: the detail page, the series page, playback from the detail
 * page (in its top player) and the hashtag page that its other-info tab opens, each showing what
 * the stand-in's catalogue holds for the title or tag asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class MetaPageJobsTest {

    /** Settles, then returns the page on top of Canvas2, which must be of the given type. */
    private static Fragment top(Class<?> type) throws Exception {
        for (int i = 0; i < 10; i++) TwmRun.settle();
        Fragment top = CanvasMgr.getInstance().getCanvas2Fragment();
        assertEquals(type, top == null ? null : top.getClass());
        return top;
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static TextView text(Fragment page, String text) {
        for (TextView v : texts(page.requireView(), new ArrayList<>())) {
            if (v.getText().toString().equals(text)) return v;
        }
        return null;
    }

    /** A home tile and a link each open the detail page of their own title. */
    @Test
    public void detailPageShowsTheTitleAsked() throws Exception {
        Twm twm = TwmRun.signedInHome();
        View tile = text(CanvasMgr.getInstance().getCanvas1Fragment(), "The Quiet Valley");
        while (!tile.isClickable()) tile = (View) tile.getParent();
        tile.performClick();
        Fragment page = top(MetaPageFragment.class);
        // Its recommendations list the other titles, so the title shown is the page's own.
        assertNotNull(text(page, "The Quiet Valley"));
        VodUtility.openAction(twm, "ct:V1014|0");
        assertNotNull(text(top(MetaPageFragment.class), "Northern Road"));
    }

    @Test
    public void seriesPageListsItsSeasons() throws Exception {
        TwmRun.signedInHome();
        Bundle bundle = new Bundle();
        bundle.putString("PackingIdKey", "V1002");
        CanvasMgr.getInstance().openAgreementPage(bundle);
        Fragment page = top(CollationMetaPageFragment.class);
        assertNotNull(text(page, "Mountain Echo S1"));
    }

    /** Plays a title from its detail page and returns the stream the player was given. */
    private static String play(Twm twm, String contentId) throws Exception {
        VodUtility.openAction(twm, "cp:" + contentId + "|0");
        Fragment page = top(MetaPageFragment.class);
        // On mobile data the page asks first (once); the user goes on with "play".
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        for (int i = 0; i < 10; i++) TwmRun.settle();
        return stream(page);
    }

    /** The stream the page's player was given. */
    private static String stream(Fragment page) {
        PlayerView player = page.requireView().findViewById(R.id.player_view);
        return player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void playFromTheDetailPagePlaysTheTitlesOwnUrl() throws Exception {
        Twm twm = TwmRun.signedInHome();
        assertEquals("https://vod.example/V1001/manifest.mpd", play(twm, "V1001"));
        assertEquals("https://vod.example/V1014/manifest.mpd", play(twm, "V1014"));
    }

    /** A title added to watch later still shows as added once it is played from its page. */
    @Test
    public void watchLaterStaysAddedWhenTheTitleIsPlayed() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "ct:V1013|0");
        top(MetaPageFragment.class).requireView().findViewById(R.id.toview_layout).performClick();
        play(twm, "V1013");
        View page = top(MetaPageFragment.class).requireView();
        TextView label = page.findViewById(R.id.toview_label);
        assertEquals("Added to watch later", label.getText().toString());
        // The next tap takes it off the list again, as the other jobs' tests expect it.
        page.findViewById(R.id.toview_layout).performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        assertEquals("Watch later", label.getText().toString());
    }

    /** The tablet detail page builds its own player (its layout for sw600dp) and plays each title. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDetailPagePlaysTheTitlesOwnUrl() throws Exception {
        Twm twm = TwmRun.signedInHome();
        assertEquals("https://vod.example/V1002-1/manifest.mpd", play(twm, "V1002-1"));
        assertEquals("https://vod.example/V1001/manifest.mpd", play(twm, "V1001"));
    }

    /** From a series' first episode, the player's next-episode control plays the second episode. */
    @Test
    public void nextEpisodeControlPlaysTheSecondEpisodesOwnUrl() throws Exception {
        Twm twm = TwmRun.signedInHome();
        assertEquals("https://vod.example/V1002-1/manifest.mpd", play(twm, "V1002-1"));
        Fragment page = top(MetaPageFragment.class);
        page.requireView().findViewById(R.id.exo_fullscreen_icon).performClick();
        View next = page.requireView().findViewById(R.id.nextEpisodeLinearLayout);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        assertEquals("https://vod.example/V1002-2/manifest.mpd", stream(page));
    }

    /** A series episode's detail page lists the series' episodes on its episodes tab. */
    @Test
    public void episodesTabListsTheSeriesEpisodes() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "ct:V1002-1|1");
        Fragment page = top(MetaPageFragment.class);
        page.requireView().findViewById(R.id.rl_meta_play_detail_tab_episode).performClick();
        for (int i = 0; i < 5; i++) TwmRun.settle();
        // The list shows one episode at a time: the first, then the second scrolled to.
        RecyclerView episodes = page.requireView().findViewById(R.id.meta_page_episode_tab_recycler_view);
        List<TextView> cells = texts(episodes, new ArrayList<>());
        episodes.scrollToPosition(1);
        TwmRun.settle();
        List<String> shown = new ArrayList<>();
        for (TextView v : texts(episodes, cells)) shown.add(v.getText().toString());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Mountain Echo S1", "Mountain Echo S2")));
    }

    /** Taps a tag on the other-info tab of a title's detail page and returns the tag's page. */
    private static Fragment tag(Twm twm, String contentId, String tag) throws Exception {
        VodUtility.openAction(twm, "ct:" + contentId + "|0");
        Fragment page = top(MetaPageFragment.class);
        page.requireView().findViewById(R.id.rl_meta_play_detail_tab_other_info).performClick();
        text(page, tag).performClick();
        return top(HashtagPageFragment.class);
    }

    @Test
    public void hashtagOpensItsVideos() throws Exception {
        Twm twm = TwmRun.signedInHome();
        assertNotNull(text(tag(twm, "V1001", "#Seaside"), "Coastal Drama"));
        Fragment space = tag(twm, "V1011", "#Space");
        assertNotNull(text(space, "Pilot Episode"));
        assertNull(text(space, "Coastal Drama"));
    }
}
