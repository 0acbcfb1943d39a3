/*
 * Groups a rental's library record, its local database row and its media3 download. Each part is
 * mutable and may be null.
 */
package com.ixvinix.player.data

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.solnonia.VOD_lib.domain.rentalVideo

@OptIn(UnstableApi::class)
data class RentalData(
    var rentalVideoInfo: rentalVideo? = null,
    var localVideoData: LocalVideoData? = null,
    var download: Download? = null
)
