@file:JvmName("ContextKt")

package com.ixvinix.foundation.extension

import android.content.Context
import com.ixvinix.foundation.R

/**
 * Checks if a package is enabled on the device.
 */
fun Context.isPackageEnabled(packageName: String): Boolean {
    // A package that is not installed makes the lookup throw. Any throwable is treated as "not
    // enabled".
    return try {
        this.packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: Throwable) {
        false
    }
}

fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.is_tablet)
}
