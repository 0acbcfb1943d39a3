/*
 * Gson model grouping a video list with its menu; both are declared non-null.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FilterData(
    @SerializedName("videoList") val videoList: ResponseVideoList,
    @SerializedName("menu") val menu: Menu

)
