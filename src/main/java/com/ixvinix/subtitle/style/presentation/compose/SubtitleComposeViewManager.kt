/*
 * Binds a ComposeView to the subtitle layout inside a MaterialTheme, sharing three MutableState
 * holders so that callers writing subtitles, offset or ratio trigger recomposition.
 */
package com.ixvinix.subtitle.style.presentation.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

object SubtitleComposeViewManager {
    @JvmStatic
    fun setComposableContent(
        composeView: ComposeView,
        subtitles: MutableState<List<String>>,
        verticalOffsetFromTop: MutableState<Float>,
        screenRatio: MutableState<Float>
    ) {
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            MaterialTheme {
                SubtitleConstraintLayout(subtitles, verticalOffsetFromTop, screenRatio)
            }
        }
    }
}
