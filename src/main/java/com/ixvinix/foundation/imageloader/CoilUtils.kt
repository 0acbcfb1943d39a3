/*
 * Installs a factory for Coil's process-wide ImageLoader, which builds loaders with a 100 ms
 * crossfade.
 */
package com.ixvinix.foundation.imageloader

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade

object CoilUtils {
    private const val CROSSFADE_DURATION_MS = 100

    @JvmStatic
    fun setupSingletonImageLoader() {
        // setSafe only registers the factory if the singleton loader has not been created yet.
        SingletonImageLoader.setSafe(::newImageLoader)
    }

    @JvmStatic
    fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context).crossfade(true)
            .crossfade(CROSSFADE_DURATION_MS)
            .build()
    }
}
