/*
 * Holds a display name and three stillUrl strings, each read from the JSON key of the same name by
 * the secondary constructor. A missing key is stored as an empty string.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class MultiSeasonShellData(
        val dispName: String,
        val stillUrl: String,
        val stillUrl2: String,
        val stillUrl3: String
) : Serializable {
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("dispName"),
                    jsonObject.optString("stillUrl"),
                    jsonObject.optString("stillUrl2"),
                    jsonObject.optString("stillUrl3")
            )
}
