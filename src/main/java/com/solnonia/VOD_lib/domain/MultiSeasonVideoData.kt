/*
 * Holds six text fields, each read by the secondary constructor from the JSON key of the same
 * name.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class MultiSeasonVideoData(
        val id: String,
        val seriesType: String,
        val contentName: String,
        val dispName: String,
        val twmContentId: String,
        val seriesDispType2: String
) : Serializable {
    /**
     * Every value is kept as text: a numeric JSON id such as 42 becomes "42", and a missing key
     * becomes an empty string.
     */
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("id"),
                    jsonObject.optString("seriesType"),
                    jsonObject.optString("contentName"),
                    jsonObject.optString("dispName"),
                    jsonObject.optString("twmContentId"),
                    jsonObject.optString("seriesDispType2")
            )
}
