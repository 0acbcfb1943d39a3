/*
 * Reads a remind prompt's display texts, link and optional promotion from a JSON object into
 * read-only fields. A null or empty object still yields an instance, with isShow false and every
 * text empty.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject

class ValueSVCRemindData (

    val isShow: Boolean,
    val remindType: String,
    val homeBtnText: String,
    val title: String,
    val body: String,
    val remindText: String,
    val cancelText: String,
    val hideCancelButton: String,
    val subscrText: String,
    val linkUrl: String,
    val tvAdditionalText: String,
    val promotion: promotion?

) {
    /**
     * isShow is true only for "Y" in any letter case. Each text falls back to an empty string when
     * json is null. The promotion is built from the nested "promotion" object, which is passed as
     * null when json or that key is absent.
     */
    constructor(json: JSONObject?) : this(
        "Y".equals(json?.optString("isShow"), ignoreCase = true),
        json?.optString("remindType")?: "",
        json?.optString("homeBtnText")?: "",
        json?.optString("title")?: "",
        json?.optString("body")?: "",
        json?.optString("remindText")?: "",
        json?.optString("cancelText")?: "",
        json?.optString("hideCancelButton")?: "",
        json?.optString("subscrText")?: "",
        json?.optString("linkUrl")?: "",
        json?.optString("tvAdditionalText")?: "",

        com.solnonia.VOD_lib.domain.promotion.fromJson(json?.optJSONObject("promotion"))
    )

    /** The link the remind text opens, and that text, under the names the pages read. */
    fun getUrl(): String = linkUrl
    fun getText(): String = remindText
}
