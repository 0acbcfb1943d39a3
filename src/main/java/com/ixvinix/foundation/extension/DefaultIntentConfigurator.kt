/*
 * A no-op (Intent) -> Unit that leaves any intent it gets unchanged.
 */
package com.ixvinix.foundation.extension

import android.content.Intent

object DefaultIntentConfigurator : (Intent) -> Unit {
    override operator fun invoke(intent: Intent) {}
}
