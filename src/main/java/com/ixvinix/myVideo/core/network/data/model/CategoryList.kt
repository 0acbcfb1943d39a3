/*
 * Gson fills this from a JSON object whose "category" key holds an array.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class CategoryList(
    @SerializedName("category")
    val category: List<Category>
)
