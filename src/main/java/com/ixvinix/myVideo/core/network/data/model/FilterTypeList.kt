/*
 * Gson wrapper mapping the "filterType" JSON array to FilterType objects.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterTypeList(
    @SerializedName("filterType")
    val filterType: List<FilterType>
)
