/*
 * Holds a tag's text with optional text and background colour values.
 */
package com.ixvinix.general.domain.model

data class VideoTag(
    val text: String,
    val textColor: Int?,
    val backgroundColor: Int?
) {

}
