/*
 * Window and orientation helpers for activities: orientation follows the tablet resource flag, and
 * system bars are hidden through the window's insets controller.
 */
@file:JvmName("ActivityKt")

package com.ixvinix.foundation.extension

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Activity.setOrientationByDevice() {
    // Tablets rotate as the user's rotation setting allows, while phones stay locked to portrait.
    requestedOrientation = if (isTablet()) {
        ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

fun Activity.hideSystemBars() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        hide(WindowInsetsCompat.Type.systemBars())
    }
}
