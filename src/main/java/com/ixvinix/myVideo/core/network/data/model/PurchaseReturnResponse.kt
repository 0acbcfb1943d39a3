/*
 * Gson maps the reply JSON onto this, keeping only its status.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class PurchaseReturnResponse(
    @SerializedName("status") val status: ResponseStatus
)
