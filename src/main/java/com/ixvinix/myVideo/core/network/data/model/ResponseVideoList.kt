/*
 * Holds a response's "video" array, which stays null when the key is absent.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ResponseVideoList(
    @SerializedName("video")
    val videos: List<ResponseVideo>?
)
