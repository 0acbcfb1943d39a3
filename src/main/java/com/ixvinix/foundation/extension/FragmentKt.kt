/*
 * Fragment form of the tablet check, which throws when the fragment is detached.
 */
package com.ixvinix.foundation.extension

import androidx.fragment.app.Fragment

fun Fragment.isTablet(): Boolean {
    return requireContext().isTablet()
}
