/*
 * Gson wrapper mapping the filterCondition JSON array to a list of FilterCondition.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterConditionList(
    @SerializedName("filterCondition") val filterCondition: List<FilterCondition>
)
