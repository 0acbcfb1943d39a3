/*
 * Writes values into the previous back stack entry's SavedStateHandle and reads the current
 * entry's handle as a StateFlow.
 */
package com.ixvinix.foundation.extension

import androidx.navigation.NavController
import kotlinx.coroutines.flow.StateFlow

/**
 * Returns null when there is no current back stack entry.
 */
fun <T> NavController.getSavedStateFlow(key: String, defaultValue: T): StateFlow<T>? {
    return currentBackStackEntry?.savedStateHandle?.getStateFlow(key, defaultValue)
}

fun NavController.setPreviousSavedState(key: String, value: Any?) {
    previousBackStackEntry?.savedStateHandle?.set(key, value)
}
