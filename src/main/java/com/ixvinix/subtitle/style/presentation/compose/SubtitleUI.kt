/*
 * Renders subtitle lines over a video-shaped area whose look follows a style view model.
 * SubtitleConstraintLayout sizes itself to the given aspect ratio and places a centred column of
 * lines, either below a guideline measured from the top or pinned to the bottom. It draws each
 * line through SubtitleText. SubtitleText reads alpha and scale from the view model's flows and
 * picks a font size from the window size class. When alpha is zero, it draws a black stroked copy
 * from subtitleTextStyle behind the white text.
 */
package com.ixvinix.subtitle.style.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import com.ixvinix.mediaselection.presentation.viewmodel.SubtitleStyleViewModel
import com.ixvinix.myVideo.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun SubtitleConstraintLayout(
    subtitles: MutableState<List<String>>,
    verticalOffsetFromTop: MutableState<Float>,
    screenRatio: MutableState<Float>,
    model: SubtitleStyleViewModel = koinViewModel(),
    wsc: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(screenRatio.value),
    ) {
        val column = remember { createRef() }
        // The Float overload takes a fraction of the layout height, so 0.5 puts the column's top
        // at mid-height.
        val guideline = createGuidelineFromTop(verticalOffsetFromTop.value)
        LazyColumn(
            modifier = Modifier.constrainAs(column) {
                // -1 pins the subtitles to the bottom instead of the guideline
                if (verticalOffsetFromTop.value == -1f) {
                    bottom.linkTo(
                        anchor = parent.bottom,
                        margin = when (wsc.windowWidthSizeClass) {
                            WindowWidthSizeClass.COMPACT -> 12.dp
                            WindowWidthSizeClass.MEDIUM -> 24.dp
                            else -> 48.dp
                        }
                    )
                } else {
                    top.linkTo(guideline)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null key makes items keyed by position, so repeated identical lines are allowed.
            items(
                items = subtitles.value,
                key = null
            ) { subtitle ->
                SubtitleText(model, subtitle)
            }
        }
    }
}

@Composable
fun SubtitleText(
    model: SubtitleStyleViewModel = koinViewModel(),
    subtitle: String = stringResource(R.string.subtitle_sample),
    wsc: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass,
) {
    val alphaStatus = model.alphaFlow.collectAsStateWithLifecycle()
    val scaleStatus = model.scaleFlow.collectAsStateWithLifecycle()
    // Branch order matters, because a compact width wins before height is checked. A compact width
    // gets a fixed 12sp that ignores scale. A medium width, or any wider window with compact
    // height, gets 24sp scaled, so a scale of 125 gives 30sp. Everything else gets 48sp scaled, so
    // a scale of 75 gives 36sp.
    val textSize = when {
        wsc.windowWidthSizeClass == WindowWidthSizeClass.COMPACT -> {
            12.sp
        }

        wsc.windowWidthSizeClass == WindowWidthSizeClass.MEDIUM -> {
            // The scale is a percentage, where 100 means unscaled, and dividing by 100f keeps the
            // fraction.
            val factor = scaleStatus.readInt() / 100f
            24.sp * factor
        }

        wsc.windowHeightSizeClass == WindowHeightSizeClass.COMPACT -> {
            val factor = scaleStatus.readInt() / 100f
            24.sp * factor
        }

        else -> {
            val factor = scaleStatus.readInt() / 100f
            48.sp * factor
        }
    }
    Box(
        modifier = Modifier.padding(2.dp)
    ) {
        // Without a background, an outlined copy is drawn behind the text
        if (alphaStatus.readFloat() == 0f) {
            // This outline is composed first, so the white text drawn next in the same Box sits on
            // top of it.
            Text(
                text = subtitle,
                color = colorResource(android.R.color.black),
                fontSize = textSize,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                style = subtitleTextStyle(scaleStatus.readInt())
            )
        }
        // The background uses the view model's alpha, so at 0 it is fully transparent. The weight
        // then switches to Black to line up with the outline drawn beneath.
        Text(
            text = subtitle,
            modifier = Modifier.background(
                colorResource(android.R.color.black).copy(
                    alpha = alphaStatus.readFloat()
                )
            ),
            color = colorResource(android.R.color.white),
            fontSize = textSize,
            fontWeight = if (alphaStatus.readFloat() == 0f) FontWeight.Black else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Converts whatever Number the state holds, so an Int state of 1 reads as 1.0f.
 */
fun State<Number>.readFloat(): Float {
    return value.toFloat()
}

/**
 * toInt truncates toward zero, so a Float state of 0.9 reads as 0.
 */
fun State<Number>.readInt(): Int {
    return value.toInt()
}

@Composable
fun subtitleTextStyle(
    scale: Int,
    wsc: WindowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
): TextStyle {
    // A compact width uses a fixed 4-pixel stroke, matching its fixed 12sp font that ignores
    // scale.
    if (wsc.windowWidthSizeClass == WindowWidthSizeClass.COMPACT) {
        return LocalTextStyle.current.merge(
            drawStyle = Stroke(
                width = 4f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )
    } else {
        // The stroke width follows the listed scale percentages, so 125 gives 8f. Any scale
        // outside 75, 100, 125 and 150 falls back to 2f.
        val width = when (scale) {
            125 -> 8f
            150 -> 10f
            100 -> 6f
            75 -> 4f
            else -> 2f
        }
        // Merging over the current text style keeps the inherited attributes and replaces only the
        // draw style, so the glyphs are outlined instead of filled.
        return LocalTextStyle.current.merge(
            drawStyle = Stroke(
                width = width,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )
    }
}
