/*
 * Pairs a displayable label with a float alpha value.
 */
package com.ixvinix.mediaselection.domain.model

import com.ixvinix.foundation.ui.UiText

data class AlphaValue(
    val name: UiText,
    val value: Float
)
