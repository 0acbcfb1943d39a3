package com.ixvinix.foundation.ui

import android.content.Context
import androidx.annotation.StringRes

/**
 * Text for the UI that is either a plain string (for example a server message) or a string
 * resource with its format arguments, resolved against a context when shown.
 */
sealed class UiText {
    class DynamicString(val value: String?) : UiText()

    class StringResource(@StringRes val resId: Int, vararg val args: Any?) : UiText()

    /** A missing dynamic string resolves to "". */
    fun resolve(context: Context): String = when (this) {
        is DynamicString -> value.orEmpty()
        is StringResource -> context.getString(resId, *args)
    }
}
