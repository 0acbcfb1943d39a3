/*
 * Result of updating a sub-account, with a name, a status and an optional data payload.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class UpdateSubAccountResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?
) {
    /**
     * Holds a sub-account list in the "subAccount" wrapper and a kid mode category id that may be
     * null.
     */
    data class ResponseData(
        @SerializedName("subAccountList")
        val subAccountList: ResponseSubAccountList,
        @SerializedName("kidModeCategoryId")
        val kidModeCategoryId: String?
    )
}
