/*
 * Holds a rating's type, title, score, maxScore and url as text, read from the JSON keys of the
 * same names. Scores stay strings, and missing keys become empty strings.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class Rating(
    val type: String,
    val title: String,
    val score: String,
    val maxScore: String,
    val url: String
) : Serializable {
    constructor(jsonObject: JSONObject) :
            this(
                jsonObject.optString("type"),
                jsonObject.optString("title"),
                jsonObject.optString("score"),
                jsonObject.optString("maxScore"),
                jsonObject.optString("url")
            )
}
