/*
 * Gson model of a member-info reply: status is required, while the data block and each name inside
 * it may be absent.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindMemberInfoResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?,
) {
    data class ResponseData(
        @SerializedName("userName")
        val userName: String?,
        @SerializedName("nickname")
        val nickname: String?,
    )
}
