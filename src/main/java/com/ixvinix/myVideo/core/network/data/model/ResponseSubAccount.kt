/*
 * Gson model for a single sub-account entry. Every field arrives as a string, including the icon
 * index and the kid mode flag, and nickname may be null.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ResponseSubAccount(
    @SerializedName("subAccountUid")
    val subAccountUid: String,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("iconIdx")
    val iconIdx: String,
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("iconDesc")
    val iconDesc: String,
    @SerializedName("kidMode")
    val kidMode: String
)
