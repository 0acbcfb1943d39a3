/*
 * Parses sub-account icon choices and wording texts from JSON into mutable, serializable holders.
 * fromJson walks iconGroupList.iconGroup[], then within each group iconList.icon[], keeping source
 * order, and then reads wordingList.wording[]. Container keys are read with getters that throw
 * when a key is missing or has the wrong type, and nothing here catches that exception. Leaf
 * fields use optString and fall back to empty strings.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

class SubAccountIconAndWording : Serializable {
    /**
     * Kept as the raw string from JSON, not turned into a boolean.
     */
    var hasNewIcon = ""
    var iconGroups: ArrayList<iconGroup> = arrayListOf()
    var wordings: ArrayList<SubAccountWording> = arrayListOf()

    /**
     * Start and end times are kept as unparsed strings.
     */
    class SubAccountWording(
        var wording: String = "",
        var wordingId: String = "",
        var wordingStartTime: String = "",
        var wordingEndTime: String = ""
    ): Serializable

    class iconGroup: Serializable {
        var iconGroupDesc: String = ""
        var icons: ArrayList<SubAccountIcon> = arrayListOf()
    }

    class SubAccountIcon: Serializable {
        var iconUrl: String = ""
        var iconIdx: String = ""
        var iconDesc: String = ""
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): SubAccountIconAndWording {
            val iconAndWording = SubAccountIconAndWording()

            iconAndWording.hasNewIcon = jsonObject.optString("hasNewIcon")

            // Throws JSONException, ending the whole parse, if iconGroupList or its iconGroup
            // array is absent.
            val jsonIconGroupsObject = jsonObject.getJSONObject("iconGroupList")
            val jsonIconGroupsArray = jsonIconGroupsObject.getJSONArray("iconGroup")
            for (i in 0 until jsonIconGroupsArray.length()) {
                val jsonIconGroup = jsonIconGroupsArray.getJSONObject(i)
                val iconGroup = iconGroup()
                iconGroup.iconGroupDesc = jsonIconGroup.optString("iconGroupDesc")

                // Each group needs its own iconList.icon array. An empty array gives a group with
                // no icons.
                val jsonIconsArray = jsonIconGroup.getJSONObject("iconList").getJSONArray("icon")
                for (n in 0 until jsonIconsArray.length()){
                    val jsonIcon = jsonIconsArray.getJSONObject(n)
                    val icon = SubAccountIcon()
                    icon.iconUrl = jsonIcon.optString("iconUrl")
                    icon.iconIdx = jsonIcon.optString("iconIdx")
                    icon.iconDesc = jsonIcon.optString("iconDesc")

                    iconGroup.icons.add(icon)
                }
                iconAndWording.iconGroups.add(iconGroup)
            }

            // Read after the icons, so a missing wordingList still throws even though the icon
            // groups were parsed.
            val jsonWordingsObject = jsonObject.getJSONObject("wordingList")
            val jsonWordingsArray = jsonWordingsObject.getJSONArray("wording")

            for (j in 0 until jsonWordingsArray.length()) {
                val jsonWordingObject = jsonWordingsArray.getJSONObject(j)
                val wording = SubAccountWording()
                wording.wording = jsonWordingObject.optString("wording")
                wording.wordingId = jsonWordingObject.optString("wordingId")
                wording.wordingStartTime = jsonWordingObject.optString("wordingStartTime")
                wording.wordingEndTime = jsonWordingObject.optString("wordingEndTime")
                iconAndWording.wordings.add(wording)
            }

            return iconAndWording
        }
    }
}
