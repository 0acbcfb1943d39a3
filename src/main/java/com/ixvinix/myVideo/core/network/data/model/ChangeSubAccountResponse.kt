/*
 * Gson model of a sub-account switch reply: a name, a status and a nullable data block with the
 * new uid, session and mode flags.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class ChangeSubAccountResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?
) {
    /**
     * Every flag arrives as a string, so callers compare text, not booleans; only
     * kidModeCategoryId may be absent.
     */
    data class ResponseData(
        @SerializedName("newUid") val newUid: String,
        @SerializedName("newSSOSession") val newSSOSession: String,
        @SerializedName("needOTP") val needOTP: String,
        @SerializedName("needRemind") val needRemind: String,
        @SerializedName("kidMode") val kidMode: String,
        @SerializedName("kidModeCategoryId") val kidModeCategoryId: String?,

        )
}
