/*
 * Wraps the JSON "subAccount" array, which Kotlin code reads as list.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ResponseSubAccountList(
    @SerializedName("subAccount")
    val list: List<ResponseSubAccount>
)
