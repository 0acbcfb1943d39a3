/*
 * Gson model of a hashtag filter reply, shaped like the category reply but holding
 * HashtagVideoData.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterHashtagVideoListResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: HashtagVideoData

)
