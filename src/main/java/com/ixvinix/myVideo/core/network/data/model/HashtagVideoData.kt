package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * The data block of FilterHashtagVideoList: the order and category filters offered for the tag,
 * and one page of its videos.
 */
data class HashtagVideoData(
    @SerializedName("totalCount") val totalCount: Int,
    @SerializedName("recordCount") val recordCount: Int,
    @SerializedName("orderByList") val orderByList: OrderByList,
    @SerializedName("categoryList") val categoryList: CategoryList,
    @SerializedName("videoList") val videoList: ResponseVideoList
)
