/*
 * Result of updating an inbox message's status, in which the name may be null.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class UpdateInboxMessageStatusResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("status")
    val status: ResponseStatus
)
