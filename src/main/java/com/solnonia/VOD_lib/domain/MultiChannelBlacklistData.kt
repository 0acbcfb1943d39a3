/*
 * Holds two values read as text from a JSON object. A missing key becomes an empty string rather
 * than null.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class MultiChannelBlacklistData(
        val inBlacklist: String,
        val androidMinVersion: String
) : Serializable {
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("inBlacklist"),
                    jsonObject.optString("androidMinVersion")
            )
}
