/*
 * Holds a user's watch-list, favourite and like flags for a video in a serializable value that can
 * be built from a JSON object.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable

import org.json.JSONObject

data class UserPrefer (

    var inToViewList: String,
    var inMyFavorite: String,
    val likeType: String

) : Serializable {
    /**
     * Each flag is read with optString, so a missing key becomes an empty string.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("inToViewList"),
        jsonObject.optString("inMyFavorite"),
        jsonObject.optString("likeType")

    )
}
