package com.solnonia.VOD_lib.domain

import org.json.JSONObject

/**
 * Holds the remind banner data. The secondary constructor turns a missing payload into a hidden
 * banner with empty strings.
 */
internal class RemindInfoData(
    val show: Boolean, // 是/否顯示，Y 為代表顯示
    val remindType: String, // "reminder"：使用中的Remind樣式; "notify"：未使用中的Notify樣式
    val homeBtnText: String, // home按鈕的文字
    val title: String, // 臨時方案名稱
    val body: String, // 臨時方案詳情文字
    val remindText: String, // 提醒使用者的文字
    val cancelText: String, // [有效] 使用中的取消“臨時方案"的文字
    val hideCancelButton: String, // [有效] 使用中的取消“進階套餐臨時方案"的按鈕
    val subscrText: String,
    val tvAdditionalText: String,
    val promotion: promotion?
) {

    /**
     * A null json gives show=false and empty strings. isShow matches "Y" in either case, so "y"
     * also shows.
     */
    internal constructor(json: JSONObject?) : this(
        "Y".equals(json?.optString("isShow"), true),
        json?.optString("remindType") ?: "",
        json?.optString("homeBtnText") ?: "",
        json?.optString("title") ?: "",
        json?.optString("body") ?: "",
        json?.optString("remindText") ?: "",
        json?.optString("cancelText") ?: "",
        json?.optString("hideCancelButton") ?: "",
        json?.optString("subscrText") ?: "",
        json?.optString("tvAdditionalText") ?: "",
        com.solnonia.VOD_lib.domain.promotion.fromJson(json?.optJSONObject("promotion"))
    )

    /** The flag and the remind text under the names the Java pages read. */
    fun isShow(): Boolean = show
    fun getText(): String = remindText
}
