/*
 * Exercises the member's personal lists by making each write and then reading it back. A favourite
 * toggled through CsgGwDaoMgr is checked in two places: the MyFavorite list and the detail page's
 * userPrefer flag. A watch-later entry goes through UpdateToViewListModel, and its result comes
 * from the handler reply. A resume point goes through BookMarkInsertForFreeRunnable. Both toggle
 * tests remove what they added before they end, since every test here reads the same user U0001.
 */
package com.solnonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.ixvinix.model.UpdateToViewListModel;
import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.csg_lib.CsgGwDaoMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The member's own lists (favourites, watch later, watch history) and resume points: each write
 * made as the screen makes it, then the read that shows it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class MyListJobsBackendTest {

    private final twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

    /**
     * Reads U0001's personal list for menuType, either "MyFavorite" or "ToViewList" below, with
     * every other argument fixed so both lists are fetched the same way.
     */
    private videoList list(String menuType) throws Exception {
        return gw.findMyVideoListByMenuForPersonal(menuType, "", "1", "20", "U0001", "", "", "Handset", "", "N", "", "sso", true);
    }

    /**
     * Linear scan comparing content IDs; contentId is the receiver of equals, so a video with a
     * null ID simply does not match, and an empty array gives false.
     */
    private static boolean contains(videoList list, String contentId) {
        for (baseVideoDisplayData video : list.getVideos()) {
            if (contentId.equals(video.getContentId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFavouriteAddedOnTheDetailPageIsListedAndFlaggedUntilRemoved() throws Exception {
        // The add must answer result code "0" before its effect is checked; the fourth argument
        // "1" adds and "2" below removes, as the assertions that follow show.
        assertEquals("0", CsgGwDaoMgr.getInstance().updateMyFavorite("U0001", "V1013", "N", "1", "sso").getResultCode());
        assertTrue(contains(list("MyFavorite"), "V1013"));
        // The detail page sees the same state through a different call, so the list and
        // userPrefer.getInMyFavorite must agree: "Y" after the add, "N" after the removal.
        assertEquals("Y", gw.getVideoContent("V1013", "N", "U0001", "dev-1", "Handset", "Y", "", "N", "sso", "Y", "N", "N", "N", "N", "N").userPrefer.getInMyFavorite());

        // The removal's result code is not asserted, only its effect on the list and the flag.
        CsgGwDaoMgr.getInstance().updateMyFavorite("U0001", "V1013", "N", "2", "sso");
        assertFalse(contains(list("MyFavorite"), "V1013"));
        assertEquals("N", gw.getVideoContent("V1013", "N", "U0001", "dev-1", "Handset", "Y", "", "N", "sso", "Y", "N", "N", "N", "N", "N").userPrefer.getInMyFavorite());
    }

    @Test
    public void aTitleAddedToWatchLaterThroughItsModelIsOnTheWatchLaterList() throws Exception {
        // The model answers by posting to the handler Replies passes in, not by returning a value.
        UpdateToViewListModel model = new UpdateToViewListModel(RuntimeEnvironment.getApplication());
        Message added = Replies.first(h -> model.startUpdate("V2002", "1", "N", h));
        assertEquals(5000, added.what);
        // arg1 echoes the action argument: 1 for this add and 2 for the removal below.
        assertEquals(1, added.arg1);
        assertTrue(contains(list("ToViewList"), "V2002"));

        Message removed = Replies.first(h -> model.startUpdate("V2002", "2", "N", h));
        assertEquals(2, removed.arg1);
        assertFalse(contains(list("ToViewList"), "V2002"));
    }

    @Test
    public void watchHistoryListsTheViewedTitlesWithTheirTotal() throws Exception {
        // History comes from getVideoListPaged with "ViewRecord", not from the personal-list call
        // that list() makes.
        videoList history = gw.getVideoListPaged("ViewRecord", "", "1", "20", "U0001", "", "", "Handset", "", "N", "", "1.0.0", true);
        assertEquals("Harbour Lights", history.getVideos()[0].getVideoTitle());
        // The total must equal the number of videos returned, so the whole history fits on this
        // first page.
        assertEquals(history.getVideos().length, history.getTotalCount());
    }

    @Test
    public void theLivePlayersResumePointIsSavedThroughTheBookmarkRunnable() throws Exception {
        // arg1 7 is the runnable's result; the request's progress comes before it.
        Message saved = Replies.first(m -> m.arg1 == 7, h -> new BookMarkInsertForFreeRunnable(h, RuntimeEnvironment.getApplication(), "B001", "120", "120", 0, "",
                "LS001", "", "").run());
        // Because only the arg1 7 message is kept, what 58 and the BookMark in obj belong to the
        // result and not to an earlier message.
        assertEquals(58, saved.what);
        assertEquals(0, ((BookMark) saved.obj).getErrorCode());
        assertEquals("BM0001", ((BookMark) saved.obj).getBookmarkId());
    }
}
