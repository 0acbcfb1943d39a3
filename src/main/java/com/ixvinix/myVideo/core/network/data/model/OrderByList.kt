package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

// 定義 OrderByList 作為包裹排序資料的容器
data class OrderByList(
    @SerializedName("orderBy")
    val orderBy: List<OrderBy>
)
