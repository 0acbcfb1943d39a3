/*
 * Media3 cue helpers: a group's first cue, which throws if the group is empty, and a cue's trimmed
 * text split into lines.
 */
package com.ixvinix.subtitle.extension

import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup

/**
 * CueGroup extension
 */

val CueGroup.firstCue: Cue
    get() = cues.first()

fun Cue.getTextLines(): List<String> {
    return text?.trim()?.lines().orEmpty()
}
