package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * One menu entry from the JSON; only videoList is declared nullable, so an entry may come without
 * a video list.
 */
data class ResponseMenu(
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("videoList") val videoList: ResponseVideoList?
)
