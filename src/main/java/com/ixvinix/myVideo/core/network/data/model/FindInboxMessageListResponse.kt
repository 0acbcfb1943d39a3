/*
 * Gson model for an inbox message list response: name, status, optional data.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindInboxMessageListResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: Data?
) {
    /**
     * inboxMessageList may also be null, so check both levels.
     */
    data class Data(
        @SerializedName("inboxMessageList")
        val inboxMessageList: InboxMessageList?
    )
}
