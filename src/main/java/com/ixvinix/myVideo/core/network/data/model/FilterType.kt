/*
 * Gson model for one filter category: its type key, description and nested filter condition list.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterType(
    @SerializedName("type")
    val type: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("filterConditionList")
    val filterConditionList: FilterConditionList
)
