/*
 * Gson model of a category filter reply whose data, a video list and a menu, is declared non-null.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterCategoryVideoListResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: FilterData

)
