/*
 * Models a JSON reply that Gson fills through SerializedName keys: a name, a ResponseStatus and a
 * nullable ResponseData block.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must check data for null before reading its fields.
 */
data class VerifyMemberInfoResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?
) {
    /**
     * Four fields are nullable; Gson does not enforce Kotlin non-null types on the other three.
     */
    data class ResponseData(

        @SerializedName("memberAuthCode")
        val memberAuthCode: Int,
        @SerializedName("memberAuthMsg")
        val memberAuthMsg: String,
        @SerializedName("uId")
        val uId: String,
        @SerializedName("subId")
        val subId: String?,
        @SerializedName("ssoSession")
        val ssoSession: String?,
        @SerializedName("needHideTeleBill")
        val needHideTeleBill: String?,
        @SerializedName("actionUrl")
        val actionUrl: String?
    )

}
