/*
 * Builds a description and a list of menuInfoWithVideoList entries from a nested JSON menu
 * structure. It keeps only the first top-level menu and the submenus nested inside it.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

@Deprecated("")
data class RankMenuData(
        var desc: String = "",
        val menuList: ArrayList<menuInfoWithVideoList> =
                ArrayList<menuInfoWithVideoList>()
) {
    /**
     * Starts from the empty defaults and then fills them in. For
     * {"menuList":{"menu":[{"desc":"d","menuList":{"menu":[a,b]}}]}}, desc becomes "d" and
     * menuList gets two entries.
     */
    constructor(jsonObject: JSONObject) : this() {
        // Any exception is printed and swallowed, so the object keeps whatever desc and entries
        // were set before the failure.
        try {
            val menuListObj = jsonObject.optJSONObject("menuList")
            val menuArray = menuListObj?.optJSONArray("menu")
            if (menuArray != null && menuArray.length() > 0) {
                val menuObj = menuArray.optJSONObject(0)
                if (menuObj != null) {
                    desc = menuObj.optString("desc")
                    val secondMenuArray = menuObj.optJSONObject("menuList")?.optJSONArray("menu")
                    if (secondMenuArray != null) {
                        for (index in 0 until secondMenuArray.length()) {
                            val rankSubMenuData = secondMenuArray.optJSONObject(index)
                            // Entries that are not JSON objects are skipped.
                            if (rankSubMenuData != null) {
                                menuList.add(menuInfoWithVideoList.fromJson(rankSubMenuData))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
