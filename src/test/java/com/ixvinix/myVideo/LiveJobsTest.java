/*
 * Drives playback from the signed-in home screen and checks which stream each player ends up
 * loading. Each screen test starts from TwmRun.signedInHome and reaches a player by calling into
 * the app or tapping through views. It runs TwmRun.settle rounds so queued work can finish, then
 * finds the player fragment by its tag and reads the URI of its current media item. The private
 * find helper locates the Live tab and a channel tile, for openMountainSports and for the tablet
 * test. The last test parses a channel schedule directly, without any screen.
 */
package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.viewholder.LiveVideoViewHolder;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.baseNewsProgramData;
import com.solnonia.VOD_lib.domain.programList;

import java.lang.reflect.Field;


/** Playback from the home screen, checked against the stream URL that the stand-in hands out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class LiveJobsTest {

    @Test
    public void vodPlaysFullScreenWithTheStandInsUrl() throws Exception {
        Twm twm = TwmRun.signedInHome();
        // A video's play request with no cast session plays on the phone, through PlayerFlow.
        CastPlayerModel.getInstance().playVideoFlowByCast(twm, "V1001");
        // getLatestDialog only returns a dialog that has already been shown, so the rounds run
        // before it is read.
        for (int i = 0; i < 10; i++) TwmRun.settle();
        // On mobile data the app asks first; the user goes on with "play".
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        // requireView throws if the fragment has no view yet, so the player must be created and
        // attached within the rounds above.
        Fragment player = twm.getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
        PlayerView view = player.requireView().findViewById(R.id.player_view);
        // The expected path carries V1001, the id passed to the play request, tying the loaded
        // stream to that video.
        assertEquals("https://vod.example/V1001/manifest.mpd",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** Opens the Live tab's channel panel's second tile, Mountain Sports, in the phone player. */
    private static LivePlaybackPhoneDialogFragment openMountainSports() throws Exception {
        Twm twm = TwmRun.signedInHome();
        // The tab is matched by its exact text, and the rounds below let the Live page build its
        // tiles before the tile search.
        find(twm.findViewById(R.id.tabs), "Live", null).performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        // The tile is found by its ChannelV2 tag with id CH777, not by its label; the twenty
        // rounds give the player dialog time to open.
        find(twm.getWindow().getDecorView(), null, "CH777").performClick();
        for (int i = 0; i < 20; i++) TwmRun.settle();
        return (LivePlaybackPhoneDialogFragment)
                twm.getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
    }

    @Test
    public void channelTileOpensTheLivePlayerOnThatChannel() throws Exception {
        LivePlaybackPhoneDialogFragment player = openMountainSports();
        // holders is indexed by currentIndex, so this is the holder of the channel on screen, not
        // simply the first one.
        LiveVideoViewHolder channel = (LiveVideoViewHolder) player.holders.get(player.currentIndex);
        assertEquals("CH777", channel.getChannelId());
        assertEquals("Mountain Sports", channel.titleText.getText().toString());
        // isShown also needs every ancestor to be visible, so the title must really be on screen.
        assertTrue(channel.titleText.isShown());
        assertEquals("https://live.example/LS777/manifest.mpd",
                channel.playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void pullingThePanelsDownThreeMinutesOnReloadsThem() throws Exception {
        LivePlaybackPhoneDialogFragment player = openMountainSports();
        // The reference is kept so a reload is detected by identity: a new panels object, not
        // changed contents.
        Object panels = player.uxPanels;
        assertNotNull(panels);
        // The panels came three minutes ago when the user pulls the list down: the layout shows
        // its spinner and, once that settles (a frame Robolectric doesn't draw), calls its listener.
        player.lastRefreshTime -= 3 * 60 * 1000;
        player.swipeRefresh.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the private mListener field is read
        // by reflection and its onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(player.swipeRefresh)).onRefresh();
        // Settles until uxPanels is replaced, for at most 30 seconds of wall-clock time; if it
        // never changes, the loop ends and the assertion below fails.
        for (long end = System.currentTimeMillis() + 30_000; player.uxPanels == panels && System.currentTimeMillis() < end; ) {
            TwmRun.settle();
        }
        assertNotSame(panels, player.uxPanels);
        assertFalse(player.swipeRefresh.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletChannelTileOpensTheTabletPlayerOnThatChannel() throws Exception {
        // The same steps as openMountainSports, but under the landscape tablet qualifiers the
        // fragment looked up is LivePlaybackDialogFragment.
        Twm twm = TwmRun.signedInHome();
        find(twm.findViewById(R.id.tabs), "Live", null).performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        find(twm.getWindow().getDecorView(), null, "CH777").performClick();
        for (int i = 0; i < 20; i++) TwmRun.settle();
        LivePlaybackDialogFragment player = (LivePlaybackDialogFragment)
                twm.getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getFragmentTag());
        assertEquals("CH777", player.channel.getChannelId());
        TextView name = player.requireView().findViewById(R.id.channel_info_text_view);
        assertEquals("Mountain Sports", name.getText().toString());
        // A positive width shows the name was laid out, not only marked visible.
        assertTrue(name.isShown() && name.getWidth() > 0);
        PlayerView view = player.requireView().findViewById(R.id.media3_ui_player_view);
        assertEquals("https://live.example/LS777/manifest.mpd",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void scheduleProgramWithADashedDateKeepsItsStartTime() throws Exception {
        // The channel schedule as findNewsSchedule parses it, with a date written 2026-12-18.
        programList schedule = programList.fromJson(new JSONObject("{\"programList\": {\"program\": [{\"programName\":"
                + " \"Night Climb\", \"startDate\": \"2026-12-18\", \"startTime\": \"22:30\"}]}}"));
        baseNewsProgramData program = (baseNewsProgramData) schedule.getPrograms().get(0);
        assertEquals("22:30", program.getStartTime());
        // The time string must come through unchanged, while the date is only checked for being
        // set.
        assertNotNull(program.getStartDate());
    }

    /** The view showing text, or the one whose tag is the channel with that id. */
    private static View find(View view, String text, String channelId) {
        // && binds tighter than ||, so a view matches either as a TextView whose text equals the
        // given text, or by a ChannelV2 tag with the given id; passing null for one side turns
        // that side off.
        if (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || channelId != null && view.getTag() instanceof ChannelV2 && channelId.equals(((ChannelV2) view.getTag()).getChannelId())) {
            return view;
        }
        // Children are searched depth first in index order, so the first match in that order is
        // the one returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, channelId);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant matches.
        return null;
    }
}
