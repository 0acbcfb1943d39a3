/*
 * Joins strings into one line each, with a hanging indent so that wrapped lines line up after the
 * width of a number prefix.
 */
package com.ixvinix.foundation.extension

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LeadingMarginSpan
import android.widget.TextView

fun TextView.setNumberedList(items: List<String>) {
    val spannable = SpannableStringBuilder()
    // The measured width of "1. " indents continuation lines, while each first line keeps margin
    // 0.
    val indentWidth = paint.measureText("1. ").toInt()

    items.forEachIndexed { _, text ->
        val start = spannable.length
        spannable.append("$text\n")
        spannable.setSpan(
            LeadingMarginSpan.Standard(0, indentWidth),
            start,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Trimming removes the newline after the last item and any whitespace at either end.
    this.text = spannable.trim()
}
