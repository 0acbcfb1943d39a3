/*
 * Adds one styled, checkable Chip to a ChipGroup and passes its check changes to the caller's
 * callback.
 */
@file:JvmName("HashTagFragmentKt")

package com.ixvinix.hashtag.presentation.fragment

import android.content.Context
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ixvinix.myVideo.R

fun ChipGroup.addHashTagChip(
    context: Context,
    label: String,
    id: Int,
    checked: Boolean,
    function: (CompoundButton, Boolean) -> Unit
) {
    // The given id becomes the view id, so the callback can tell chips apart through
    // buttonView.id.
    val chip = Chip(context).apply {
        this.id = id
        this.text = label
        textSize = 16f
        isClickable = true
        isCheckable = true
        isCheckedIconVisible = false
        isFocusable = true
        // isChecked is set before the listener is attached, so setting the initial state does not
        // fire the callback.
        isChecked = checked
        setOnCheckedChangeListener { buttonView, isChecked ->
            function(buttonView, isChecked)
        }
        setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_color))
        chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.chip_bg_color)
        chipStrokeColor = ContextCompat.getColorStateList(context, R.color.chip_stroke_color)
        // A zero stroke width means no stroke is drawn, even though a stroke color is set above.
        chipStrokeWidth = 0f
    }
    addView(chip)
}
