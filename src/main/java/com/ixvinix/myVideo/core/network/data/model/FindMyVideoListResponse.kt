/*
 * Gson model of a video-list reply: data itself is declared non-null, but both its video list and
 * its menu may be absent.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMyVideoListResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data,
) {
    data class Data(
        @SerializedName("videoList")
        val videoList: ResponseVideoList?,
        @SerializedName("menu")
        val menu: ResponseMenu?,
    )
}
