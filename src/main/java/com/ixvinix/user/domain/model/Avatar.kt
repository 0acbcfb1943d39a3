package com.ixvinix.user.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One selectable profile icon: its index, as the server numbers icons, and its image. Parcelable,
 * since the avatar list hands the choice back in a fragment result bundle.
 */
@Parcelize
data class Avatar(
    val index: String,
    val thumbUrl: String
) : Parcelable
