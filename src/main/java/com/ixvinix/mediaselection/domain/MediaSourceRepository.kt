/*
 * Lists the subtitles and the audio tracks of a source, by its id, each as a Flow of a list.
 */
package com.ixvinix.mediaselection.domain

import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.Subtitle
import kotlinx.coroutines.flow.Flow

interface MediaSourceRepository {
    fun fetchSubtitleList(sourceId: String): Flow<List<Subtitle>>
    fun fetchAudioTrackList(sourceId: String): Flow<List<AudioTrack>>
}
