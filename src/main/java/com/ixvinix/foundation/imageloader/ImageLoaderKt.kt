package com.ixvinix.foundation.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.ImageRequests_androidKt
import coil3.request.SuccessResult

fun ImageView.loadImage(
    url: String?,
    @DrawableRes defaultRes: Int,
    width: Int = 0,
    height: Int = 0,
    onSuccess: (request: ImageRequest, metadata: SuccessResult) -> Unit = ::ignoreSuccess,
    onError: (request: ImageRequest, result: ErrorResult) -> Unit = ::ignoreError,
) {
    // Uses the single app-wide loader rather than creating a new one per call.
    val imageLoader = SingletonImageLoader.a(context)
    ImageRequest.Builder(context)
        .b(url)
        .let { ImageRequests_androidKt.x(it, this) }
        .also { ImageRequests_androidKt.v(it, defaultRes) }
        .also { ImageRequests_androidKt.h(it, defaultRes) }
        .also { ImageRequests_androidKt.f(it, defaultRes) }
        .apply {
            // Size is applied only when both values are positive. The default of 0 skips it.
            if (width > 0 && height > 0) {
                j(width, height)
            }
        }
        .f(object : ImageRequest.Listener {
            override fun a(request: ImageRequest, result: ErrorResult) {
                onError(request, result)
            }

            override fun b(request: ImageRequest, result: SuccessResult) {
                onSuccess(request, result)
            }
        })
        .a()
        .run(imageLoader::c)
}

private fun ignoreSuccess(request: ImageRequest, result: SuccessResult) = Unit

private fun ignoreError(request: ImageRequest, result: ErrorResult) = Unit
