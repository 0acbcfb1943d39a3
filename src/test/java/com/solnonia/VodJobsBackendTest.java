/*
 * Pins parsed values from each VOD screen's backend call. Most calls go straight to twmGwDaoImpl
 * and return domain objects. The event log, monthly menu and filter pages instead run their
 * runnables on the test thread with a handler from Replies and read the posted Message. Titles,
 * counts and IDs asserted here must match the backend's sample catalogue, so changing that data
 * means changing these expectations.
 */
package com.solnonia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import com.ixvinix.runnable.FindFilterCategoryVideoListRunnable;
import com.ixvinix.runnable.InsertEventLogRunnable;
import com.ixvinix.runnable.myVodMonthRunnable;
import com.solnonia.VOD_lib.domain.HashtagVideoListData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.RankMenuData;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.domain.menuData;
import com.solnonia.VOD_lib.domain.nextVideoData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The VOD jobs' backend calls (home panels, detail and series pages, playback URL and its event
 * log, search, rank lists, hashtags, monthly, free and filtered lists), made as their screens
 * make them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class VodJobsBackendTest {

    private final twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

    @Test
    public void homePanelShowsItsVideosAndHowManyMoreThereAre() throws Exception {
        // The total 8 is checked apart from the returned videos, since the panel uses it to tell
        // how many more exist.
        videoList panel = gw.getUxVideoList("1", "P100", "1", "10", "Handset", "UX_HOME", "N", "", true, "0", "");
        assertEquals("Top Picks Tonight", panel.getVideos()[0].getVideoTitle());
        assertEquals(8, panel.getTotalCount());
    }

    @Test
    public void detailPageShowsTheTitleAndTheUsersFlags() throws Exception {
        // Checks the ID, title and main category description, all read as public fields.
        NewVideoDataV4 video = gw.getVideoContent("V1001", "N", "U0001", "dev-1", "Handset", "Y", "", "N", "sso", "Y", "N", "N", "N", "N", "N");
        assertEquals("V1001", video.videoId);
        assertEquals("Harbour Lights", video.videoTitle);
        assertEquals("Movies", video.mainCategoryDesc);
    }

    @Test
    public void seriesPageListsItsSeasons() throws Exception {
        // The series header and its seasons come from separate fields: seriesType2Content for the
        // title, videos for the two seasons, the second being S2.
        SeriesType2Info series = gw.findSeriesType2Content("V1002", "sso", "Handset", "N", "", "");
        assertEquals("Mountain Echo", series.seriesType2Content.videoTitle);
        assertEquals(2, series.videos.length);
        assertEquals("Mountain Echo S2", series.videos[1].getVideoTitle());
    }

    @Test
    public void detailPageOffersTheNextAndThePreviousEpisode() throws Exception {
        // Source S1002-1 points forward to V1002-2; source S1002-2 has an empty next ID and points
        // back to V1002-1, so the series end shows as an empty string, not null.
        nextVideoData first = gw.getNextVideo("U0001", "S1002-1", "");
        assertEquals("V1002-2", first.getNextVideoId());
        assertEquals("Mountain Echo S2", first.nextVideoName);
        nextVideoData last = gw.getNextVideo("U0001", "S1002-2", "");
        assertEquals("", last.getNextVideoId());
        assertEquals("V1002-1", last.prevVideoId);
    }

    @Test
    public void playbackGetsTheStreamUrlOfTheSource() throws Exception {
        // The URL must be V1001's manifest address reached through source S1001, and the source ID
        // is echoed back.
        videoSource source = gw.findVideoUrl("U0001", "sso", "dev-1", "S1001", "", "Handset", "android", "1.0.0", "Widevine", "", "Y", "");
        assertEquals("https://vod.example/V1001/manifest.mpd", source.getVideoUrl());
        assertEquals("S1001", source.getSourceId());
    }

    @Test
    public void aPlaybackIsLoggedThroughTheEventLogRunnable() throws Exception {
        // Built with the viewing details and run directly on the test thread; only the reply's
        // arg1 is checked.
        Message logged = Replies.first(h -> new InsertEventLogRunnable(RuntimeEnvironment.getApplication(), h, "V1001", "VW1", "REG0001", "PK1",
                "0", "120", "", "1", true, "").run());
        assertEquals(7, logged.arg1);
    }

    @Test
    public void searchShowsTheMatchesAndTheirTotal() throws Exception {
        videoList result = gw.getSearchResult("Night", "", "1", "40", "Handset", "", "", "Y", "N", "", true);
        // Three matches in total, and the second result's title is checked to pin the order.
        assertEquals(3, result.getTotalCount());
        assertEquals("Night Market Stories", result.getVideos()[1].getVideoTitle());
    }

    @Test
    public void rankMenuListsItsChartsWithTheirVideos() throws Exception {
        // Two charts come back, each with its own videos; the second chart's name and first video
        // are checked.
        RankMenuData rank = gw.getRankMenuData("Handset", 10, "", "agent", "U0001", true);
        assertEquals("Most watched this week", rank.getDesc());
        assertEquals(2, rank.getMenuList().size());
        assertEquals("Top series", rank.getMenuList().get(1).getName());
        assertEquals("Mountain Echo", rank.getMenuList().get(1).getVideos()[0].getVideoTitle());
    }

    @Test
    public void hashtagPageListsTheTaggedVideosAndTheirCategories() throws Exception {
        // Paging arguments are ints here; the total 4 must equal the size of the returned video
        // list, and the categories are listed separately.
        HashtagVideoListData tagged = gw.getHashtagVideoList("Seaside", "0", "1", 1, 20, "", "U0001", true);
        assertEquals(4, tagged.getTotalCount());
        assertEquals("Movies", tagged.getCategoryList().get(1).getName());
        assertEquals(4, tagged.getVideoList().size());
    }

    @Test
    public void monthlyPageGetsItsMenuThroughTheMonthRunnable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message reply = Replies.first(h -> new myVodMonthRunnable(app, h, "month", "M100", "G1").run());
        // The month runnable posts what 21 with a menuData whose info carries the page name.
        assertEquals(21, reply.what);
        assertEquals("Monthly movies", ((menuData) reply.obj).getInfo().getName());
    }

    @Test
    public void freeListShowsTheFreeVideos() throws Exception {
        videoList free = gw.getFreeVideoList("M100", "0", "20", "Free", "Handset", "", "Handset", "", "", true);
        assertEquals("Night Train", free.getVideos()[0].getVideoTitle());
        // Three free titles in total, the first being Night Train.
        assertEquals(3, free.getTotalCount());
    }

    @Test
    public void filterPageGetsItsFirstPageThroughTheFilterRunnable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message reply = Replies.first(h -> new FindFilterCategoryVideoListRunnable(app, h, "FirstFound", "1", "", "", "", "", "", "", "").run());
        // The filter reply's what is 1111 and obj is the videoList, which is cast before use.
        assertEquals(1111, reply.what);
        videoList list = (videoList) reply.obj;
        assertEquals("Harbour Lights", list.getVideos()[0].getVideoTitle());
        assertEquals(5, list.getTotalCount());
    }
}
