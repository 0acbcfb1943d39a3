package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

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
 * page (in its top player) and the hashtag page that its other-info tab opens, each with the
 * stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class MetaPageJobsTest {

    private Twm home() throws Exception {
        Twm twm = TwmRun.launch();
        List<String> home = Arrays.asList("Home", "Movies", "Series");
        assertTrue(TwmRun.runUntilShown(twm, home).containsAll(home));
        VodUtility.setLoginInfo(twm, "0912345678", "", "sso");
        VodUtility.setLoggedIn(twm, true);
        return twm;
    }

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

    @Test
    public void detailPageShowsTheTitle() throws Exception {
        VodUtility.openAction(home(), "ct:V1001|0");
        Fragment page = top(MetaPageFragment.class);
        assertNotNull(text(page, "Harbour Lights"));
    }

    @Test
    public void seriesPageListsItsSeasons() throws Exception {
        home();
        Bundle bundle = new Bundle();
        bundle.putString("PackingIdKey", "V1002");
        CanvasMgr.getInstance().openAgreementPage(bundle);
        Fragment page = top(CollationMetaPageFragment.class);
        assertNotNull(text(page, "Mountain Echo S1"));
    }

    @Test
    public void playFromTheDetailPagePlaysTheStandInsUrl() throws Exception {
        VodUtility.openAction(home(), "cp:V1001|0");
        Fragment page = top(MetaPageFragment.class);
        // On mobile data the page asks first; the user goes on with "play".
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 10; i++) TwmRun.settle();
        PlayerView player = page.requireView().findViewById(R.id.player_view);
        assertEquals("https://vod.example/V1001/manifest.mpd",
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void hashtagOpensItsVideos() throws Exception {
        VodUtility.openAction(home(), "ct:V1001|0");
        Fragment page = top(MetaPageFragment.class);
        page.requireView().findViewById(R.id.rl_meta_play_detail_tab_other_info).performClick();
        text(page, "#Seaside").performClick();
        Fragment tags = top(HashtagPageFragment.class);
        assertNotNull(text(tags, "Northern Road"));
    }
}
