/*
 * Holds a response status, made of a numeric code, an optional message and optional counts, plus a
 * derived success flag and description.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

data class StatusElement(
    /** 0: success, others mean something went wrong. */
    val code: Int,

    val message: String?,

    val totalCount: Int?,
    var recordCount: Int?,
) {
    val isSuccess get() = code == 0
    val description get() = message ?: "unknown error"
}
