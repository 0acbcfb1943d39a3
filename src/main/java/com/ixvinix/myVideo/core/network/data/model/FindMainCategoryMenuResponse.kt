/*
 * Models the category-menu reply: Gson fills name, status and a ResponseData wrapper whose only
 * field, categoryMenu, carries the menu.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMainCategoryMenuResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData,
) {
    data class ResponseData(
        @SerializedName("categoryMenu")
        val categoryMenu: CategoryMenu,
    )
}
