/*
 * Loads a URL into an ImageView with Coil's singleton loader, showing defaultRes while loading, on
 * error and when url is null, and passes each outcome to the caller's callbacks.
 */
package com.ixvinix.foundation.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.fallback
import coil3.request.placeholder
import coil3.request.target
import coil3.request.SuccessResult

fun ImageView.loadImage(
    url: String?,
    @DrawableRes defaultRes: Int,
    width: Int = 0,
    height: Int = 0,
    onSuccess: (request: ImageRequest, metadata: SuccessResult) -> Unit = ::ignoreSuccess,
    onError: (request: ImageRequest, result: ErrorResult) -> Unit = ::ignoreError,
) {
    // Enqueueing returns at once, and the callbacks fire later when the request completes.
    val imageLoader = SingletonImageLoader.get(context)
    ImageRequest.Builder(context)
        .data(url)
        .let { it.target(this) }
        .also { it.placeholder(defaultRes) }
        .also { it.error(defaultRes) }
        .also { it.fallback(defaultRes) }
        .apply {
            // Size is set only when both values are positive, so width 300 with height 0 leaves
            // sizing to Coil.
            if (width > 0 && height > 0) {
                size(width, height)
            }
        }
        .listener(object : ImageRequest.Listener {
            // The listener passes Coil's results unchanged to the onSuccess and onError
            // parameters.
            override fun onError(request: ImageRequest, result: ErrorResult) {
                onError(request, result)
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                onSuccess(request, result)
            }
        })
        .build()
        .run(imageLoader::enqueue)
}

/**
 * Default callbacks that discard the result.
 */
private fun ignoreSuccess(request: ImageRequest, result: SuccessResult) = Unit

private fun ignoreError(request: ImageRequest, result: ErrorResult) = Unit
