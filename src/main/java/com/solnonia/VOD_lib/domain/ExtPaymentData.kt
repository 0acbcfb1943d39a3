/*
 * Describes one commodity read from a flat JSON object: seqId, name, intro, description and actual
 * price.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class ExtPaymentData(
    val seqId: String,
    val commodityName: String,
    val commodityIntro: String,
    val commodityDesc: String,
    val actualPrice: Int
) : Serializable {
    /**
     * A missing actualPrice becomes 0, and missing text fields become empty strings.
     */
    constructor(json: JSONObject) : this(
        json.optString("seqId"), json.optString("commodityName"), json.optString("commodityIntro"),
        json.optString("commodityDesc"), json.optInt("actualPrice")
    )
}
