/*
 * Checks JSON parsing without any backend call. fromJson reads uxMenuList.uxMenu as an array of
 * menus, and each menu may hold a nested uxMenuList parsed the same way. returnStatus parsing
 * fills absent or null fields with defaults.
 */
package com.solnonia.ux.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnonia.MLB_lib.domain.returnStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UxMenuListTest {

    @Test
    public void topMenuParsesNestedMenusInOrder() throws Exception {
        // Two top menus; the second holds a nested list with one menu, and the first has no nested
        // list.
        JSONObject data = new JSONObject("{\"uxMenuList\":{\"uxMenu\":["
                + "{\"name\":\"home\",\"displayName\":\"Home\",\"uxCategoryId\":\"UX_HOME\"},"
                + "{\"name\":\"live\",\"displayName\":\"Live\",\"uxCategoryId\":\"UX_LIVE_CHANNEL_HANDSET\","
                + "\"uxMenuList\":{\"uxMenu\":[{\"name\":\"news\",\"displayName\":\"News\"}]}}]}}");

        UxMenuList list = UxMenuList.fromJson(data);

        assertEquals(2, list.getMenus().size());
        UxMenu live = (UxMenu) list.getMenus().get(1);
        assertEquals("UX_LIVE_CHANNEL_HANDSET", live.getUxCategoryId());
        assertEquals("News", ((UxMenu) live.getMenuList().getMenus().get(0)).getDisplayName());
        // A menu without a nested uxMenuList gets null from getMenuList, not an empty list.
        assertNull(((UxMenu) list.getMenus().get(0)).getMenuList());
    }

    @Test
    public void missingMenuListGivesNullAndMissingStatusFieldsGiveDefaults() throws Exception {
        // A null uxMenuList makes fromJson itself return null.
        assertNull(UxMenuList.fromJson(new JSONObject("{\"uxMenuList\":null}")));

        // code is kept as given, the absent message becomes "", and a JSON null totalCount becomes
        // 0.
        returnStatus status = returnStatus.parseJson(new JSONObject("{\"code\":\"0\",\"totalCount\":null}"));
        assertEquals("0", status.code);
        assertEquals("", status.message);
        assertEquals(0, status.totalCount);
    }
}
