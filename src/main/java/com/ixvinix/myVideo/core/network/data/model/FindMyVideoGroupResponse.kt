/*
 * Gson model of a video-group reply: a status plus a data object that wraps exactly one menu,
 * whose descriptive strings are declared non-null and whose nested menu list may be missing.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMyVideoGroupResponse(
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data,
) {
    data class Data(
        @SerializedName("menu")
        val menu: Menu,
    ) {
        /**
         * Only menuList is nullable here, so check it before walking nested menus.
         */
        data class Menu(
            @SerializedName("type")
            val type: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("desc")
            val desc: String,
            @SerializedName("menuPic01")
            val menuPic01: String,
            @SerializedName("menuPic02")
            val menuPic02: String,
            @SerializedName("categoryName")
            val categoryName: String,
            @SerializedName("menuList")
            val menuList: ResponseMenuList?,
        )
    }
}
