/*
 * Holds one service option's display details read from JSON. A null object gives empty strings and
 * isPromotion false, and isPromotion is true for "Y" in any letter case.
 */
package com.solnonia.VOD_lib.domain

import org.json.JSONObject
import java.io.Serializable

internal class ServiceOptData(
    val isPromotion: Boolean, // 行銷編號是否為臨時方案
    val dispName: String, // 方案顯示名稱
    val daysPerPeriod: String, // 扣款週期描述
    val url: String, // 扣款說明連結
    val bkCardInfo: String // 卡片資訊
) : Serializable {

    internal constructor(json: JSONObject?) : this(
        "Y".equals(json?.optString("isPromotion"), true),
        json?.optString("dispName") ?: "",
        json?.optString("daysPerPeriod") ?: "",
        json?.optString("url") ?: "",
        json?.optString("bkCardInfo") ?: ""
    )
}
