/*
 * Checks the calls made while the app starts, each through the same DAO getInstance objects the
 * app uses, by asserting one or a few parsed values per call. Most tests are independent reads.
 * The last one writes a sub-account nickname and then reads the list back, so the write has to
 * come first for the read to see it.
 */
package com.solnonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnonia.VOD_lib.domain.GroupWording;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.AnnounceDatas;
import com.solnonia.csg_lib.domain.CheckTwIpData;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxMenuList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start chain's backend calls, made through the app's own DAO classes against the backend
 * stand-in (the tests run with -Dbackend.stub pointing every host at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class StartChainBackendTest {

    @Test
    public void startChainCallsReturnTheStandInsData() throws Exception {
        // Elements of getMenus are cast to UxMenu before their display name is read; five top
        // menus are expected.
        UxMenuList top = UxDaoImpl.getInstance().getTopMenu("Handset", "", "", "");
        assertEquals("Home", ((UxMenu) top.getMenus().get(0)).getDisplayName());
        assertEquals(5, top.getMenus().size());

        CheckTwIpData ip = CsgGwDaoMgr.getInstance().checkTwIp("Handset", "agent", null, "dev-1", "token", "android", "N");
        // The flag is compared case-insensitively with "Y", so any other value, null included,
        // counts as not blacklisted.
        assertFalse("Y".equalsIgnoreCase(ip.getInBlackList()));

        GroupWording wording = twmGwDaoImpl.getInstance().getGroupWording("AndroidConfigs", "android", "Handset", "1");
        // The AndroidConfigs wording carries the API version as the string "104".
        assertEquals("104", wording.getApiVersion());
    }

    @Test
    public void menusPanelsUpdateCheckTokenAndAnnouncementsComeFromTheStandIn() throws Exception {
        assertEquals("Kids", UxDaoImpl.getInstance().getSubMenu("Handset", "", "").getMenus().get(0).getDisplayName());
        // The side menu's entries are cast to UxMenu, as the top menu's are; the sub-menu's
        // entries above are used without a cast.
        assertEquals("My videos", ((UxMenu) UxDaoImpl.getInstance().getSideMenu("Handset", "", "").getMenus().get(0)).getDisplayName());
        // Exactly one last-viewed panel is expected for U0001.
        assertEquals(1, UxDaoImpl.getInstance().getLastViewPanel("Handset", "U0001", "sso").getPanels().size());

        DeviceAppDetail detail = twmGwDaoImpl.getInstance().getDeviceAppDetail("android", "", "Handset", "1.0.0", "dev-1");
        // The app detail must allow bypass and must not force an update.
        assertTrue(detail.isByPass());
        assertFalse(detail.isForceUpdate());

        // The user-token check must return the session token SESSION0001.
        assertEquals("SESSION0001", TvDaoImpl.getInstance().checkUserToken("U0001", "sso", "Handset", "android", "").getSsoToken());

        AnnounceDatas announces = CsgGwDaoMgr.getInstance().queryAnnounce("U0001", "", "Y", "Y", "", "", "0", "10", "Handset", "android", "sso");
        assertEquals(3, announces.getAnnounces().size());
    }

    @Test
    public void homePanelsCategoryBlacklistLiveSwitchAndClientLogComeFromTheStandIn() throws Exception {
        // Four panels are expected for the home category UX_HOME.
        assertEquals(4, UxDaoImpl.getInstance().getCategoryPanels("UX_HOME", "0", "20", "Handset", "", "N", "", "", true, "", "").getPanels().size());
        assertEquals("Movies", UxDaoImpl.getInstance().getCategoryMenu("1", "Handset", "", "").getName());
        // Unlike the IP check, this blacklist flag is compared exactly with "N".
        assertEquals("N", twmGwDaoImpl.getInstance().getChannelBlacklist("Handset", "android", "").getInBlacklist());
        assertEquals("Live", twmGwDaoImpl.getInstance().getLiveSwitchData().getBottonLiveName());
        // Inserting a client log must answer result code "0".
        assertEquals("0", CsgGwDaoMgr.getInstance().insertClientLog("Handset", "agent", "root", "log").getResultCode());
    }

    @Test
    public void aRenamedSubAccountIsWhatTheNextReadShows() throws Exception {
        // Renames sub-account U0002 of U0001 to "Renamed"; the write's result is not checked, only
        // what the next read shows.
        twmGwDaoImpl.getInstance().updateSubAccount("U0001", "sso", "U0002", "3", "Renamed", "N", "1");

        SubAccountList list = twmGwDaoImpl.getInstance().findSubAccount("U0001", "sso", "dev-1", "android", "U0001");
        boolean found = false;
        for (SubAccountList.SubAccountInfo info : list.getSubAccounts()) {
            // found is ORed over every entry, so the test passes if any entry has both the uid and
            // the new nickname, wherever it sits.
            found |= "U0002".equals(info.getSubAccountUid()) && "Renamed".equals(info.getNickname());
        }
        assertTrue(found);
    }
}
