/*
 * Gson maps the rental video list response onto these classes, and ResponseData derives a
 * premium-user flag from the videos it holds.
 */
package com.ixvinix.myvideo.core.network.data.model

import com.google.gson.annotations.SerializedName

data class FindRentalVideoListResponse(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: ResponseStatus,
    @SerializedName("data") val data: ResponseData?
) {
    data class ResponseData(
        @SerializedName("rentalVideoList") val videos: List<ResponseRentalVideo>?
    ) {

        // True when any non-default video has at least one source
        val markAsPremiumUser: Boolean
            get() {
                // A null video list gives false, and a null sourceList fails the == true check, so
                // that video counts as having no sources.
                return videos?.any {
                    it.isDefaultVideo == "N" && it.sourceList?.isNotEmpty() == true
                } ?: false
            }
    }
}
