/*
 * Holds four list counts as strings read from a JSON object. Unlike most classes here, it is not
 * Serializable.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

data class MyVideoListCountData(
    val keepWatchCount: String,
    val toViewListCount: String,
    val rentalListCount: String,
    val myFavoriteCount: String
) {
    /**
     * A missing key yields an empty string, not "0", so an absent count reads as empty text.
     */
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("keepWatchCount"),
                    jsonObject.optString("toViewListCount"),
                    jsonObject.optString("rentalListCount"),
                    jsonObject.optString("myFavoriteCount")
            )
}
