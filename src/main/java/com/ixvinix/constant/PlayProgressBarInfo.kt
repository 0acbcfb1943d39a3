/*
 * Serializable pair of a content id and its progress bar info, both nullable.
 */
package com.ixvinix.constant

import com.solnonia.VOD_lib.domain.ProgressBarInfo
import java.io.Serializable

data class PlayProgressBarInfo(
    val contentId: String?,
    val progressBarInfo: ProgressBarInfo?
) : Serializable
