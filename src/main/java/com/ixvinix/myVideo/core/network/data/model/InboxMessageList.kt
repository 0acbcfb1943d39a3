/*
 * Gson maps one inbox response into these types: totalCount and a nullable list of messages, which
 * it reads from the inboxMessage key even though the property is named inboxMessages.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the inbox, with the fields the XML inbox (VOD_lib InboxMessage) reads.
 */
data class InboxMessageList(
    @SerializedName("totalCount") val totalCount: Int,
    @SerializedName("inboxMessage") val inboxMessages: List<InboxMessage>?
) {
    /**
     * Every field except inboxMessageId is nullable, and all values, the read flag and the dates
     * included, are kept as the strings received.
     */
    data class InboxMessage(
        @SerializedName("inboxMessageId") val inboxMessageId: String,
        @SerializedName("isRead") val isRead: String?,
        @SerializedName("createTime") val createTime: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("content") val content: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("group") val group: String?,
        @SerializedName("startDate") val startDate: String?,
        @SerializedName("endDate") val endDate: String?
    )
}
