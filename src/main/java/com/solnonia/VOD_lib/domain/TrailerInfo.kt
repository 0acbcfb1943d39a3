/*
 * Holds one trailer entry read from JSON: its type, up to three URLs, and a trial source id and
 * right type. Any missing key becomes an empty string. As a data class, two instances are equal
 * when all six values match.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class TrailerInfo(
    val trailerType: String,
    val trailerUrl: String,
    val trailerUrl2: String,
    val trailerUrl3: String,
    val trialSourceId: String,
    val trialRightType: String
) : Serializable {
    constructor(jsonObject: JSONObject) : this(
        trailerType = jsonObject.optString("trailerType"),
        trailerUrl = jsonObject.optString("trailerUrl"),
        trailerUrl2 = jsonObject.optString("trailerUrl2"),
        trailerUrl3 = jsonObject.optString("trailerUrl3"),
        trialSourceId = jsonObject.optString("trialSourceId"),
        trialRightType = jsonObject.optString("trialRightType")
    )
}
