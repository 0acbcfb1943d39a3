/*
 * Turns a hashtag JSON block into a serializable list of display names, each flagged as clickable
 * or not.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable

import org.json.JSONObject

/**
 * Hashtags parsed from JSON of the form:
 * { "tagList" : { "tag" : [ { "dispName" : ..., "isClickTag" : "Y" } ] } }
 */
data class VideoHashtagData (
    val tagList: ArrayList<Hashtag> = ArrayList()
) : Serializable {
    constructor(jsonObject: JSONObject) : this() {
        // A missing tagList object or tag array yields an empty list instead of an error.
        val tempTagList = jsonObject.optJSONObject("tagList")?.optJSONArray("tag")
        if(tempTagList != null) {
            for (index in 0 until tempTagList.length()) {
                val tempTagData = tempTagList.optJSONObject(index)
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (tempTagData != null) {
                    tagList.add(Hashtag(tempTagData))
                }
            }
        }
    }

    data class Hashtag (
        val dispName: String,
        val isClickTag: Boolean
    ): Serializable {
        /**
         * isClickTag is true only for "Y" in any letter case. Any other value, or a missing key,
         * gives false.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("dispName"),
            "Y".equals(jsonObject.optString("isClickTag"), ignoreCase = true)
        )
    }
}
