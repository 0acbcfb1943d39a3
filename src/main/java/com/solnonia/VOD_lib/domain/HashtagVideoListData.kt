/*
 * Builds a hashtag video-list model from a JSON object: category options, sort-order options and
 * video entries, with the two counts supplied separately by the caller. The secondary constructor
 * starts from the primary one's empty lists and fills them in place from three nested arrays.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

@Deprecated("")
data class HashtagVideoListData(val totalCount: Int, val recordCount: Int, val categoryList: ArrayList<Category> = ArrayList(), val orderByList: ArrayList<OrderBy> = ArrayList(), val videoList: ArrayList<baseVideoDisplayData> = ArrayList()) {
    /**
     * The counts are not read from jsonObject. A missing wrapper object or array simply leaves its
     * list empty.
     */
    constructor(totalCount: Int, recordCount: Int, jsonObject: JSONObject) : this(totalCount, recordCount) {
        jsonObject.optJSONObject("categoryList")?.optJSONArray("category")?.let { array ->
            for (i in 0 until array.length()) {
                // optJSONObject returns null for elements that are not objects, so those elements
                // are skipped, not added.
                array.optJSONObject(i)?.let {
                    this.categoryList.add(Category(it))
                }
            }
        }
        jsonObject.optJSONObject("orderByList")?.optJSONArray("orderBy")?.let { array ->
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let {
                    this.orderByList.add(OrderBy(it))
                }
            }
        }
        // Only video parsing is wrapped. If fromJson throws, the loop stops, videos already added
        // stay, and later ones are dropped.
        try {
            jsonObject.optJSONObject("videoList")?.optJSONArray("video")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let {
                        this.videoList.add(baseVideoDisplayData.fromJson(it))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    data class Category(val id: String, val name: String) {
        /**
         * optString yields "" for absent keys, so id and name are never null.
         */
        constructor(jsonObject: JSONObject) : this(jsonObject.optString("id"), jsonObject.optString("name"))
    }

    data class OrderBy(val id: String, val name: String) {
        constructor(jsonObject: JSONObject) : this(jsonObject.optString("id"), jsonObject.optString("name"))
    }
}
