/*
 * Describes one menu entry parsed by Gson. It nests a CategoryMenuList of child items and a
 * FilterTypeList, and keeps hasFilter as a string rather than a boolean.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class CategoryMenu(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("categoryMenuList")
    val categoryMenuList: CategoryMenuList,
    @SerializedName("hasFilter")
    val hasFilter: String,
    @SerializedName("filterTypeList")
    val filterTypeList: FilterTypeList,
)
