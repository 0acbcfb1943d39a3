/*
 * Pairs a UiText name with an int value and holds no logic.
 */
package com.ixvinix.mediaselection.domain.model

import com.ixvinix.foundation.ui.UiText

data class ScaleValue(
    val name: UiText,
    val value: Int,
)
