/*
 * Models a login reply that Gson fills from JSON: a status object plus an optional block of
 * account details.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class LoginAccountByAppResponse(
    @SerializedName("status")
    val status: ResponseStatus,
    @SerializedName("data")
    val data: ResponseData?
) {
    /**
     * msisdn and needHideTeleBill may be null, while the other four identifiers are declared
     * non-null.
     */
    data class ResponseData(
        @SerializedName("accountId")
        val accountId: String,
        @SerializedName("uId")
        val uId: String,
        @SerializedName("userName")
        val userName: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("msisdn")
        val msisdn: String?, // 電話號碼（可能為空）
        @SerializedName("needHideTeleBill")
        val needHideTeleBill: String?
    )
}
