@file:JvmName("DialogFragmentKt")

package com.ixvinix.foundation.extension

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment

/**
 * Stretches the dialog's window over the whole screen. With transparentBackground the window
 * draws nothing of its own, so only the layout's views cover the page beneath.
 */
fun DialogFragment.setupDialogWindow(transparentBackground: Boolean = false) {
    dialog?.window?.apply {
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (transparentBackground) {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}

/** Lets the dialog's window draw behind the system bars; the page pads itself by their insets. */
fun DialogFragment.setupSystemBars() {
    dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
}
