/*
 * Builds a still-image panel from a panel JSON object: it copies the base fields, fills
 * displayData from an optional "videoInfo" object, and collects clips from the "clip" array nested
 * inside "clipList". Equality, hashing and toString depend only on the clip list.
 */
package com.solnonia.ux.domain

import org.json.JSONArray
import org.json.JSONObject

@Suppress("LocalVariableName")
class UxStillPanel(val clipList: ArrayList<Clip> = ArrayList<Clip>()): UxBasePanel(){
    constructor(jsonObject : JSONObject) : this(){
        try {
            uxPanelType = jsonObject.optString("uxPanelType")
            layout = jsonObject.optString("layout")

            displayCount = jsonObject.optString("displayCount")
            // The key is read as "isVisiable", so a "isVisible" key would not be picked up.
            isVisible = jsonObject.optString("isVisiable")
            displayTitle = jsonObject.optString("displayTitle")
            // menuType is filled from "contentName".
            menuType = jsonObject.optString("contentName")
            uxPanelId = jsonObject.optString("uxPanelId")

            val videoInfo = jsonObject.optJSONObject("videoInfo")
            var jsonClip: JSONArray? = null
            // displayData fields stay unchanged when "videoInfo" is missing.
            if (videoInfo != null) {
                displayData.publishYear = videoInfo.optString("publishYear")
                displayData.gradeCodeDesc = videoInfo.optString("gradeCodeDesc")
                displayData.videoLength = videoInfo.optString("videoLength")
                displayData.totalSeasonDesc = videoInfo.optString("totalSeasonDesc")
            }
            val clipJson = jsonObject.optJSONObject("clipList")
            if (clipJson != null) {
                // jsonClip stays null if either "clipList" or its "clip" array is missing, so no
                // clips are added.
                jsonClip = clipJson.optJSONArray("clip")
            }
            if (jsonClip != null) {
                var i = 0
                val length = jsonClip.length()
                while (i < length) {
                    val clipObject = jsonClip.optJSONObject(i)
                    // optJSONObject gives null for entries that are not objects, so those entries
                    // are skipped while the rest keep their order.
                    if (clipObject != null) {
                        clipList.add(Clip.fromJson(clipObject))
                    }
                    i++
                }
            }
        } catch (e: Exception) {
            // Clips parsed before an exception stay in clipList.
            e.printStackTrace()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UxStillPanel) return false

        // The comparison is element by element, so it depends on how Clip defines equality.
        if (clipList != other.clipList) return false

        return true
    }

    override fun hashCode(): Int {
        return clipList.hashCode()
    }

    override fun toString(): String {
        return "UxStillPanel(clipList=$clipList)"
    }
}
