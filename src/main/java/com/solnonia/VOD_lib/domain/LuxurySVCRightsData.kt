/*
 * Maps a possibly null JSON object to a show flag and three texts.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable

import org.json.JSONObject

data class LuxurySVCRightsData(val isShow: Boolean, val title: String, val subscrText: String, val linkUrl: String): Serializable {
    /**
     * isShow is true only for "Y" in any case. A null object gives false and empty strings.
     */
    constructor(jsonObject: JSONObject?): this("Y".equals(jsonObject?.optString("isShow"), true)
            , jsonObject?.optString("title") ?: "", jsonObject?.optString("subscrText") ?: "", jsonObject?.optString("linkUrl") ?: "")
}
