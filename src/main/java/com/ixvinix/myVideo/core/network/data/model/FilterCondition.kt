/*
 * Gson model of one filter option: an id and its desc text.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterCondition(
    @SerializedName("id") val id: String,
    @SerializedName("desc") val desc: String,
)
