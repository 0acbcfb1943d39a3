/*
 * Gson model of a ranking-menu reply that nests data, then a menu list, then menus, each holding a
 * description and an optional sub-list.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMyVideoRankMenuResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData,
) {
    data class ResponseData(
        @SerializedName("menuList")
        val menuList: MenuList?,
    )

    data class MenuList(
        @SerializedName("menu")
        val menus: List<Menu>?,
    )

    data class Menu(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("menuList")
        val menuList: ResponseMenuList?,
    )
}
