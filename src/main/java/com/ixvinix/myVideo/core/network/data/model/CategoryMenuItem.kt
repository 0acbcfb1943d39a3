/*
 * One entry inside a CategoryMenuList, read by Gson. Its own categoryMenuList field lets items
 * nest further levels, and showFilterPage, orderBy and sellType arrive as plain strings.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class CategoryMenuItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("categoryMenuList")
    val categoryMenuList: CategoryMenuList,
    @SerializedName("showFilterPage")
    val showFilterPage: String,
    @SerializedName("orderBy")
    val orderBy: String,
    @SerializedName("sellType")
    val sellType: String
)
