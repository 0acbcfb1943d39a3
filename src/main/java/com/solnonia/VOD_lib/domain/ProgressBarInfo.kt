/*
 * Holds play progress as two integers plus a wording string, all read from a JSON object.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class ProgressBarInfo(var playPercentage:Int, var remainPlayTime:Int, var remainPlayWording:String) : Serializable {
    /**
     * optInt returns 0 for a missing or non-numeric value, so absent progress reads as 0 instead
     * of failing.
     */
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optInt("playPercentage"),
                    jsonObject.optInt("remainPlayTime"),
                    jsonObject.optString("remainPlayWording")
            )
}
