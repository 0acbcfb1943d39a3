/*
 * Holds three string fields read by name from a JSON object, with missing keys becoming empty
 * strings.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable

import org.json.JSONObject

data class LoginLimitData(val isPass: String, val tck: String, val wtSec: String): Serializable {
    constructor(jsonObject: JSONObject):
            this(jsonObject.optString("isPass"), jsonObject.optString("tck"), jsonObject.optString("wtSec"))

}
