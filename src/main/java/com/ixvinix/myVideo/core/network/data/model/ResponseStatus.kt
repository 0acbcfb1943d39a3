/*
 * Holds a response's status block, deriving a success flag and a readable error text from code and
 * message.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ResponseStatus(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("totalCount") val totalCount: Int?,
    @SerializedName("recordCount") val recordCount: Int?
) {

    /**
     * Only code 0 counts as success.
     */
    val isSuccess: Boolean
        get() = code == 0

    /**
     * A null message becomes a fixed fallback text.
     */
    val description: String
        get() = message ?: "unknown error"
}
